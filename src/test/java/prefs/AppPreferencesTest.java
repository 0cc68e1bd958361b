/*
 * These tests check the AppPreferences singleton: that differently named setters and getters share
 * one store, and when the rate prompt is due.
 */
package prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {
    private final AppPreferences prefs = AppPreferences.getInstance(); // initialised by BaseApp

    @Test
    public void valuesSetUnderOneNameAreReadUnderTheOther() {
        assertFalse(prefs.isSetupDone());
        assertEquals(0L, prefs.getLastSyncTime());
        // get() and getInstance() reach the same store. setSetupCompleted is read back by
        // isSetupDone and setLastAdTime by getLastSyncTime.
        AppPreferences.get().setSetupCompleted(true);
        AppPreferences.get().setLastAdTime(1234L);
        assertTrue(AppPreferences.getInstance().isSetupDone());
        assertEquals(1234L, AppPreferences.getInstance().getLastSyncTime());
        assertFalse(prefs.isPremium());
    }

    @Test
    public void ratePromptIsDueUntilShownOrAnswered() {
        assertTrue(prefs.shouldShowRatePrompt());
        prefs.setRatePromptTime(System.currentTimeMillis());
        assertFalse(prefs.shouldShowRatePrompt());
        // A prompt shown just now is not due, but one shown 25 hours ago is, so the waiting time
        // lies between those two.
        prefs.setRatePromptTime(System.currentTimeMillis() - 25 * 3600_000L);
        assertTrue(prefs.shouldShowRatePrompt());

        // Dismissing the prompt ends both the prompt and the rate option, whatever the time.
        prefs.dismissRatePrompt();
        assertFalse(prefs.shouldShowRatePrompt());
        assertFalse(prefs.isRateOptionVisible());
    }
}
