/*
 * Checks that the guide fetches its first page's video into the cache and that its button finishes
 * the activity after the last page. The loop idles the main looper and sleeps briefly in real
 * time, because the download runs off the main thread. The cached file's length is then compared
 * with the source file's.
 */
package judi.com.kottlinbase.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import app.binding.TabPagerBinding;
import java.io.File;
import java.util.concurrent.locks.LockSupport;
import judi.com.kottlinbase.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guide: each page fetches its video from the guide bucket into the cache; the button closes on the last. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    @Test
    public void theFirstVideoIsFetchedIntoTheCacheAndTheButtonClosesOnTheLastPage() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        TabPagerBinding binding = activity.getBinding();
        File video = new File(activity.getCacheDir(), "guide/zoom.mp4");
        File source = new File("stubs/storage/guide-bucket.example/collage/guide/zoom.mp4");
        ProgressBar[] progress = new ProgressBar[1];
        // The deadline uses real time, since the download runs on another thread; it allows ten
        // seconds at most.
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // A 5 ms sleep per round gives the download thread time to progress between looper
            // idles.
            LockSupport.parkNanos(5_000_000);
            progress[0] = binding.viewPager.findViewById(R.id.videoProgress);
        } while ((progress[0] == null || progress[0].getVisibility() != View.INVISIBLE) && System.currentTimeMillis() < end);
        assertEquals(View.INVISIBLE, progress[0].getVisibility());
        assertEquals(source.length(), video.length());

        // Four clicks: the first three reach the last page, index 3, and the fourth finishes the
        // activity.
        for (int page = 0; page < 4; page++) binding.button.performClick();
        assertEquals(3, binding.viewPager.getCurrentItem());
        assertTrue(activity.isFinishing());
    }
}
