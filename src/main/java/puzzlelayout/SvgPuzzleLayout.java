package puzzlelayout;

import android.graphics.Path;

import com.xiaopo.flying.puzzle.PuzzleLayout;

import java.util.List;

/**
 * A layout with one area per SVG path. The paths are given at the view's size and follow the view
 * when it is resized.
 */
public class SvgPuzzleLayout extends PuzzleLayout {
    /** svgPath names the file the paths were read from ("" for none). */
    public SvgPuzzleLayout(String svgPath, List<Path> paths) {
        // The paths are passed on as given, already at the view's size; nothing is scaled here.
        setAreaPaths(paths);
    }
}
