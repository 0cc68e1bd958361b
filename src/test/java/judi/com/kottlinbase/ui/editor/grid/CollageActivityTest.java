package judi.com.kottlinbase.ui.editor.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static judi.com.kottlinbase.ui.editor.free.FreeCollageActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import com.xiaopo.flying.puzzle.PuzzlePiece;
import com.xiaopo.flying.puzzle.PuzzleView;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import judi.com.kottlinbase.model.Layout;
import judi.com.kottlinbase.ui.result.ResultDetailActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The grid collage: photos from MediaStore fill a layout, get a ratio and a sticker, and are saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {
    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A photo as Home passes it: the content uri of an image inserted into MediaStore. */
    private static String photo(int color) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        byte[] bytes = png(color);
        shadowOf(resolver).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        return uri.toString();
    }

    private static CollageActivity open(String... paths) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageActivity.class);
        intent.putExtra("arg_paths", paths);
        return Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
    }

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

        activity.onLayoutPicked(new Layout("", 0, 2, 0, null, ""));
        waitFor(() -> filled(puzzle, 2) && puzzle.getPuzzleLayout().getAreaCount() == 2);
        activity.setAspectRatio(4f, 3f);

        File sticker = new File(activity.getFilesDir(), "sticker.png");
        try (FileOutputStream out = new FileOutputStream(sticker)) {
            out.write(png(Color.GREEN));
        }
        activity.onStickerPicked(sticker.getPath());
        waitFor(() -> activity.getBinding().stickerView.getStickers().size() == 1);

        activity.getBinding().saveButton.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultDetailActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getStringExtra("arg_uri").startsWith("content://"));
    }
}
