package judi.com.kottlinbase.ui.editor.polaroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.album.AlbumPickerFragment;
import app.album.BgEditorFragment2;
import app.album.ShapePickerFragment2;
import app.album.TransformFragment;
import android.graphics.drawable.BitmapDrawable;
import com.xiaopo.flying.sticker.DrawableSticker;
import java.io.File;
import java.io.FileOutputStream;
import app.binding.MainContentBinding;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.SplitView;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import judi.com.kottlinbase.R;
import judi.com.kottlinbase.ui.result.ResultDetailActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The Polaroid editor: one photo cut into pieces over its blurred copy, a piece selected, a shape set, saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PolaroidEditorActivityTest {
    /** A photo as Home passes it: the content uri of an image inserted into MediaStore. */
    private static String photo(int color) {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        byte[] bytes = out.toByteArray();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        shadowOf(resolver).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        return uri.toString();
    }

    private static PolaroidEditorActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PolaroidEditorActivity.class);
        if (path != null) intent.putExtra("arg_path", path);
        return Robolectric.buildActivity(PolaroidEditorActivity.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static RectF bounds(Sticker sticker) {
        RectF bounds = new RectF();
        sticker.getClipPath().computeBounds(bounds, true);
        return bounds;
    }

    private static void tap(View view, float[] point) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, point[0], point[1], 0));
    }

    @Test
    public void piecesOfThePhotoTakeAShapeAndAreSavedToTheResultScreen() {
        String photo = photo(Color.BLUE);
        PolaroidEditorActivity activity = open(photo);
        MainContentBinding binding = activity.getBinding();
        SplitView split = binding.splitView;
        waitFor(() -> split.getStickers().size() == 3);
        assertTrue(activity.blurPaths().contains(photo));
        assertNotEquals(bounds(split.getStickers().get(0)), bounds(split.getStickers().get(1)));

        tap(split, split.getStickers().get(2).getMappedCenter());
        waitFor(() -> binding.leftScroll.getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.ib_shape).performClick();
        waitFor(() -> activity.getEditorFragment() instanceof ShapePickerFragment2);
        RecyclerView list = activity.getEditorFragment().requireView().findViewById(R.id.list);
        waitFor(() -> list.getChildCount() > 1);
        list.getChildAt(1).performClick();
        RectF shape = bounds(split.getStickers().get(0));
        for (Sticker sticker : split.getStickers()) assertEquals(shape, bounds(sticker));

        binding.actionButton.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultDetailActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getStringExtra("arg_uri").startsWith("content://"));
    }

    private static int color(Sticker piece) {
        return ((BitmapDrawable) ((DrawableSticker) piece).getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void cropReplaceRotateAndFilterActOnTheSelectedPiece() throws Exception {
        PolaroidEditorActivity activity = open(photo(Color.BLUE));
        SplitView split = activity.getBinding().splitView;
        waitFor(() -> split.getStickers().size() == 3);
        Sticker piece = split.getStickers().get(2);
        tap(split, piece.getMappedCenter());

        activity.findViewById(R.id.replace_text).performClick();
        waitFor(() -> activity.getEditorFragment() instanceof AlbumPickerFragment);
        activity.onMediaItemSelected(photo(Color.GREEN));
        waitFor(() -> color(piece) == Color.GREEN);
        assertEquals(Color.BLUE, color(split.getStickers().get(0)));

        activity.findViewById(R.id.crop_text).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("CropDialog") != null);
        Bitmap cropped = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        activity.onImageCropped(cropped);
        assertEquals(Color.RED, color(piece));

        float[] before = piece.getMappedCorners();
        activity.findViewById(R.id.rotate_text).performClick();
        waitFor(() -> activity.getEditorFragment() instanceof TransformFragment);
        activity.rotate((float) (Math.PI / 2));
        assertNotEquals(before[0], piece.getMappedCorners()[0], 1f);

        activity.findViewById(R.id.filter_text).performClick();
        waitFor(() -> activity.getEditorFragment() instanceof BgEditorFragment2);
        File lut = new File(activity.getFilesDir(), "black.png");
        Bitmap black = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(lut)) { black.compress(Bitmap.CompressFormat.PNG, 100, out); }
        activity.applyLut(lut.getPath());
        waitFor(() -> color(piece) == Color.BLACK);
        assertNotNull(activity.currentAdjust());
    }

    @Test
    public void anEmptyPathClosesTheEditorAndNoPathLeavesItEmpty() {
        PolaroidEditorActivity empty = open("");
        waitFor(empty::isFinishing);
        PolaroidEditorActivity none = open(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(none.isFinishing());
        assertTrue(none.getBinding().splitView.getStickers().isEmpty());
    }
}
