// Stand-in for com.xiaopo.flying.puzzle.Area (PuzzleLayout library): one cell of a layout, held as a path.
package com.xiaopo.flying.puzzle;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

public class Area {
    private final Path path = new Path();
    private final RectF bounds = new RectF();

    protected void set(Path source) {
        path.set(source);
        path.computeBounds(bounds, true);
    }

    public Path areaPath() {
        return path;
    }

    public RectF bounds() {
        return bounds;
    }

    public float width() {
        return bounds.width();
    }

    public float height() {
        return bounds.height();
    }

    public boolean contains(float x, float y) {
        if (!bounds.contains(x, y)) return false;
        Region region = new Region();
        region.setPath(path, new Region((int) bounds.left - 1, (int) bounds.top - 1,
                (int) bounds.right + 1, (int) bounds.bottom + 1));
        return region.contains((int) x, (int) y);
    }
}
