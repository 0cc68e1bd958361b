/*
 * Exercises the template flow from catalogue to saved image. openList() has a ResourceLoader fetch
 * the template catalogue into its file, then launches the list and waits for the first category's
 * two templates. editorWithAPhoto() clicks the first template until it is downloaded, opens it in
 * the editor and fills slot 0 with an image whose left half is red and right half blue. Tests
 * build on these to save the result, to step through every tool panel and piece tool, or to check
 * that a template folder lacking its SVG opens nothing. waitFor and pixel are imported from other
 * editor tests.
 */
package judi.com.kottlinbase.ui.editor.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static judi.com.kottlinbase.ui.editor.free.FreeCollageActivityTest.waitFor;
import static judi.com.kottlinbase.ui.editor.grid.CollageActivityTest.pixel;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.ads.config.ResourceLoader;
import app.album.AlbumPickerFragment;
import app.album.AspectRatioFragment;
import app.album.BgEditorFragment;
import app.album.FilterEditorFragment;
import app.album.ColorFragment;
import app.album.CropDialog;
import app.album.LayoutEditorFragment;
import app.album.PathEffectFragment;
import app.album.StickerFragment;
import app.album.TextEditorFragment;
import app.album.TransformFragment;
import com.xiaopo.flying.puzzle.PuzzlePiece;
import com.xiaopo.flying.puzzle.PuzzleView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import judi.com.kottlinbase.R;
import judi.com.kottlinbase.ui.result.ResultDetailActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Templates from the sample bucket: listed, downloaded, opened in the editor, filled and saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateListActivityTest {
    /**
     * JUnit creates a new instance per test, so each test has its own loader; the same loader both
     * fetches the catalogue and names the template folder.
     */
    private final ResourceLoader loader = new ResourceLoader(RuntimeEnvironment.getApplication());

    /** The list over the catalogue the splash fetches, once its first category's templates are shown. */
    private TemplateListActivity openList() {
        // The fetch finishes in the background, and the wait below ends once the catalogue file
        // has bytes.
        loader.fetchTemplateCatData(null);
        waitFor(() -> loader.templateCatFile().length() > 0);
        TemplateListActivity list = Robolectric.buildActivity(TemplateListActivity.class).setup().get();
        RecyclerView grid = list.getBinding().templateList;
        // Waiting on both the adapter count and the child count means both template rows are bound
        // and on screen, so getChildAt(0) can be clicked.
        waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
        assertEquals(2, list.getBinding().categoryList.getAdapter().getItemCount());
        return list;
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** From the list through the download to the editor, whose first slot gets a photo. */
    private TemplateEditorActivity editorWithAPhoto() throws Exception {
        TemplateListActivity list = openList();
        RecyclerView grid = list.getBinding().templateList;
        // These clicks come before the download is done, so the latest toast must be the
        // not-downloaded message.
        grid.getChildAt(0).performClick();
        grid.getChildAt(0).performClick();
        assertEquals(list.getString(R.string.not_download_yet), ShadowToast.getTextOfLatestToast());
        // The check mark appears once the template is downloaded; only then does a click open the
        // editor.
        waitFor(() -> grid.getChildAt(0).findViewById(R.id.check).getVisibility() == View.VISIBLE);
        grid.getChildAt(0).performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent open = shadowOf(list).getNextStartedActivity();
        // The editor is handed the downloaded SVG path, under template/t1.
        assertTrue(open.getStringExtra("arg_template_svg").endsWith("template/t1/t1.svg"));

        TemplateEditorActivity editor = Robolectric.buildActivity(TemplateEditorActivity.class, open).setup().get();
        PuzzleView puzzle = editor.getBinding().puzzleView;
        waitFor(() -> puzzle.getPieceCount() == 3);
        PuzzlePiece slot = puzzle.allPiece().get(0);
        // Slot 0 starts empty and piece 2 is locked, so this template mixes fillable slots with
        // fixed ones.
        assertTrue(slot.isEmpty() && puzzle.allPiece().get(2).isLocked());
        tap(puzzle, slot.getArea().bounds().centerX(), slot.getArea().bounds().centerY());
        // Idling runs the posted fragment transaction, so the picker is attached before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.getEditorFragment() instanceof AlbumPickerFragment);

        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "halves.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Canvas canvas = new Canvas(bitmap);
        // The clip limits the blue fill to the right half, x 20 to 40, and the left half, x 0 to
        // 20, stays red; mirroring the photo swaps which color shows at a given point.
        canvas.clipRect(20, 0, 40, 30);
        canvas.drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String photo = Uri.fromFile(file).toString();
        editor.onMediaItemSelected(photo);
        // The slot records the picked uri string as its path once the photo is loaded.
        waitFor(() -> photo.equals(puzzle.allPiece().get(0).getPath()));
        return editor;
    }

    @Test
    public void downloadedTemplateOpensInTheEditorWhereAPhotoFillsASlotAndIsSaved() throws Exception {
        TemplateEditorActivity editor = editorWithAPhoto();
        editor.getBinding().actionButton.performClick();
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent result = shadowOf(editor).getNextStartedActivity();
        assertEquals(ResultDetailActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getStringExtra("arg_uri").startsWith("content://"));
    }

    @Test
    public void eachToolOpensItsPanelThePieceToolsActOnThePhotoAndBackEndsWithTheInterstitialDialog() throws Exception {
        TemplateEditorActivity editor = editorWithAPhoto();
        // These are parallel arrays of nine: clicking tools[i] must open panels[i].
        int[] tools = {R.id.style_text, R.id.background_text, R.id.ratio_text, R.id.sticker_text, R.id.tools_text,
                R.id.color_text, R.id.text_text, R.id.filter_text, R.id.rotate_text};
        Class<?>[] panels = {LayoutEditorFragment.class, BgEditorFragment.class, AspectRatioFragment.class,
                StickerFragment.class, PathEffectFragment.class, ColorFragment.class, TextEditorFragment.class,
                FilterEditorFragment.class, TransformFragment.class};
        for (int i = 0; i < tools.length; i++) {
            editor.findViewById(tools[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Using the simple name as the message tells which panel failed.
            assertTrue(panels[i].getSimpleName(), panels[i].isInstance(editor.getEditorFragment()));
            editor.getOnBackPressedDispatcher().onBackPressed();
            // getLatestDialog can return a dialog that was already dismissed, so the confirm is
            // answered only while it is showing.
            Dialog confirm = ShadowDialog.getLatestDialog();
            if (confirm != null && confirm.isShowing()) confirm.findViewById(R.id.positiveButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Each back press, plus the confirm where one is shown, must leave no panel open
            // before the next tool.
            assertNull(editor.getEditorFragment());
        }
        PuzzleView puzzle = editor.getBinding().puzzleView;
        PuzzlePiece photo = puzzle.allPiece().get(0);
        RectF bounds = photo.getArea().bounds();
        tap(puzzle, bounds.centerX(), bounds.centerY());
        // A simulated second lets the piece toolbar finish appearing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, editor.getBinding().topScroll.getVisibility());
        // x sits an eighth of the slot width in from its left edge, well inside the red half; for
        // a slot 400 wide that is 50 past the left edge.
        int x = (int) (bounds.left + bounds.width() / 8), y = (int) bounds.centerY();
        assertEquals(Color.RED, pixel(puzzle, x, y));
        editor.findViewById(R.id.flip_horizontal_text).performClick();
        // Flipping horizontally mirrors the photo, so the blue right half now covers that point.
        assertEquals(Color.BLUE, pixel(puzzle, x, y));
        editor.findViewById(R.id.remove_text).performClick();
        assertEquals(Color.RED, pixel(puzzle, x, y));
        editor.findViewById(R.id.crop_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Crop opens a dialog under the tag "CropDialog" rather than an editor panel.
        assertTrue(editor.getSupportFragmentManager().findFragmentByTag("CropDialog") instanceof CropDialog);
        editor.findViewById(R.id.replace_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.getEditorFragment() instanceof AlbumPickerFragment);

        // The first back closes the album picker, and the simulated second lets that finish before
        // the next press.
        editor.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        editor.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The second back only asks; the activity finishes after the positive button is clicked.
        assertTrue(dialog.isShowing() && !editor.isFinishing());
        dialog.findViewById(R.id.positiveButton).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void downloadedTemplateWithoutItsSvgOpensNoEditor() throws Exception {
        // A t1 folder holding only frame.png, with no SVG, is already present when the list opens.
        File folder = new File(loader.templateDir(), "t1");
        folder.mkdirs();
        assertTrue(new File(folder, "frame.png").createNewFile());
        TemplateListActivity list = openList();
        View first = list.getBinding().templateList.getChildAt(0);
        // The folder alone is enough for the row to show as downloaded.
        assertEquals(View.VISIBLE, first.findViewById(R.id.check).getVisibility());
        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the row must start nothing, since the SVG the editor needs is absent.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
