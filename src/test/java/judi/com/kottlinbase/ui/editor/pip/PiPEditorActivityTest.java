/*
 * These Robolectric tests drive PiPEditorActivity with native graphics: one photo goes in as a
 * file uri, and openWith waits until the piece whose name contains "pic" holds that path. The file
 * has its own waitFor, which runs the main looper in 50 ms steps and fails the test if the
 * condition still does not hold after 10 s. Rendered colours are read with
 * CollageActivityTest.pixel on photos whose left half is red, so a quarter of the way into a slot
 * shows red until a flip or a filter changes it. The tests cover loading a PiP pack and saving it,
 * replacing and flipping the photo, applying a filter, and back handling.
 */
package judi.com.kottlinbase.ui.editor.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static judi.com.kottlinbase.ui.editor.grid.CollageActivityTest.pixel;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import androidx.recyclerview.widget.RecyclerView;
import app.album.AlbumPickerFragment;
import app.album.FilterEditorFragment;
import app.album.PipListFragment;
import com.xiaopo.flying.puzzle.PuzzlePiece;
import com.xiaopo.flying.puzzle.PuzzleView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import judi.com.kottlinbase.R;
import judi.com.kottlinbase.ui.editor.free.FreeCollageActivityTest;
import judi.com.kottlinbase.ui.result.ResultDetailActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Picture in picture: the photo in the template's slot, a downloaded PiP pack, save, replace and delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PiPEditorActivityTest {
    /**
     * Photos are written here under fixed names, so a second call with the same name overwrites
     * the file.
     */
    private final File dir = RuntimeEnvironment.getApplication().getFilesDir();

    /** A photo red on its left half and the given colour on its right half; the main looper runs until the condition holds. */
    private String photo(String name, int right) throws Exception {
        // 40 by 40 pixels, with columns 20 to 39 set to the chosen colour.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int x = 20; x < 40; x++) for (int y = 0; y < 40; y++) bitmap.setPixel(x, y, right);
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
        return Uri.fromFile(file).toString();
    }

    /**
     * Each pass advances the main looper clock by 50 ms and runs the tasks due by then; the loop
     * ends once the condition holds or 10 s of wall time pass.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The condition is checked once more, so a timeout fails here with an assertion.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Gives the first piece whose name contains "pic", or null when there is none or the pieces
     * are not built yet.
     */
    private static PuzzlePiece slot(PuzzleView view) {
        for (PuzzlePiece piece : view.allPiece()) if (piece.getName().contains("pic")) return piece;
        return null;
    }

    private PiPEditorActivity openWith(String photo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PiPEditorActivity.class);
        intent.putExtra("arg_paths", new String[] {photo});
        PiPEditorActivity activity = Robolectric.buildActivity(PiPEditorActivity.class, intent).setup().get();
        PuzzleView view = activity.getBinding().puzzleView;
        // slot is checked for null first, because the template's pieces may not exist yet when
        // polling starts.
        waitFor(() -> slot(view) != null && photo.equals(slot(view).getPath()));
        return activity;
    }

    @Test
    public void photoInDefaultTemplateThenADownloadedPipPackIsSavedToTheResultScreen() throws Exception {
        String photo = photo("photo", Color.BLUE);
        PiPEditorActivity activity = openWith(photo);
        PuzzleView view = activity.getBinding().puzzleView;
        // Before any pack is chosen, the template has only the photo's piece.
        assertEquals(1, view.allPiece().size());
        assertTrue(activity.blurPaths().contains(photo));

        // The PiP list panel is expected to open without any user action.
        waitFor(() -> activity.getEditorFragment() instanceof PipListFragment);
        RecyclerView list = activity.getEditorFragment().requireView().findViewById(R.id.list);
        waitFor(() -> list.getChildCount() > 0);
        // Tapping the first pack is expected to add a second piece, a locked frame whose path ends
        // in frame.png, above the photo.
        list.getChildAt(0).performClick();
        waitFor(() -> view.allPiece().size() == 2);
        List<PuzzlePiece> pieces = view.allPiece();
        assertEquals(photo, pieces.get(0).getPath());
        assertTrue(pieces.get(1).isLocked());
        assertTrue(pieces.get(1).getPath().endsWith("frame.png"));
        // The photo's red half shows through the frame's window, on screen and in the saved picture.
        RectF window = pieces.get(0).getArea().bounds();
        // A quarter of the window's width in lies over the photo's red left half.
        int x = (int) (window.left + window.width() / 4), y = (int) window.centerY();
        assertEquals(Color.RED, pixel(view, x, y));

        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The save is the first insert into the MediaStore here, so it gets id 1.
        shadowOf(activity.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved);
        // btn1 is the control that starts the save.
        activity.getBinding().btn1.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertTrue(result.getStringExtra("arg_uri").startsWith("content://")
                && result.getComponent().getClassName().equals(ResultDetailActivity.class.getName()));
        // The saved bytes are decoded and read at the same coordinates as the on-screen check.
        assertEquals(Color.RED, BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size()).getPixel(x, y));
    }

    @Test
    public void replacePutsThePickedPhotoInTheSlotAndDeleteUndoesTheFlip() throws Exception {
        PiPEditorActivity activity = openWith(photo("photo", Color.BLUE));
        PuzzleView view = activity.getBinding().puzzleView;
        // The slot is selected by its name, with no tap, before the replace control is used.
        view.setHandlingPiece("pic");
        activity.findViewById(R.id.replace).performClick();
        waitFor(() -> activity.getEditorFragment() instanceof AlbumPickerFragment);
        String green = photo("green", Color.GREEN);
        activity.onMediaItemSelected(green);
        waitFor(() -> green.equals(slot(view).getPath()));

        RectF bounds = slot(view).getArea().bounds();
        int x = (int) (bounds.left + bounds.width() / 4), y = (int) bounds.centerY();
        // The rotate control is expected to mirror the photo, putting the green half at the
        // checked point.
        activity.findViewById(R.id.rotate).performClick();
        assertEquals(Color.GREEN, pixel(view, x, y));
        // The delete control is expected to bring red back at that point, undoing the flip.
        activity.findViewById(R.id.delete).performClick();
        assertEquals(Color.RED, pixel(view, x, y));
    }

    @Test
    public void aFilterFromTheFilterPanelRecoloursTheSelectedPhoto() throws Exception {
        PiPEditorActivity activity = openWith(photo("photo", Color.BLUE));
        PuzzleView view = activity.getBinding().puzzleView;
        // Filter data is fetched first, so the filter panel has categories to show.
        activity.getResourceLoader().fetchFilterData(null);
        waitFor(() -> !activity.getResourceLoader().loadFilterCats().isEmpty());
        view.setHandlingPiece("pic");
        RectF bounds = slot(view).getArea().bounds();
        // before keeps the unfiltered colour; the later wait compares against it.
        int x = (int) (bounds.left + bounds.width() / 4), y = (int) bounds.centerY(), before = pixel(view, x, y);
        // The flipHorizontal control is expected to open the filter panel.
        activity.findViewById(R.id.flipHorizontal).performClick();
        waitFor(() -> activity.getEditorFragment() instanceof FilterEditorFragment);
        RecyclerView categories = activity.getEditorFragment().requireView().findViewById(R.id.categoryList);
        waitFor(() -> categories.getChildCount() > 0);
        categories.getChildAt(0).performClick();
        RecyclerView filters = activity.getEditorFragment().requireView().findViewById(R.id.filterList);
        waitFor(() -> filters.getChildCount() > 1);
        // The second filter row is picked; the wait only needs a row at index 1 to exist.
        filters.getChildAt(1).performClick();
        waitFor(() -> pixel(view, x, y) != before);
        // The activity's current adjustment must point at a LUT image ending in .png.
        assertTrue(activity.currentAdjust().getLut().endsWith(".png"));
    }

    @Test
    public void backClosesTheFrameListThenAsksBeforeLeaving() throws Exception {
        PiPEditorActivity activity = openWith(photo("photo", Color.BLUE));
        waitFor(() -> activity.getEditorFragment() instanceof PipListFragment);
        // The shared helper's result is compared with the warning text shown before leaving.
        assertEquals(activity.getString(R.string.alert_can_not_back), FreeCollageActivityTest.backPastThePanel(activity));
    }
}
