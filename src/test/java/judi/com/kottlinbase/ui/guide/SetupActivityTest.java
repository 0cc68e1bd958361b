/*
 * Walks the setup pager with its back button. Three clicks move from page 0 to page 3, each
 * checked after the looper idles, and a fourth click on the last page sets the setup-done
 * preference and finishes the activity.
 */
package judi.com.kottlinbase.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.binding.PagerBannerBinding;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import prefs.AppPreferences;

/** Setup: the button walks the four guide pages, and on the last one marks setup done and returns. */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {
    @Test
    public void theButtonWalksThePagesAndTheLastMarksSetupDone() {
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
        PagerBannerBinding binding = activity.getBinding();
        assertEquals(4, binding.pager.getAdapter().getItemCount());
        for (int page = 1; page < 4; page++) {
            binding.backButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, binding.pager.getCurrentItem());
        }
        // Checking false here shows the flag is set only by the click on the last page, not by the
        // earlier ones.
        assertFalse(AppPreferences.getInstance().isSetupDone());
        binding.backButton.performClick();
        assertTrue(AppPreferences.getInstance().isSetupDone());
        assertTrue(activity.isFinishing());
    }
}
