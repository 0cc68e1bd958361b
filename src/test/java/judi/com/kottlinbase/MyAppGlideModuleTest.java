package judi.com.kottlinbase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.google.firebase.storage.FirebaseStorage;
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
            LockSupport.parkNanos(1_000_000);
        }

        Bitmap bitmap = target.get();
        assertEquals(48, bitmap.getWidth());
        assertEquals(64, bitmap.getHeight());
    }
}
