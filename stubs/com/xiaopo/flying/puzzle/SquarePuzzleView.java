// Stand-in for com.xiaopo.flying.puzzle.SquarePuzzleView (PuzzleLayout library): a PuzzleView kept square.
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.util.AttributeSet;

public class SquarePuzzleView extends PuzzleView {
    public SquarePuzzleView(Context context) {
        this(context, null);
    }

    public SquarePuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAspectRatio(1, 1);
    }
}
