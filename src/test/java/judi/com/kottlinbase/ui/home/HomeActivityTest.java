package judi.com.kottlinbase.ui.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import app.ads.config.ResourceLoader;
import com.zhihu.matisse.Matisse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;
import judi.com.kottlinbase.R;
import judi.com.kottlinbase.ui.editor.free.FreeCollageActivity;
import judi.com.kottlinbase.ui.editor.grid.CollageActivity;
import judi.com.kottlinbase.ui.rate.RateActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home: each feature asks for the media permission, then its picker or editor opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static HomeActivity open(Intent intent, boolean granted) {
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** Runs posted work until the activity has started another one, or ten seconds pass. */
    public static Intent nextStarted(Activity activity) {
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            LockSupport.parkNanos(5_000_000);
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void gridWithPermissionPicksTwoImagesAndOpensTheCollageWithThem() {
        HomeActivity home = open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class), true);
        home.getBinding().textView1.performClick();
        Intent picker = nextStarted(home);
        ArrayList<Uri> picked = new ArrayList<>(Arrays.asList(
                Uri.parse("content://media/external/images/media/1"), Uri.parse("content://media/external/images/media/2")));
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, picked));
        Intent collage = nextStarted(home);
        assertEquals(CollageActivity.class.getName(), collage.getComponent().getClassName());
        assertArrayEquals(new String[] {picked.get(0).toString(), picked.get(1).toString()}, collage.getStringArrayExtra("arg_paths"));
    }

    @Test
    public void sharedImagesClearTheEditorStateAndOpenTheChosenEditorWithThem() {
        RuntimeEnvironment.getApplication().getSharedPreferences("editor_cache", 0).edit().putString("edt_layout_cat", "old").commit();
        ArrayList<Uri> shared = new ArrayList<>(Arrays.asList(Uri.parse("content://media/external/images/media/7"), Uri.parse("content://media/external/images/media/8")));
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setClass(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .setType("image/jpeg").putParcelableArrayListExtra(Intent.EXTRA_STREAM, shared);
        HomeActivity home = open(send, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new ResourceLoader(home).hasSavedState());
        ShadowDialog.getLatestDialog().findViewById(R.id.home_free_grid).performClick();
        Intent editor = nextStarted(home);
        assertEquals(FreeCollageActivity.class.getName(), editor.getComponent().getClassName());
        assertArrayEquals(new String[] {shared.get(0).toString(), shared.get(1).toString()}, editor.getStringArrayExtra("arg_paths"));
    }

    @Test
    public void deniedPermissionShowsItsToastAndOpensTheAppSettings() {
        HomeActivity home = open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class), false);
        home.getBinding().textView2.performClick();
        nextStarted(home); // the system's permission screen
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        Intent settings = nextStarted(home);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(home.getString(R.string.notif_allow_permission_first), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyPolaroidPickShowsTheLoadFailureAndOpensNoEditor() {
        HomeActivity home = open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class), true);
        home.getBinding().textView4.performClick();
        shadowOf(home).receiveResult(nextStarted(home), Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, new ArrayList<Uri>()));
        assertEquals(home.getString(R.string.notif_failed_load_image), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void backOffersRateAndExit() {
        HomeActivity home = open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class), false);
        home.getOnBackPressedDispatcher().onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_rate).performClick();
        Intent rate = nextStarted(home);
        assertEquals(RateActivity.class.getName(), rate.getComponent().getClassName());
        assertTrue((rate.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        home.getOnBackPressedDispatcher().onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
