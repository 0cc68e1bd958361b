package judi.com.kottlinbase.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.ads.config.ResourceLoader;
import judi.com.kottlinbase.RunApp;
import judi.com.kottlinbase.ui.home.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void freshInstallFromLauncherReachesHomeWithTheFiveCataloguesWritten() {
        assertEquals(HomeActivity.class, RunApp.reachHome(activity -> { }).getClass());
        assertFalse(new ResourceLoader(RuntimeEnvironment.getApplication()).isCatalogMissing());
    }
}
