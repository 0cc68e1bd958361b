/*
 * Drives FreeCollageActivity under Robolectric. photo writes a solid 40x30 PNG into the files
 * directory and returns its file URI. open starts the activity with those URIs in arg_paths, and
 * waitFor polls a condition while draining the main looper for up to 10 seconds. Tests cover
 * adding and replacing pieces on the sticker view, clipping them with an SVG shape, saving into
 * the result screen, a decode failure and the back flow. backPastThePanel is public and static and
 * accepts any BaseCollageActivity.
 */
package judi.com.kottlinbase.ui.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.album.AlbumPickerFragment;
import app.album.ShapePickerFragment;
import app.ads.config.BaseCollageActivity;
import app.dialog.ConfirmDialog;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import judi.com.kottlinbase.R;
import judi.com.kottlinbase.ui.result.ResultDetailActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The free collage: photos become pieces on the sticker view, shaped, and saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeCollageActivityTest {
    private final File dir = RuntimeEnvironment.getApplication().getFilesDir();

    private String photo(String name, int color) throws Exception {
        File file = new File(dir, name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns a file URI string, the form the activity takes both through arg_paths and
        // through onMediaItemSelected.
        return Uri.fromFile(file).toString();
    }

    private static FreeCollageActivity open(String... paths) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeCollageActivity.class);
        // With no paths, the extra is omitted entirely rather than set to an empty array.
        if (paths.length > 0) intent.putExtra("arg_paths", paths);
        return Robolectric.buildActivity(FreeCollageActivity.class, intent).setup().get();
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(1_000_000);
        }
        // The final check fails the test if the condition is still false when time runs out,
        // instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void twoPhotosShapedAndSavedOpenTheResultScreen() throws Exception {
        FreeCollageActivity activity = open(photo("red", Color.RED), photo("blue", Color.BLUE));
        StickerView stickers = activity.getBinding().stickerView;
        // Photos decode in the background, so pieces appear only after that work and the looper
        // have run.
        waitFor(() -> stickers.getStickers().size() == 2);

        File shape = new File(dir, "shape.svg");
        // A minimal SVG whose layout group holds one triangle path. onShapeSelected reads it from
        // the file path, and every piece must come out with a clip path.
        Files.write(shape.toPath(), ("<svg width=\"10\" height=\"10\" viewBox=\"0 0 10 10\"><g id=\"layout\">"
                + "<path id=\"a\" d=\"M5 0L10 10H0Z\"/></g></svg>").getBytes(StandardCharsets.UTF_8));
        activity.onShapeSelected(shape.getPath());
        for (Sticker sticker : stickers.getStickers()) assertNotNull(sticker.getClipPath());

        // Saving finishes asynchronously and ends by starting ResultDetailActivity with a content
        // URI.
        activity.getBinding().btn1.performClick();
        // peek leaves the intent queued, so getNextStartedActivity can still take it on the next
        // line.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultDetailActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getStringExtra("arg_uri").startsWith("content://"));
    }

    @Test
    public void saveWithoutPiecesAsksForPhotosAndAPickReplacesTheSelectedPiece() throws Exception {
        FreeCollageActivity activity = open();
        // With no pieces, the click shows a ConfirmDialog instead of saving.
        activity.getBinding().btn1.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());

        StickerView stickers = activity.getBinding().stickerView;
        activity.onMediaItemSelected(photo("red", Color.RED));
        waitFor(() -> stickers.getStickers().size() == 1);
        float[] center = stickers.getStickers().get(0).getMappedCenter();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the piece's mapped centre with the same timestamp count as a tap,
        // which selects it.
        stickers.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, center[0], center[1], 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, center[0], center[1], 0));
        assertTrue(stickers.isSelectedAny());

        String blue = photo("blue", Color.BLUE);
        activity.onMediaItemSelected(blue);
        // The replacement shows up as the only piece's name changing to the new URI, and the size
        // check confirms nothing was added.
        waitFor(() -> blue.equals(stickers.getStickers().get(0).getName()));
        assertEquals(1, stickers.getStickers().size());
    }

    @Test
    public void aPhotoThatFailsToDecodeTakesTheLoadingDialogDown() throws Exception {
        FreeCollageActivity activity = open();
        File notAPhoto = new File(dir, "note.png");
        // The file has a .png name but text content, so decoding fails. The loading dialog must
        // appear at once and go away after the failure, leaving no piece.
        Files.write(notAPhoto.toPath(), "not a photo".getBytes(StandardCharsets.UTF_8));
        activity.onMediaItemSelected(Uri.fromFile(notAPhoto).toString());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());
        assertTrue(activity.getBinding().stickerView.getStickers().isEmpty());
    }

    @Test
    public void aDownloadedShapeClipsThePiecesAndNoneClearsThem() throws Exception {
        FreeCollageActivity activity = open(photo("red", Color.RED));
        StickerView stickers = activity.getBinding().stickerView;
        waitFor(() -> stickers.getStickers().size() == 1);
        // The shape button opens the shape picker, whose list fills asynchronously. Item 1 is a
        // downloaded shape and item 0 is the entry that clears clipping.
        activity.findViewById(R.id.shape).performClick();
        waitFor(() -> activity.getEditorFragment() instanceof ShapePickerFragment);
        RecyclerView list = activity.getEditorFragment().requireView().findViewById(R.id.list);
        waitFor(() -> list.getChildCount() > 1);
        list.getChildAt(1).performClick();
        assertNotNull(stickers.getStickers().get(0).getClipPath());
        list.getChildAt(0).performClick();
        assertNull(stickers.getStickers().get(0).getClipPath());
    }

    @Test
    public void backClosesTheOpenPanelThenAsksBeforeLeaving() {
        FreeCollageActivity activity = open();
        // With no photos passed in, the album picker opens on its own.
        waitFor(() -> activity.getEditorFragment() instanceof AlbumPickerFragment);
        assertEquals(activity.getString(R.string.alert_can_not_back), backPastThePanel(activity));
    }

    /** Back closes the open panel, a second back asks before leaving and OK leaves; gives the question. */
    public static String backPastThePanel(BaseCollageActivity<?> activity) {
        // The first back only closes the open editor panel, and no confirm dialog may appear.
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> activity.getEditorFragment() == null);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);

        // The second back asks with a ConfirmDialog. Its message is read before OK is clicked, and
        // OK must finish the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.messageText)).getText().toString();
        dialog.findViewById(R.id.positiveButton).performClick();
        assertTrue(activity.isFinishing());
        return message;
    }
}
