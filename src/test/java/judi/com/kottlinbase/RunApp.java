package judi.com.kottlinbase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;
import judi.com.kottlinbase.ui.home.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app: starts the launcher activity of the manifest, lets its flow run with the stand-ins and the sample
 * bucket, follows every activity it starts until Home, and draws each screen reached into target/screens/.
 * Not part of the test run; start it with: mvn -o -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {
    @Test
    public void run() {
        File dir = new File("target/screens");
        dir.mkdirs();
        // An array, so the lambda can count. Files sort in the order reached, such as
        // 3-HomeActivity.png.
        int[] count = {0};
        reachHome(activity -> draw(activity, new File(dir, ++count[0] + "-" + activity.getClass().getSimpleName() + ".png")));
    }

    /** Starts the launcher activity, then each activity started in turn, until Home or a minute of app time. */
    public static Activity reachHome(Consumer<Activity> onScreen) {
        Application app = RuntimeEnvironment.getApplication();
        Activity current = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), onScreen);
        // 600 steps of 100 ms is a minute of app time.
        for (int i = 0; i < 600 && !(current instanceof HomeActivity); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Wall time, so background work can finish between looper steps.
            LockSupport.parkNanos(5_000_000);
            // Reading the started intent consumes it, so each activity is started only once.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) current = start(next, onScreen);
        }
        return current;
    }

    private static Activity start(Intent intent, Consumer<Activity> onScreen) {
        try {
            // The intent must name its component; the class is loaded from that name.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs posted start-up work before the screen is drawn.
            shadowOf(Looper.getMainLooper()).idle();
            onScreen.accept(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void draw(Activity activity, File out) {
        View root = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The decor view is measured and laid out here to the display size: 360x640 dp at xhdpi
        // (2x) gives 720x1280 pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
