package layouts;

import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;
import com.xiaopo.flying.puzzle.straight.StraightPuzzleLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import judi.com.kottlinbase.model.Layout;

/** The built-in grid layouts, asked for by type (Layout.SLANT or Layout.STRAIGHT), piece count and theme. */
public class PuzzleUtils {
    /** The theme-th layout of the type for the piece count, or null when there is none. */
    public static PuzzleLayout getPuzzleLayout(int type, int pieceCount, int themeId) {
        // Any other type gives an empty list, so the result is null.
        List<PuzzleLayout> layouts = type == Layout.Companion.getSLANT() ? SlantPuzzleLayout.get(pieceCount)
                : type == Layout.Companion.getSTRAIGHT() ? StraightPuzzleLayout.get(pieceCount)
                : Collections.<PuzzleLayout>emptyList();
        // themeId is an index into the library's order of layouts for that count.
        return themeId >= 0 && themeId < layouts.size() ? layouts.get(themeId) : null;
    }

    /** All layouts for the piece count, straight ones first; empty for counts outside 1..10. */
    public static List<PuzzleLayout> getPuzzleLayouts(int pieceCount) {
        List<PuzzleLayout> layouts = new ArrayList<>();
        // Counts outside 1..10 return the empty list without asking the library.
        if (pieceCount < 1 || pieceCount > 10) return layouts;
        // Straight layouts come first, so slant indexes start after the straight count.
        layouts.addAll(StraightPuzzleLayout.get(pieceCount));
        layouts.addAll(SlantPuzzleLayout.get(pieceCount));
        return layouts;
    }
}
