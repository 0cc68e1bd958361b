/*
 * Drives the Polaroid editor under Robolectric with native graphics, so bitmaps and paths hold
 * real pixels and bounds. photo() registers a one-color PNG as MediaStore content and returns its
 * uri string, and open() launches the editor with that string as "arg_path". Most tests then wait
 * for the SplitView to hold three pieces before they tap pieces, click toolbar ids or call the
 * activity's callbacks directly. part() and tap() share one rule: a piece's drawn area is its
 * shape bounds mapped through its matrix, so each tap lands on the piece the test names. waitFor
 * is imported from the PiP editor test.
 */
package judi.com.kottlinbase.ui.editor.polaroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static judi.com.kottlinbase.ui.editor.pip.PiPEditorActivityTest.waitFor;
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
import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import app.album.AlbumPickerFragment;
import app.album.AspectRatioFragment;
import app.album.BgEditorFragment;
import app.album.ColorFragment;
import app.album.LayoutEditorFragment;
import app.album.PathEffectFragment;
import app.album.StickerFragment;
import app.album.TextEditorFragment;
import app.dialog.ConfirmDialog;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import judi.com.kottlinbase.model.GraColor;
import judi.com.kottlinbase.model.Layout;
import judi.com.kottlinbase.ui.guide.PolaroidIdeaActivity;
import org.robolectric.shadows.ShadowDialog;
import app.album.FilterEditorFragment;
import app.album.SplitShapePickerFragment;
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
        // Each photo is one solid color, so any single pixel later tells which photo a piece
        // shows; color() reads only the top-left one.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect and the decoded pixels keep the
        // exact color.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        byte[] bytes = out.toByteArray();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The insert only creates the row and its uri; the image bytes come from the supplier
        // registered on the next line.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The supplier builds a new stream on each call, so every open of the uri reads the whole
        // PNG from its first byte, however many times the editor opens it.
        shadowOf(resolver).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        // This string is both the editor's "arg_path" and the value the first test looks for in
        // blurPaths().
        return uri.toString();
    }

    private static PolaroidEditorActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PolaroidEditorActivity.class);
        // A null path leaves the extra out entirely, which the tests keep apart from an empty
        // string: "" makes the editor finish, while a missing extra does not.
        if (path != null) intent.putExtra("arg_path", path);
        // setup() takes the activity through create, start and resume until it is visible, so its
        // views are attached before a test acts.
        return Robolectric.buildActivity(PolaroidEditorActivity.class, intent).setup().get();
    }

    /**
     * These are the clip path's bounds in the sticker's own coordinates, not mapped by its matrix,
     * so two pieces cut to the same shape compare equal wherever they sit.
     */
    private static RectF bounds(Sticker sticker) {
        RectF bounds = new RectF();
        sticker.getClipPath().computeBounds(bounds, true);
        return bounds;
    }

    /** The part of the view a piece covers: its shape as drawn. */
    private static RectF part(Sticker piece) {
        RectF part = new RectF();
        piece.getShape().computeBounds(part, true);
        // Mapping by the matrix moves the bounds into view coordinates, so pieces placed apart
        // give disjoint rectangles and tap() can aim at a center.
        piece.getMatrix().mapRect(part);
        return part;
    }

    private static void tap(View view, Sticker piece) {
        // Both coordinates come from the mapped bounds; part() is called twice but returns the
        // same rectangle each time.
        float[] point = {part(piece).centerX(), part(piece).centerY()};
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp and one point with no meta state, so the view sees a tap
        // with no movement.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, point[0], point[1], 0));
    }

    @Test
    public void piecesOfThePhotoTakeAShapeAndAreSavedToTheResultScreen() {
        String photo = photo(Color.BLUE);
        PolaroidEditorActivity activity = open(photo);
        MainContentBinding binding = activity.getBinding();
        SplitView split = binding.splitView;
        // The photo path yields three pieces, and everything later indexes them 0 to 2.
        waitFor(() -> split.getStickers().size() == 3);
        // The blurred backdrop is built from the same photo that was passed in.
        assertTrue(activity.blurPaths().contains(photo));
        // Different clip bounds and non-intersecting drawn parts show that pieces 0 and 1 are
        // separate cuts, not stacked copies.
        assertNotEquals(bounds(split.getStickers().get(0)), bounds(split.getStickers().get(1)));
        assertFalse(RectF.intersects(part(split.getStickers().get(0)), part(split.getStickers().get(1))));

        // Tapping piece 2 selects it, which brings up the piece panel on the left.
        tap(split, split.getStickers().get(2));
        waitFor(() -> binding.leftScroll.getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.ib_shape).performClick();
        waitFor(() -> activity.getEditorFragment() instanceof SplitShapePickerFragment);
        RecyclerView list = activity.getEditorFragment().requireView().findViewById(R.id.list);
        waitFor(() -> list.getChildCount() > 1);
        // The second entry is clicked. Afterwards every piece, not only the selected one, has the
        // same clip bounds as piece 0, so the shape applies to all pieces.
        list.getChildAt(1).performClick();
        RectF shape = bounds(split.getStickers().get(0));
        for (Sticker sticker : split.getStickers()) assertEquals(shape, bounds(sticker));

        // Saving hands the result screen a content uri, so the image went through a content
        // provider rather than a file path.
        binding.actionButton.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultDetailActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getStringExtra("arg_uri").startsWith("content://"));
    }

    private static int color(Sticker piece) {
        // The casts assume a DrawableSticker holding a BitmapDrawable; any other sticker kind
        // throws ClassCastException. Reading pixel 0,0 is enough because each source bitmap is one
        // color.
        return ((BitmapDrawable) ((DrawableSticker) piece).getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void cropReplaceRotateAndFilterActOnTheSelectedPiece() throws Exception {
        PolaroidEditorActivity activity = open(photo(Color.BLUE));
        SplitView split = activity.getBinding().splitView;
        waitFor(() -> split.getStickers().size() == 3);
        // The same sticker object is checked after every tool, so each tool must change the
        // selected piece in place; if a tool swapped in a new sticker, the waits on color(piece)
        // would never end.
        Sticker piece = split.getStickers().get(2);
        tap(split, piece);

        activity.findViewById(R.id.replace_text).performClick();
        waitFor(() -> activity.getEditorFragment() instanceof AlbumPickerFragment);
        activity.onMediaItemSelected(photo(Color.GREEN));
        waitFor(() -> color(piece) == Color.GREEN);
        // Only the selected piece turns green, and piece 0 keeps the first photo's blue.
        assertEquals(Color.BLUE, color(split.getStickers().get(0)));

        activity.findViewById(R.id.crop_text).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("CropDialog") != null);
        Bitmap cropped = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        // The crop result is applied at once: the red check follows with no wait.
        activity.onImageCropped(cropped);
        assertEquals(Color.RED, color(piece));

        // The first mapped-corner value is kept before the rotation of Math.PI / 2, about 1.571,
        // and afterwards it must differ by more than the 1-pixel delta.
        float[] before = piece.getMappedCorners();
        activity.findViewById(R.id.rotate_text).performClick();
        waitFor(() -> activity.getEditorFragment() instanceof TransformFragment);
        activity.rotate((float) (Math.PI / 2));
        assertNotEquals(before[0], piece.getMappedCorners()[0], 1f);

        activity.findViewById(R.id.filter_text).performClick();
        waitFor(() -> activity.getEditorFragment() instanceof FilterEditorFragment);
        File lut = new File(activity.getFilesDir(), "black.png");
        // The lookup image is all black, so whatever cell a color maps to, the result is black,
        // and the piece's top-left pixel must turn black once the filter lands.
        Bitmap black = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(lut)) { black.compress(Bitmap.CompressFormat.PNG, 100, out); }
        activity.applyLut(lut.getPath());
        waitFor(() -> color(piece) == Color.BLACK);
        // Applying a filter leaves a current adjustment set.
        assertNotNull(activity.currentAdjust());
    }

    @Test
    public void anEmptyPathClosesTheEditorAndNoPathLeavesItEmpty() {
        PolaroidEditorActivity empty = open("");
        waitFor(empty::isFinishing);
        PolaroidEditorActivity none = open(null);
        // Advancing the looper by a simulated second gives any delayed work the chance to close
        // the editor or add pieces before the checks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(none.isFinishing());
        assertTrue(none.getBinding().splitView.getStickers().isEmpty());
    }

    private static GraColor solid(int color) {
        // A one-entry gradient with an empty name paints as a single solid color. List.of returns
        // an immutable list, so it is copied into an ArrayList.
        return new GraColor("", new ArrayList<>(List.of(color)), GradientDrawable.Orientation.TOP_BOTTOM);
    }

    @Test
    public void toolbarPanelsOpenAndTheirToolsActOnTheComposition() throws Exception {
        PolaroidEditorActivity activity = open(photo(Color.BLUE));
        MainContentBinding binding = activity.getBinding();
        SplitView split = binding.splitView;
        waitFor(() -> split.getStickers().size() == 3);
        // tools and panels are parallel arrays of seven: clicking tools[i] must open panels[i], so
        // reorder or extend both together.
        int[] tools = {R.id.ib_ratio, R.id.style_text, R.id.text_text, R.id.sticker_text, R.id.ib_outer_effect, R.id.color_text, R.id.background_text};
        Class<?>[] panels = {AspectRatioFragment.class, LayoutEditorFragment.class, TextEditorFragment.class,
                StickerFragment.class, PathEffectFragment.class, ColorFragment.class, BgEditorFragment.class};
        for (int i = 0; i < tools.length; i++) {
            // The panel is copied to a local because the lambda passed to waitFor needs an
            // effectively final variable, which the loop index is not.
            Class<?> panel = panels[i];
            activity.findViewById(tools[i]).performClick();
            waitFor(() -> panel.isInstance(activity.getEditorFragment()));
            // Green is sent while each panel is open. closeEditor before the next click keeps
            // getEditorFragment() from still returning the previous panel.
            activity.setColor(solid(Color.GREEN));
            activity.closeEditor();
        }
        assertTrue(split.isPieceOuterVisible());
        assertEquals(Color.GREEN, split.selectedColor());
        // Bitmap.createBitmap throws on a zero width or height, so this relies on ratioImage being
        // laid out; the center pixel of its drawing shows the background color.
        Bitmap background = Bitmap.createBitmap(binding.ratioImage.getWidth(), binding.ratioImage.getHeight(), Bitmap.Config.ARGB_8888);
        binding.ratioImage.draw(new Canvas(background));
        assertEquals(Color.GREEN, background.getPixel(background.getWidth() / 2, background.getHeight() / 2));

        Sticker piece = split.getStickers().get(2);
        tap(split, piece);
        // The flip runs synchronously: right after the click, the value at index 0 of the mapped
        // corners exceeds the one at index 2.
        activity.findViewById(R.id.ib_flip).performClick();
        assertTrue(piece.getMappedCorners()[0] > piece.getMappedCorners()[2]);

        activity.setAspectRatio(1f, 2f);
        // A 1:2 ratio makes the view twice as tall as it is wide, within one pixel of rounding; a
        // width of 500 allows a height of 999 to 1001.
        waitFor(() -> Math.abs(split.getHeight() - 2 * split.getWidth()) <= 1);

        File svg = new File(activity.getFilesDir(), "two.svg");
        // The 10 by 10 SVG has a layout group with two paths: the left half (x 0 to 5) and the
        // right half (x 5 to 10).
        Files.write(svg.toPath(), ("<svg width=\"10\" height=\"10\" viewBox=\"0 0 10 10\"><g id=\"layout\">"
                + "<path id=\"a\" d=\"M0 0H5V10H0Z\"/><path id=\"b\" d=\"M5 0H10V10H5Z\"/></g></svg>").getBytes(StandardCharsets.UTF_8));
        // Picking this shape layout rebuilds the split from the SVG's two paths, so the piece
        // count drops from three to two.
        activity.onLayoutPicked(new Layout("", Layout.Companion.getSHAPE(), 2, 0, null, svg.getPath()));
        waitFor(() -> split.getStickers().size() == 2);
    }

    @Test
    public void backDeselectsThenHidesThePiecePanelThenEndsWithTheInterstitial() {
        PolaroidEditorActivity activity = open(photo(Color.BLUE));
        MainContentBinding binding = activity.getBinding();
        SplitView split = binding.splitView;
        waitFor(() -> split.getStickers().size() == 3);
        tap(split, split.getStickers().get(2));
        waitFor(() -> binding.leftScroll.getVisibility() == View.VISIBLE);

        // Back acts in stages: the first press only clears the selection, the second hides the
        // piece panel, and the third shows the confirm dialog while the activity stays open.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(split.isSelectedAny());
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> binding.leftScroll.getVisibility() == View.GONE);
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void helpOpensTheIdeasWhoseImagesShowPlaceholders() {
        PolaroidEditorActivity editor = open(null);
        // eighthText starts the ideas screen, and that screen is then built from the very intent
        // it started.
        editor.getBinding().eighthText.performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(PolaroidIdeaActivity.class.getName(), intent.getComponent().getClassName());
        PolaroidIdeaActivity ideas = Robolectric.buildActivity(PolaroidIdeaActivity.class, intent).setup().get();
        RecyclerView list = ideas.getBinding().recyclerView;
        waitFor(() -> list.getChildCount() > 0);
        // The ideas adapter holds four entries. Each bound row's image view must already have a
        // drawable, even before any real image arrives.
        assertEquals(4, list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) assertNotNull(((ImageView) list.getChildAt(i).findViewById(R.id.image_view)).getDrawable());
    }
}
