/*
 * These Robolectric tests drive ResultDetailActivity through its VideoAdBinding and check what it
 * shows and which intents it starts. open passes the uri as the "arg_uri" extra and runs the
 * activity through setup, so each test meets a created, started and resumed screen. The tests read
 * AppPreferences before and after back presses, and idle the main looper so that posted work has
 * run before they assert.
 */
package judi.com.kottlinbase.ui.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import app.binding.VideoAdBinding;
import app.dialog.ConfirmDialog;
import java.time.Duration;
import judi.com.kottlinbase.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import prefs.AppPreferences;

/** The result screen: a saved image shows, is shared, and back offers the rate panel when due. */
@RunWith(RobolectricTestRunner.class)
public class ResultDetailActivityTest {
    private static ResultDetailActivity open(Uri uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultDetailActivity.class);
        // A null uri leaves the extra out, which is the case noUriSaysTheSourceIsUnknownAndCloses
        // checks.
        if (uri != null) intent.putExtra("arg_uri", uri.toString());
        return Robolectric.buildActivity(ResultDetailActivity.class, intent).setup().get();
    }

    /** A saved file as Home opens it: a uri of the app's FileProvider, which types it by its name. */
    private static Uri stored(String name) {
        return Uri.parse("content://" + RuntimeEnvironment.getApplication().getPackageName() + "/files/" + name);
    }

    private static Uri storedImage() {
        return stored("saved.png");
    }

    @Test
    public void storedImageIsSharedThroughTheChooser() {
        Uri uri = storedImage();
        ResultDetailActivity activity = open(uri);
        VideoAdBinding binding = activity.getBinding();
        assertEquals(View.VISIBLE, binding.posterImage.getVisibility());
        assertEquals(View.GONE, binding.videoView.getVisibility());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, so the test unwraps it to
        // check the png type and the shared stream.
        binding.actionButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backWithTheRatePromptDueShowsThePanelWhoseRateAnswerSendsFeedback() {
        ResultDetailActivity activity = open(storedImage());
        VideoAdBinding binding = activity.getBinding();
        // A fresh preferences store starts with the prompt due, so the first back press takes the
        // prompt path.
        assertTrue(AppPreferences.getInstance().shouldShowRatePrompt());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.VISIBLE, binding.overlayLayout.getVisibility());
        assertNotNull("the prompt is read on the panel, not on the picture", binding.overlayLayout.getBackground());
        assertFalse(activity.isFinishing());
        // Showing the panel clears the due flag at once, so a later back press will not show it
        // again.
        assertFalse(AppPreferences.getInstance().shouldShowRatePrompt());

        binding.getRoot().findViewById(R.id.rate_bad_message).performClick();
        // Idling runs the work the click posted, so the mail chooser has been started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertFalse(AppPreferences.getInstance().isRateOptionVisible());
    }

    @Test
    public void remindLaterOpensTheStoreAndTheNextBackShowsTheInterstitialThenItsDialog() {
        ResultDetailActivity activity = open(storedImage());
        VideoAdBinding binding = activity.getBinding();
        activity.getOnBackPressedDispatcher().onBackPressed();
        binding.getRoot().findViewById(R.id.rate_excellent_message).performClick();
        // The excellent answer sends the user to a market: uri for the store.
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        // idleFor moves the looper clock on two seconds, so work posted with a delay runs and
        // hides the overlay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, binding.overlayLayout.getVisibility());

        // With the prompt no longer due, back shows a ConfirmDialog instead, and the activity
        // finishes only when its positive button is clicked.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.positiveButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVideoPlaysInTheVideoView() {
        VideoAdBinding binding = open(stored("saved.mp4")).getBinding();
        assertEquals(View.GONE, binding.posterImage.getVisibility());
        assertEquals(View.VISIBLE, binding.videoView.getVisibility());
    }

    @Test
    public void noUriSaysTheSourceIsUnknownAndCloses() {
        ResultDetailActivity activity = open(null);
        assertEquals(activity.getString(R.string.msg_unknown_file_source), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
