/*
 * This test turns an SVG into puzzle areas. SvgDocument parses the markup, toAreaPaths converts
 * the paths of the "layout" group into Paths sized for the view, and SvgPuzzleLayout wraps them
 * for a PuzzleView. The test checks that the areas follow the view when it is laid out again at a
 * new size.
 */
package puzzlelayout;

import static org.junit.Assert.assertEquals;

import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.xiaopo.flying.puzzle.PuzzleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import svg.SvgDocument;

@RunWith(RobolectricTestRunner.class)
public class SvgPuzzleLayoutTest {
    /**
     * The 100 by 50 drawing splits into a left half (pic_1), a top-right quarter (pic_2) and a
     * bottom-right quarter (pic_3); the bg rect lies outside the layout group.
     */
    private static final String SVG = "<svg xmlns='http://www.w3.org/2000/svg' width='100' height='50' viewBox='0 0 100 50'>"
            + "<rect id='bg' width='100' height='50'/>"
            + "<g id='layout'><path id='pic_1' d='M0 0H50V50H0Z'/><path id='pic_2' d='M50 0H100V25H50Z'/>"
            + "<path id='pic_3' d='M50 25H100V50H50Z'/></g></svg>";

    @Test
    public void threeSvgPathsBecomeThreeAreasAtTheViewSize() throws Exception {
        SvgDocument svg = SvgDocument.parse(new ByteArrayInputStream(SVG.getBytes(StandardCharsets.UTF_8)));
        // Scaling the 100 by 50 drawing to 400 by 200 multiplies every coordinate by 4.
        List<Path> paths = svg.toAreaPaths("layout", 400, 200, 400, 200);
        PuzzleView view = new PuzzleView(RuntimeEnvironment.getApplication());
        layOut(view, 400, 200);
        view.setPuzzleLayout(new SvgPuzzleLayout("", paths));

        assertEquals(3, view.getPuzzleLayout().getAreaCount());
        // pic_2, spanning 50 to 100 across and 0 to 25 down, times 4 gives 200,0,400,100.
        assertEquals(new RectF(200, 0, 400, 100), view.getPuzzleLayout().getArea(1).bounds());
        layOut(view, 800, 400);
        // At 800 by 400 the same path scales by 8 to 400,0,800,200, so the areas are recomputed
        // whenever the view is laid out again.
        assertEquals(new RectF(400, 0, 800, 200), view.getPuzzleLayout().getArea(1).bounds());
    }

    private static void layOut(PuzzleView view, int width, int height) {
        // EXACTLY specs fix the view's size at the given pixels regardless of any layout params.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }
}
