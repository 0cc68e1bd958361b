/*
 * Checks the app's Glide setup in two ways. A Firebase Storage reference must load as a bitmap of
 * the expected size. Two LimitSizeTransformation sizes must write different disk cache keys. The
 * load is awaited by draining the main looper in a loop capped at 10 seconds of wall-clock time.
 */
package judi.com.kottlinbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import app.ads.config.LimitSizeTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.google.firebase.storage.FirebaseStorage;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAppGlideModuleTest {
    @Test
    public void glideLoadsStorageThumbnails() throws Exception {
        FutureTarget<Bitmap> target = Glide.with(RuntimeEnvironment.getApplication()).asBitmap()
                .load(FirebaseStorage.getInstance().getReferenceFromUrl("gs://storage-bucket.example/collage/pip/p1.jpg")).submit();
        // The storage task and Glide both answer on the main thread.
        for (long end = System.currentTimeMillis() + 10_000; !target.isDone() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            // The short park gives background loading threads time to make progress between
            // drains.
            LockSupport.parkNanos(1_000_000);
        }

        Bitmap bitmap = target.get();
        assertEquals(48, bitmap.getWidth());
        assertEquals(64, bitmap.getHeight());
    }

    @Test
    public void sizeLimitsOfTwoSizesHaveTwoCacheKeys() throws Exception {
        MessageDigest small = MessageDigest.getInstance("SHA-256"), large = MessageDigest.getInstance("SHA-256");
        new LimitSizeTransformation(720).updateDiskCacheKey(small);
        new LimitSizeTransformation(1440).updateDiskCacheKey(large);
        // If the size were left out of the key, both digests would match and the two limits would
        // share cached results.
        assertFalse(Arrays.equals(small.digest(), large.digest()));
    }
}
