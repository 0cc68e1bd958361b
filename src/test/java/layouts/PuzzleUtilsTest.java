/*
 * These tests check PuzzleUtils: how many layouts exist for each photo count, and which lookups by
 * type, count and theme return a layout or null.
 */
package layouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.xiaopo.flying.puzzle.PuzzleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PuzzleUtilsTest {
    @Test
    public void eachLayoutForNPhotosHasNAreasInsideItsBounds() {
        for (int n = 1; n <= 10; n++) {
            List<PuzzleLayout> layouts = PuzzleUtils.getPuzzleLayouts(n);
            assertFalse(layouts.isEmpty());
            for (PuzzleLayout layout : layouts) {
                // Areas are placed against a 300 by 300 square, so every area must fit inside it
                // with a width greater than zero.
                layout.setOuterBounds(new RectF(0, 0, 300, 300));
                assertEquals(n, layout.getAreaCount());
                for (int i = 0; i < n; i++) {
                    RectF area = layout.getArea(i).bounds();
                    assertTrue(area.width() > 0 && new RectF(0, 0, 300, 300).contains(area));
                }
            }
        }
        // Layouts exist for 1 to 10 photos only; 11 gives an empty list.
        assertTrue(PuzzleUtils.getPuzzleLayouts(11).isEmpty());
    }

    @Test
    public void aLayoutIsAskedForByTypeCountAndTheme() {
        // Type 0, 3 photos and theme 1 give a three-area layout, while type 1 with theme 8 and
        // type 2 with 2 photos give null.
        assertEquals(3, PuzzleUtils.getPuzzleLayout(0, 3, 1).getAreaCount());
        assertNull(PuzzleUtils.getPuzzleLayout(1, 2, 8));
        assertNull(PuzzleUtils.getPuzzleLayout(2, 2, 0));
    }
}
