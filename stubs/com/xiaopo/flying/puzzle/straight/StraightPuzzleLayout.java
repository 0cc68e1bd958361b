// Stand-in for com.xiaopo.flying.puzzle.straight.StraightPuzzleLayout (PuzzleLayout library): grid layouts
// of upright rectangles.
package com.xiaopo.flying.puzzle.straight;

import com.xiaopo.flying.puzzle.PuzzleLayout;

import java.util.List;

public class StraightPuzzleLayout extends PuzzleLayout {
    private StraightPuzzleLayout(float[][] cells) {
        super(cells);
    }

    /** The layouts (themes, in a fixed order) for a piece count, new objects on each call. */
    public static List<PuzzleLayout> get(int pieceCount) {
        return grids(pieceCount, 0f, StraightPuzzleLayout::new);
    }
}
