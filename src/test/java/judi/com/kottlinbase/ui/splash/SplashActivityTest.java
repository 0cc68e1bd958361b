/*
 * These tests follow SplashActivity from launch. On a fresh install RunApp.reachHome reaches
 * HomeActivity after the catalogues are written and an interstitial has shown. With catalogues
 * present, the splash starts destinations, and each cancelled return shows the start button again
 * until a policy screen comes up, whose result leaves the splash waiting without starting Home.
 */
package judi.com.kottlinbase.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static judi.com.kottlinbase.ui.home.HomeActivityTest.nextStarted;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import app.ads.config.ResourceLoader;
import java.io.File;
import judi.com.kottlinbase.R;
import judi.com.kottlinbase.RunApp;
import judi.com.kottlinbase.ui.home.HomeActivity;
import judi.com.kottlinbase.ui.policy.PolicyActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void freshInstallFromLauncherReachesHomeWithTheFiveCataloguesWrittenAfterTheLoadedSplashAd() {
        assertEquals(HomeActivity.class, RunApp.reachHome(activity -> { }).getClass());
        assertFalse(new ResourceLoader(RuntimeEnvironment.getApplication()).isCatalogMissing());
        // The interstitial controller logs onAdShowedFullScreenContent under this tag, so the log
        // shows that the splash ad was really shown.
        assertTrue(ShadowLog.getLogsForTag("InterController").stream().anyMatch(l -> l.msg.equals("onAdShowedFullScreenContent")));
    }

    @Test
    public void neverSyncedOpensADestinationAndEachReturnShowsTheStartButtonThatReopensOneButNotHome() throws Exception {
        // Catalogues on the device but no sync time recorded: no fetch, the ad path picks a destination.
        ResourceLoader loader = new ResourceLoader(RuntimeEnvironment.getApplication());
        for (File file : new File[] {loader.bgCatFile(), loader.stickerCatFile(),
                loader.layoutCatFile(), loader.templateCatFile(), loader.filterCatFile()}) {
            // createNewFile returns false if the file already exists, so this also checks that the
            // test starts with no catalogues.
            assertTrue(file.createNewFile());
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View start = splash.getBinding().actionButton;
        Intent dest = nextStarted(splash);
        do {
            // A cancelled result stands for the user coming back from a destination, after which
            // the start button must reappear; a click hides it and starts the next destination.
            shadowOf(splash).receiveResult(dest, Activity.RESULT_CANCELED, null);
            assertEquals(View.VISIBLE, start.getVisibility());
            start.performClick();
            assertEquals(View.INVISIBLE, start.getVisibility());
            dest = nextStarted(splash);
        } while (!PolicyActivity.class.isAssignableFrom(Class.forName(dest.getComponent().getClassName())));
        Activity policy = Robolectric.buildActivity(
                Class.forName(dest.getComponent().getClassName()).asSubclass(Activity.class), dest).setup().get();
        policy.findViewById(R.id.actionButton).performClick();
        assertTrue(policy.isFinishing());
        ShadowActivity shadow = shadowOf(policy);
        // The policy's own result code and intent are handed back to the splash, which then shows
        // the start button and starts nothing further.
        shadowOf(splash).receiveResult(dest, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals(View.VISIBLE, start.getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
