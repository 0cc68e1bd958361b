// Stand-in for com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout (PuzzleLayout library): grid layouts whose
// inner lines lean.
package com.xiaopo.flying.puzzle.slant;

import com.xiaopo.flying.puzzle.PuzzleLayout;

import java.util.List;

public class SlantPuzzleLayout extends PuzzleLayout {
    private SlantPuzzleLayout(float[][] cells) {
        super(cells);
    }

    /** The layouts (themes, in a fixed order) for a piece count of 2 or more, new objects on each call. */
    public static List<PuzzleLayout> get(int pieceCount) {
        return grids(pieceCount, 0.08f, SlantPuzzleLayout::new);
    }
}
