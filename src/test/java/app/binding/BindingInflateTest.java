/*
 * Checks the generated view bindings and the layouts they inflate. It covers how inflate and bind
 * find views, and the exception bind raises when a required child is absent. A sweep over many
 * layouts then asserts that listed controls display text or a described image, and that listed
 * panels have a background. The recursive shows helper is the one rule behind every content
 * assertion.
 */
package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.FragmentActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import judi.com.kottlinbase.R;

@RunWith(RobolectricTestRunner.class)
public class BindingInflateTest {
    /**
     * The app theme is wrapped around the context so theme attributes that the layouts refer to
     * resolve during inflation.
     */
    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_KottlinBase));

    @Test
    public void inflatesLayoutByNumberAndFindsViewsByNumber() {
        ProgressButtonBinding binding = ProgressButtonBinding.inflate(inflater);
        // The lookups use literal numbers rather than R fields. The last check ties the button's
        // id back to R.id.actionButton.
        assertSame(binding.actionButton, binding.getRoot().findViewById(2131230870));
        assertSame(binding.labelText, binding.getRoot().findViewById(2131231405));
        assertEquals(R.id.actionButton, binding.actionButton.getId());
    }

    @Test
    public void bindNamesTheFirstMissingView() {
        // An empty FrameLayout lacks every required view. The message names actionButton, the
        // first one bind looks for, in package:id/name form.
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> ProgressButtonBinding.bind(new FrameLayout(RuntimeEnvironment.getApplication())));
        assertEquals("Missing required view with ID: judi.com.kottlinbase:id/actionButton", e.getMessage());
    }

    /** A word in a text view, a picture with a description in an image view, or either in a child. */
    private static boolean shows(View view) {
        // TextView is tested first, so a Button, which extends TextView, counts through its text.
        // An ImageView counts only with both a drawable and a non-empty content description. A
        // ViewGroup counts if any descendant does, searched depth-first.
        if (view instanceof TextView) return ((TextView) view).getText().length() > 0;
        if (view instanceof ImageView) return ((ImageView) view).getDrawable() != null && view.getContentDescription().length() > 0;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i))) return true;
        // Any other view, a null, or a group with no showing child counts as empty.
        return false;
    }

    @Test
    public void eachControlShowsAWordOrAPlaceholderAndEachPanelHasABackground() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(activity, R.style.Theme_KottlinBase));
        // Column 0 of each row is a layout, and the rest are ids of controls in it that must show
        // something.
        int[][] controls = {
                {R.layout.card_grid, R.id.home_grid, R.id.home_free_grid, R.id.home_pip},
                {R.layout.three_button_bar, R.id.home_exit, R.id.home_more, R.id.home_rate},
                {R.layout.progress_button, R.id.actionButton, R.id.iconImage},
                {R.layout.pager_banner, R.id.actionButton}, {R.layout.tab_pager, R.id.button},
                {R.layout.editor, R.id.backButton, R.id.deleteButton, R.id.addButton, R.id.shareButton, R.id.saveButton},
                {R.layout.color_picker2, R.id.backIcon, R.id.undoIcon, R.id.redoIcon, R.id.eyedropIcon},
                {R.layout.panel_list_action, R.id.button}, {R.layout.panel_control, R.id.left, R.id.center, R.id.right},
                {R.layout.crop, R.id.crop_text},
                {R.layout.rating_options, R.id.rate_bad_face, R.id.rate_good_face, R.id.rate_excellent_face, R.id.rate_bad_caption,
                        R.id.rate_good_caption, R.id.rate_excellent_caption, R.id.rate_bad_message, R.id.rate_good_message, R.id.rate_excellent_message},
                {R.layout.view_native_banner, R.id.call_to_action_view},
                {R.layout.video_ad, R.id.backButton}, {R.layout.native_banner_list, R.id.ib_back}};
        for (int[] layout : controls) {
            View root = inflater.inflate(layout[0], null, false);
            for (int i = 1; i < layout.length; i++) {
                // The resource entry name is the failure message, so a failing assertion names the
                // control that came up empty.
                assertTrue(activity.getResources().getResourceEntryName(layout[i]), shows(root.findViewById(layout[i])));
            }
        }
        int[] panels = {R.layout.panel_details, R.layout.panel_list, R.layout.panel_list_action, R.layout.panel_media_list,
                R.layout.panel_search_results, R.layout.panel_feed, R.layout.panel_color_picker, R.layout.panel_control,
                R.layout.color_picker3, R.layout.color_settings, R.layout.playlist, R.layout.video_list, R.layout.editor};
        // Each panel must set a background on its root. It must also show content in R.id.image
        // when that view exists, otherwise in R.id.backButton.
        for (int panel : panels) {
            View root = inflater.inflate(panel, null, false);
            assertNotNull(activity.getResources().getResourceEntryName(panel), root.getBackground());
            assertTrue(shows(root.findViewById(root.findViewById(R.id.image) != null ? R.id.image : R.id.backButton)));
        }

        ImageView face = inflater.inflate(R.layout.rating_options, null, false).findViewById(R.id.rate_good_face);
        // The face's drawable must depend on state. getCurrent has to change after
        // setSelected(true), so selecting a rating face changes its picture.
        Drawable unselected = face.getDrawable().getCurrent();
        face.setSelected(true);
        assertNotEquals(unselected, face.getDrawable().getCurrent());
    }
}
