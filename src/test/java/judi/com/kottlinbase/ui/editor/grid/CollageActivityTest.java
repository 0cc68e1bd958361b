/*
 * These Robolectric tests drive CollageActivity with native graphics, so views really draw and
 * pixel colours can be checked. Each photo is a small PNG whose left half is red and whose right
 * half is a chosen colour, registered as a MediaStore content uri and passed in through the
 * "arg_paths" extra. Photos load asynchronously, so each test polls with waitFor until every piece
 * is filled before it acts. The tap, pixel and filled helpers let a test touch the PuzzleView and
 * read back what it drew; a horizontal flip shows up as a colour change a quarter of the way into
 * a slot.
 */
package judi.com.kottlinbase.ui.editor.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static judi.com.kottlinbase.ui.editor.free.FreeCollageActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import app.album.AlbumPickerFragment;
import app.album.BgEditorFragment;
import app.album.LayoutEditorFragment;
import app.album.PathEffectFragment;
import app.album.StickerFragment;
import app.album.TextEditorFragment;
import app.dialog.ConfirmDialog;
import com.xiaopo.flying.puzzle.PuzzlePiece;
import com.xiaopo.flying.puzzle.PuzzleView;
import com.xiaopo.flying.sticker.StickerView;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.locks.LockSupport;
import judi.com.kottlinbase.R;
import judi.com.kottlinbase.model.GraColor;
import judi.com.kottlinbase.model.Layout;
import judi.com.kottlinbase.ui.result.ResultDetailActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import puzzlelayout.SvgPuzzleLayout;

/** The grid collage: photos from MediaStore fill a layout, get a ratio and a sticker, and are saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {
    /** A png red on its left half and the given colour on its right half (all one colour when that is red). */
    private static byte[] png(int color) {
        // 40 by 30 pixels; columns 20 to 39 are overwritten, so a flip moves the second colour
        // onto the left quarter, where red was.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int x = 20; x < 40; x++) for (int y = 0; y < 30; y++) bitmap.setPixel(x, y, color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument, so decoded pixels match the exact
        // Color constants the tests compare against.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A photo as Home passes it: the content uri of an image inserted into MediaStore. */
    private static String photo(int color) {
        // The row holds only a MIME type; the image bytes are served by the shadow resolver
        // instead of a real file.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        byte[] bytes = png(color);
        // A supplier builds a fresh stream over the same bytes on each open, so the image can be
        // read more than once, for example to size it and then to decode it.
        shadowOf(resolver).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        return uri.toString();
    }

    private static CollageActivity open(String... paths) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageActivity.class);
        // The paths go in as a String array under the key the activity reads.
        intent.putExtra("arg_paths", paths);
        // setup() runs create, start, resume and makes the window visible, so views are laid out
        // before any test taps or draws them.
        return Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
    }

    /**
     * Only true when there are exactly count pieces and each has content; a piece that is still
     * loading or has no photo makes it false.
     */
    private static boolean filled(PuzzleView view, int count) {
        if (view.allPiece().size() != count) return false;
        for (PuzzlePiece piece : view.allPiece()) if (piece.isEmpty()) return false;
        return true;
    }

    @Test
    public void twoPhotosWithALayoutARatioAndAStickerAreSavedAndShown() throws Exception {
        CollageActivity activity = open(photo(Color.RED), photo(Color.BLUE));
        PuzzleView puzzle = activity.getBinding().puzzleView;
        waitFor(() -> filled(puzzle, 2));

        // The layout is built with 2 as its third argument, and the next wait expects two areas
        // that are both filled again.
        activity.onLayoutPicked(new Layout("", 0, 2, 0, null, ""));
        waitFor(() -> filled(puzzle, 2) && puzzle.getPuzzleLayout().getAreaCount() == 2);
        // A 4:3 ratio is applied before the sticker and the save, so the saved image uses the new
        // shape.
        activity.setAspectRatio(4f, 3f);

        // The sticker is a PNG in the app's files dir, red on the left and green on the right.
        File sticker = new File(activity.getFilesDir(), "sticker.png");
        try (FileOutputStream out = new FileOutputStream(sticker)) {
            out.write(png(Color.GREEN));
        }
        activity.onStickerPicked(sticker.getPath());
        waitFor(() -> activity.getBinding().stickerView.getStickers().size() == 1);

        activity.getBinding().saveButton.performClick();
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultDetailActivity.class.getName(), result.getComponent().getClassName());
        // The result screen gets the saved image as a content uri, not as a file path.
        assertTrue(result.getStringExtra("arg_uri").startsWith("content://"));
    }

    /**
     * Down and up share the same time and point with no move in between, so the view treats them
     * as a single tap.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The bitmap has the view's own size, so x and y must lie inside the view; the PiP tests reuse
     * this helper.
     */
    public static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void aTappedPhotoIsReplacedThroughThePickerAndRemoveUndoesItsFlip() {
        // Both photos are entirely red, so any colour other than red seen later comes from the
        // replacement photo.
        CollageActivity activity = open(photo(Color.RED), photo(Color.RED));
        PuzzleView puzzle = activity.getBinding().puzzleView;
        waitFor(() -> filled(puzzle, 2));
        // The bounds are read before any tap, and the pixel checks below rely on them.
        RectF bounds = puzzle.allPiece().get(0).getArea().bounds();
        // Tapping the centre of the first piece selects it, which is expected to show the template
        // scroll with the piece tools.
        tap(puzzle, bounds.centerX(), bounds.centerY());
        waitFor(() -> activity.getBinding().templateScroll.getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.replace_text).performClick();
        waitFor(() -> activity.getEditorFragment() instanceof AlbumPickerFragment);
        String green = photo(Color.GREEN);
        // The picker's callback is called directly with a green-right photo, in place of tapping
        // an item in the picker.
        activity.onMediaItemSelected(green);
        waitFor(() -> green.equals(puzzle.allPiece().get(0).getPath()));

        // A quarter of the slot width in lies over the photo's red left half; after a horizontal
        // flip the green half lands there.
        int x = (int) (bounds.left + bounds.width() / 4), y = (int) bounds.centerY();
        activity.findViewById(R.id.flip_horizontal_text).performClick();
        assertEquals(Color.GREEN, pixel(puzzle, x, y));
        // The test expects remove to bring red back at the same point, undoing the flip.
        activity.findViewById(R.id.remove_text).performClick();
        assertEquals(Color.RED, pixel(puzzle, x, y));
    }

    @Test
    public void tappingAnEmptySlotOpensTheAlbumPicker() {
        CollageActivity activity = open(photo(Color.RED), photo(Color.BLUE));
        PuzzleView puzzle = activity.getBinding().puzzleView;
        waitFor(() -> filled(puzzle, 2));
        // Three areas but only two photos, so the third piece is left without content.
        activity.onLayoutPicked(new Layout("", 0, 3, 0, null, ""));
        waitFor(() -> puzzle.allPiece().size() == 3);
        PuzzlePiece empty = puzzle.allPiece().get(2);
        assertTrue(empty.isEmpty());
        // Tapping the empty piece is expected to open the album picker instead of the piece tools.
        tap(puzzle, empty.getArea().bounds().centerX(), empty.getArea().bounds().centerY());
        waitFor(() -> activity.getEditorFragment() instanceof AlbumPickerFragment);
    }

    @Test
    public void withNoPathsTheEditorSaysNoPhotoAndSetsNothingUp() {
        // With no paths the activity is expected to show a toast and leave the PuzzleView with no
        // layout.
        CollageActivity activity = open();
        assertEquals(activity.getString(R.string.toast_no_photo), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getBinding().puzzleView.getPuzzleLayout());
    }

    @Test
    public void onePhotoFillsTheRectangleAndBackClosesThePanelThenAsksToLeave() {
        CollageActivity activity = open(photo(Color.RED));
        PuzzleView puzzle = activity.getBinding().puzzleView;
        // With one photo, the layout panel opens on its own and the layout used is an
        // SvgPuzzleLayout.
        waitFor(() -> filled(puzzle, 1) && activity.getEditorFragment() instanceof LayoutEditorFragment);
        assertTrue(puzzle.getPuzzleLayout() instanceof SvgPuzzleLayout);

        // The first back press only closes the open panel; the second asks for confirmation, and
        // its positive button finishes the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> activity.getEditorFragment() == null);
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.alert_can_not_back),
                ((TextView) dialog.findViewById(R.id.messageText)).getText().toString());
        dialog.findViewById(R.id.positiveButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theStickerPanelsCloseImageClosesItAndBringsTheToolsBack() {
        CollageActivity activity = open(photo(Color.RED), photo(Color.BLUE));
        waitFor(() -> filled(activity.getBinding().puzzleView, 2));
        // Opening the sticker panel hides the option bar, and closing it through the panel's image
        // brings the bar back.
        activity.findViewById(R.id.sticker_text).performClick();
        waitFor(() -> activity.getEditorFragment() instanceof StickerFragment
                && activity.getBinding().optionLayout.getVisibility() == View.GONE);
        ((StickerFragment) activity.getEditorFragment()).getBinding().image.performClick();
        waitFor(() -> activity.getEditorFragment() == null
                && activity.getBinding().optionLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aBackgroundWhoseDownloadEndsAfterThePanelClosedIsDropped() throws Exception {
        CollageActivity activity = open(photo(Color.RED));
        waitFor(() -> filled(activity.getBinding().puzzleView, 1));
        app.ads.config.ResourceLoader loader = activity.getResourceLoader();
        // The background category data is fetched first, so the panel has categories to list when
        // it opens.
        loader.fetchBgCatData(null);
        waitFor(() -> loader.bgCatFile().exists());
        activity.findViewById(R.id.background_text).performClick();
        waitFor(() -> activity.getEditorFragment() instanceof BgEditorFragment);
        BgEditorFragment panel = (BgEditorFragment) activity.getEditorFragment();
        androidx.recyclerview.widget.RecyclerView cats = panel.getBinding().recyclerviewCat, bgs = panel.getBinding().recyclerviewBg;
        // Three category rows are expected; the second row is tapped and shows three backgrounds.
        waitFor(() -> cats.getChildCount() == 3);
        cats.getChildAt(1).performClick();
        waitFor(() -> bgs.getChildCount() == 3);
        // The category's files are left empty, so the tapped background is downloaded again.
        for (File file : new File(loader.bgDir(), "Check").listFiles()) new FileOutputStream(file).close();
        // A background is tapped and the editor is closed at once, so its download is still
        // running when the panel goes away.
        bgs.getChildAt(1).performClick();
        activity.closeEditor();
        // Pending fragment transactions run now, so the panel is already removed before the
        // download ends.
        activity.getSupportFragmentManager().executePendingTransactions();
        // One of the emptied files gets bytes again, which shows that the download really
        // finished.
        waitFor(() -> new File(loader.bgDir(), "Check/check1.png").length() > 0 || new File(loader.bgDir(), "Check/check2.png").length() > 0);
        // A further 300 ms of wall time, while waitFor keeps idling the looper, lets any callback
        // posted after the download run.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
        // The late download must not reopen a panel.
        assertNull(activity.getEditorFragment());
    }

    @Test
    public void aTextColourPickKeepsTheOpacityChosenForTheText() {
        CollageActivity activity = open(photo(Color.RED));
        waitFor(() -> filled(activity.getBinding().puzzleView, 1));
        activity.findViewById(R.id.text_text).performClick();
        waitFor(() -> activity.getEditorFragment() instanceof TextEditorFragment
                && ((TextEditorFragment) activity.getEditorFragment()).getBinding().colorPanel.textColorTab.isSelected());
        TextEditorFragment panel = (TextEditorFragment) activity.getEditorFragment();
        android.widget.SeekBar opacity = panel.getBinding().colorPanel.opacitySeek;
        // The listener is also called by hand with fromUser true, as a drag by the user would call
        // it.
        opacity.setProgress(40);
        shadowOf(opacity).getOnSeekBarChangeListener().onProgressChanged(opacity, 40, true);
        // Picking black and then re-selecting the text colour tab must leave the seek bar at 40.
        panel.onColorSelected(GraColor.Companion.black());
        panel.getBinding().colorPanel.textColorTab.performClick();
        assertEquals(40, opacity.getProgress());
    }

    @Test
    public void anOutlinedTextWithNoTextShaderIsStillFilledWithItsOwnColour() {
        // The view is built alone, with no activity, and drawn straight into a bitmap.
        judi.com.kottlinbase.ui.view.OutlineTextView view =
                new judi.com.kottlinbase.ui.view.OutlineTextView(RuntimeEnvironment.getApplication(), null);
        view.setText("H");
        view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 100);
        view.setTextColor(Color.RED);
        // A spec of 0 means UNSPECIFIED with size 0, so the view picks its own size for the text
        // "H" at 100 px.
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The stroke is a one-colour blue GraColor; the fill must still be the text's own red.
        view.setStrokeColor(new GraColor("", new java.util.ArrayList<>(java.util.List.of(Color.BLUE)),
                android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM));
        view.setStrokeWidth(2f);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int red = 0;
        // Each pixel that is exactly red is counted; one is enough to show the fill was drawn.
        for (int x = 0; x < bitmap.getWidth(); x++) for (int y = 0; y < bitmap.getHeight(); y++) if (bitmap.getPixel(x, y) == Color.RED) red++;
        assertTrue(red > 0);
    }

    @Test
    public void aTappedTextStickerIsEditedAgainInItsPlace() {
        CollageActivity activity = open(photo(Color.RED));
        waitFor(() -> filled(activity.getBinding().puzzleView, 1));
        activity.findViewById(R.id.text_text).performClick();
        waitFor(() -> activity.getEditorFragment() instanceof TextEditorFragment);
        ((TextEditorFragment) activity.getEditorFragment()).getBinding().saveButton.performClick();
        StickerView stickers = activity.getBinding().stickerView;
        waitFor(() -> stickers.getStickers().size() == 1 && activity.getEditorFragment() == null);

        // getMappedCenter gives the centre after the sticker's matrix, so the tap lands on the
        // sticker where it is drawn.
        float[] center = stickers.getStickers().get(0).getMappedCenter();
        tap(stickers, center[0], center[1]);
        waitFor(() -> activity.getEditorFragment() instanceof TextEditorFragment);
        ((TextEditorFragment) activity.getEditorFragment()).getBinding().saveButton.performClick();
        waitFor(() -> activity.getEditorFragment() == null);
        // A second save after re-editing must replace the sticker in place, not add another, so
        // the count stays 1.
        assertEquals(1, stickers.getStickers().size());
    }

    @Test
    public void aColourGoesToTheOutlineInTheOutlinePanelAndToTheBackgroundElsewhere() {
        CollageActivity activity = open(photo(Color.RED));
        PuzzleView puzzle = activity.getBinding().puzzleView;
        waitFor(() -> filled(puzzle, 1) && activity.getEditorFragment() instanceof LayoutEditorFragment);
        // The tools control is expected to open the outline panel, PathEffectFragment.
        activity.findViewById(R.id.tools_text).performClick();
        waitFor(() -> activity.getEditorFragment() instanceof PathEffectFragment);
        // With the outline panel open, a colour turns on the piece outline in that colour and
        // leaves the background preview empty.
        activity.setColor(GraColor.Companion.black());
        assertTrue(puzzle.isNeedDrawPieceOuter() && puzzle.getPieceOuterColor() == Color.BLACK);
        assertTrue(activity.getBinding().photoPreview.isEmpty());

        activity.findViewById(R.id.background_text).performClick();
        waitFor(() -> activity.getEditorFragment() instanceof BgEditorFragment);
        // The same colour sent while the background panel is open sets the background preview
        // instead.
        activity.setColor(GraColor.Companion.black());
        assertFalse(activity.getBinding().photoPreview.isEmpty());
    }

    @Test
    public void aFilterResultArrivingAfterAnotherPieceIsTappedLeavesThatPieceAlone() throws Exception {
        CollageActivity activity = open(photo(Color.RED), photo(Color.RED));
        PuzzleView puzzle = activity.getBinding().puzzleView;
        waitFor(() -> filled(puzzle, 2));
        // Both bounds are read before any tap, from two all-red photos.
        RectF first = puzzle.allPiece().get(0).getArea().bounds(), second = puzzle.allPiece().get(1).getArea().bounds();
        tap(puzzle, first.centerX(), first.centerY());
        // A 512 by 512 all-black PNG is written and used as the LUT file.
        File lut = new File(activity.getFilesDir(), "black.png");
        Bitmap black = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(lut)) { black.compress(Bitmap.CompressFormat.PNG, 100, out); }
        // Running the looper lets the tap on the first piece take effect before the filter starts.
        shadowOf(Looper.getMainLooper()).idle();
        activity.applyLut(lut.getPath());
        // The filtered first piece is posted to the main looper, and the second piece is tapped before it runs.
        for (long end = System.currentTimeMillis() + 10_000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end; ) LockSupport.parkNanos(1_000_000);
        // This tap runs before the posted result, so the selected piece changes in between.
        tap(puzzle, second.centerX(), second.centerY());
        // Only now does the stale filter result run.
        shadowOf(Looper.getMainLooper()).idle();
        // The second piece must still be its unfiltered red.
        assertEquals(Color.RED, pixel(puzzle, (int) second.centerX(), (int) second.centerY()));
    }

    /** A MediaStore that takes no new images. */
    public static class FullMediaStore extends ContentProvider {
        /**
         * Each query and insert returns null and delete and update return 0, so inserting a new
         * image fails.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void aFailedSaveSaysSoAndTakesTheProgressDialogDown() {
        CollageActivity activity = open(photo(Color.RED));
        waitFor(() -> filled(activity.getBinding().puzzleView, 1));
        // The provider is registered under the MediaStore authority, so the activity's save insert
        // reaches it.
        Robolectric.buildContentProvider(FullMediaStore.class).create(MediaStore.AUTHORITY);
        activity.getBinding().saveButton.performClick();
        // Taken right after the click, the latest dialog is the progress dialog the save shows.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> activity.getString(R.string.save_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
        // A failed save must not open the result screen.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void aLayoutWithLargerSlotsReloadsThePhotosAtTheirNewSize() throws Exception {
        // A 1200 by 900 image, much larger than the slots, is read as a file uri, not through
        // MediaStore.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "large.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String large = Uri.fromFile(file).toString();
        // Four copies fill a layout of four small slots before the switch to two larger ones.
        CollageActivity activity = open(large, large, large, large);
        PuzzleView puzzle = activity.getBinding().puzzleView;
        waitFor(() -> filled(puzzle, 4));
        activity.onLayoutPicked(new Layout("", 0, 2, 0, null, ""));
        waitFor(() -> filled(puzzle, 2));
        PuzzlePiece piece = puzzle.allPiece().get(0);
        RectF slot = piece.getArea().bounds();
        // After the switch, the drawable's larger side must be at least the new slot's larger
        // side, so the photo was decoded again at the bigger size.
        assertTrue(Math.max(piece.getDrawable().getIntrinsicWidth(), piece.getDrawable().getIntrinsicHeight())
                >= (int) Math.max(slot.width(), slot.height()));
    }
}
