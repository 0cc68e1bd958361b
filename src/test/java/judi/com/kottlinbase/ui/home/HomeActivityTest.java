/*
 * Drives the home screen under Robolectric. open() optionally grants READ_MEDIA_IMAGES and then
 * launches home with the given intent, and nextStarted() pumps the main looper until an activity
 * start is recorded. Tests click feature buttons and feed results back through receiveResult, seed
 * MediaStore rows with savedImage() to fill the strip of saved collages, and check the back
 * dialog, shared images, permission denial, and the other-apps, rate and policy screens.
 * nextStarted() consumes the start it returns, so successive calls see successive starts.
 */
package judi.com.kottlinbase.ui.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static judi.com.kottlinbase.ui.editor.free.FreeCollageActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import app.ads.config.ResourceLoader;
import android.view.View;
import android.widget.ListView;
import app.binding.HomeBinding;
import app.rate.ViewResourceIds;
import com.zhihu.matisse.ui.MatisseActivity;
import judi.com.kottlinbase.ui.editor.pip.PiPEditorActivity;
import judi.com.kottlinbase.ui.editor.polaroid.PolaroidEditorActivity;
import judi.com.kottlinbase.ui.editor.template.TemplateListActivity;
import judi.com.kottlinbase.ui.other.OtherAppActivity;
import com.zhihu.matisse.Matisse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;
import judi.com.kottlinbase.R;
import judi.com.kottlinbase.ui.editor.free.FreeCollageActivity;
import judi.com.kottlinbase.ui.editor.grid.CollageActivity;
import judi.com.kottlinbase.ui.rate.RateActivity;
import judi.com.kottlinbase.ui.result.ResultDetailActivity;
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
        // Granting before the build lets the permission check at the first feature click pass;
        // with false, the request flow runs instead.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** Runs posted work until the activity has started another one, or ten seconds pass. */
    public static Intent nextStarted(Activity activity) {
        // Each round advances the main looper by 100 ms of simulated time and sleeps 5 ms of real
        // time for background threads: 100 rounds make the ten seconds, at about half a second of
        // real waiting.
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            LockSupport.parkNanos(5_000_000);
        }
        // getNextStartedActivity removes what it returns, so the next call sees the following
        // start; it returns null if nothing started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void gridWithPermissionPicksTwoImagesAndOpensTheCollageWithThem() {
        HomeActivity home = open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class), true);
        home.getBinding().textView1.performClick();
        // The first start is the picker, and its result is fed back below.
        Intent picker = nextStarted(home);
        ArrayList<Uri> picked = new ArrayList<>(Arrays.asList(
                Uri.parse("content://media/external/images/media/1"), Uri.parse("content://media/external/images/media/2")));
        // The collage receives the picked uris as strings, in the same order.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, picked));
        Intent collage = nextStarted(home);
        assertEquals(CollageActivity.class.getName(), collage.getComponent().getClassName());
        assertArrayEquals(new String[] {picked.get(0).toString(), picked.get(1).toString()}, collage.getStringArrayExtra("arg_paths"));
    }

    private static Uri savedImage(String folder, long dateAdded) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The row is inserted first, then DATE_ADDED is written through a separate update on its
        // uri.
        values.clear();
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        resolver.update(uri, values, null, null);
        return uri;
    }

    @Test
    public void theStripListsSavedCollagesNewestFirstAndATapOpensTheResult() {
        Uri older = savedImage("DCIM/GridFoto/", 1000), newer = savedImage("DCIM/GridFoto/", 2000);
        // Only the DCIM/GridFoto rows reach the strip; this Pictures row is left out even though
        // it has the latest date.
        savedImage("Pictures/Other/", 3000);
        HomeActivity home = open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class), true);
        androidx.recyclerview.widget.RecyclerView strip = home.getBinding().recyclerView;
        waitFor(() -> strip.getAdapter().getItemCount() == 2);
        // measure and layout are done by hand so the strip creates its children; 1000 pixels of
        // width leaves room for both.
        strip.measure(0, 0);
        strip.layout(0, 0, 1000, 300);
        // Child 0 holds the row dated 2000 and child 1 the row dated 1000, newest first.
        strip.getChildAt(0).performClick();
        Intent detail = nextStarted(home);
        assertEquals(ResultDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(newer.toString(), detail.getStringExtra("arg_uri"));
        strip.getChildAt(1).performClick();
        assertEquals(older.toString(), nextStarted(home).getStringExtra("arg_uri"));
    }

    @Test
    public void aReturnFromAnEditorReloadsTheStripOnTheMainThread() {
        savedImage("DCIM/GridFoto/", 1000);
        HomeActivity home = open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class), true);
        androidx.recyclerview.widget.RecyclerView strip = home.getBinding().recyclerView;
        waitFor(() -> strip.getAdapter().getItemCount() == 1);
        savedImage("DCIM/GridFoto/", 2000);
        home.getBinding().textView2.performClick();
        // Returning from the free collage editor with RESULT_OK starts a reload that picks up the
        // second saved image.
        shadowOf(home).receiveResult(nextStarted(home), Activity.RESULT_OK, null);
        LockSupport.parkNanos(1_000_000_000L); // the reload's worker, with the main thread held
        // With the main looper not idled, the count is still 1: the reloaded list reaches the
        // adapter only through the main thread.
        assertEquals(1, strip.getAdapter().getItemCount());
        waitFor(() -> strip.getAdapter().getItemCount() == 2);
    }

    @Test
    public void sharedImagesClearTheEditorStateAndOpenTheChosenEditorWithThem() {
        // A stale value in editor_cache; after the shared intent, hasSavedState() must report
        // nothing saved.
        RuntimeEnvironment.getApplication().getSharedPreferences("editor_cache", 0).edit().putString("edt_layout_cat", "old").commit();
        ArrayList<Uri> shared = new ArrayList<>(Arrays.asList(Uri.parse("content://media/external/images/media/7"), Uri.parse("content://media/external/images/media/8")));
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setClass(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .setType("image/jpeg").putParcelableArrayListExtra(Intent.EXTRA_STREAM, shared);
        HomeActivity home = open(send, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new ResourceLoader(home).hasSavedState());
        // The chooser dialog offers the editors, and home_free_grid picks the free collage.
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
        // The denial is fed to the activity directly, with the request code it used.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        Intent settings = nextStarted(home);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(home.getString(R.string.notif_allow_permission_first), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyPolaroidPickShowsTheLoadFailureAndOpensNoEditor() {
        HomeActivity home = open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class), true);
        home.getBinding().textView4.performClick();
        // An empty selection list arrives as a successful result with nothing in it.
        shadowOf(home).receiveResult(nextStarted(home), Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, new ArrayList<Uri>()));
        assertEquals(home.getString(R.string.notif_failed_load_image), ShadowToast.getTextOfLatestToast());
        // No editor start follows the failure toast.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void backOffersRateMoreAndExit() {
        HomeActivity home = open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class), false);
        home.getOnBackPressedDispatcher().onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_rate).performClick();
        Intent rate = nextStarted(home);
        assertEquals(RateActivity.class.getName(), rate.getComponent().getClassName());
        // The rate screen starts with FLAG_ACTIVITY_CLEAR_TASK, so it clears the task it joins.
        assertTrue((rate.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        home.getOnBackPressedDispatcher().onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // More keeps home open; only exit finishes it.
        assertFalse(home.isFinishing());
        home.getOnBackPressedDispatcher().onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void eachFeatureButtonOpensItsScreen() {
        HomeActivity home = open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class), true);
        HomeBinding b = home.getBinding();
        // textView4 must stay last: it opens the picker, and started keeps that picker intent for
        // the result sent after the loop.
        Object[][] cases = {{b.textView2, FreeCollageActivity.class}, {b.textView3, PiPEditorActivity.class},
                {b.textView5, TemplateListActivity.class}, {b.textView6, OtherAppActivity.class}, {b.textView4, MatisseActivity.class}};
        Intent started = null;
        for (Object[] c : cases) {
            ((View) c[0]).performClick();
            started = nextStarted(home);
            assertEquals(((Class<?>) c[1]).getName(), started.getComponent().getClassName());
        }
        Uri photo = Uri.parse("content://media/external/images/media/3");
        // A single picked photo goes to the Polaroid editor as its "arg_path" string.
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, new ArrayList<>(Arrays.asList(photo))));
        Intent polaroid = nextStarted(home);
        assertEquals(PolaroidEditorActivity.class.getName(), polaroid.getComponent().getClassName());
        assertEquals(photo.toString(), polaroid.getStringExtra("arg_path"));
    }

    @Test
    public void otherAppsListsTheConfiguredAppsAndATapOpensItsStorePage() {
        shadowOf(Looper.getMainLooper()).idle(); // the remote config defaults
        OtherAppActivity other = Robolectric.buildActivity(OtherAppActivity.class).setup().get();
        ListView list = (ListView) shadowOf(other).getContentView();
        // Two apps come from the configuration, and the click at position 1 opens the second app's
        // store page.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals(Uri.parse("market://details?id=com.example.videomaker"), shadowOf(other).getNextStartedActivity().getData());
    }

    @Test
    public void rateFacesSendFeedbackOrOpenTheStorePage() {
        RateActivity rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The bad face starts a SENDTO intent for feedback, and the excellent face opens this
        // app's own store page.
        rate.findViewById(ViewResourceIds.badFaceId).performClick();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(rate).getNextStartedActivity().getAction());
        rate.findViewById(ViewResourceIds.excellentFaceId).performClick();
        assertEquals(Uri.parse("market://details?id=" + rate.getPackageName()), shadowOf(rate).getNextStartedActivity().getData());
    }

    @Test
    public void thePolicyAndRateLinksOpenThePolicyPageAndTheRateScreen() {
        HomeActivity home = open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class), false);
        ArrayList<View> links = new ArrayList<>();
        home.getBinding().getRoot().findViewsWithText(links, home.getString(R.string.label_policy), View.FIND_VIEWS_WITH_TEXT);
        home.getBinding().getRoot().findViewsWithText(links, home.getString(R.string.menu_rate), View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText appends in call order, so links holds the policy view first and the
        // rate view second, provided each text matches exactly one view.
        links.get(0).performClick();
        Intent policy = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // The policy opens through an ACTION_VIEW intent on an https address.
        assertEquals("https", policy.getData().getScheme());
        links.get(1).performClick();
        assertEquals(RateActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
