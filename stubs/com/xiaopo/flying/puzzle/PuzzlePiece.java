// Stand-in for com.xiaopo.flying.puzzle.PuzzlePiece (PuzzleLayout library): an image placed in one area,
// filling it (centre crop) and then moved, zoomed, turned and flipped about the area's centre.
package com.xiaopo.flying.puzzle;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class PuzzlePiece {
    private static final float MAX_ZOOM = 4f;
    private Drawable drawable;
    private Area area;
    private String path;
    private final String name;
    private final boolean locked;
    private final PuzzleView.PieceType type;
    private final Matrix initial;
    private float zoom = 1f, radians, dx, dy;
    private boolean flipX, flipY;

    PuzzlePiece(String name, Drawable drawable, Matrix initial, String path, boolean locked,
                PuzzleView.PieceType type, Area area) {
        this.name = name;
        this.drawable = drawable;
        this.initial = initial;
        this.path = path;
        this.locked = locked;
        this.type = type;
        this.area = area;
    }

    /** A piece showing the drawable in the area, shrunk by padding on each side. */
    public static PuzzlePiece create(Area area, Drawable drawable, float padding) {
        if (padding > 0) {
            RectF b = area.bounds();
            Matrix shrink = new Matrix();
            shrink.setScale((b.width() - 2 * padding) / b.width(), (b.height() - 2 * padding) / b.height(),
                    b.centerX(), b.centerY());
            Path shrunk = new Path();
            area.areaPath().transform(shrink, shrunk);
            area = new Area();
            area.set(shrunk);
        }
        return new PuzzlePiece("", drawable, null, "", false, PuzzleView.PieceType.NORMAL, area);
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public Area getArea() {
        return area;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /** An empty slot: a placeholder put in with the path "empty". */
    public boolean isEmpty() {
        return "empty".equals(path);
    }

    public boolean isLocked() {
        return locked;
    }

    PuzzleView.PieceType getType() {
        return type;
    }

    void setArea(Area area) {
        this.area = area;
    }

    void setDrawable(Drawable drawable, String path) {
        this.drawable = drawable;
        this.path = path;
    }

    void reset() {
        zoom = 1f;
        radians = dx = dy = 0;
        flipX = flipY = false;
    }

    void translate(float x, float y) {
        dx += x;
        dy += y;
    }

    boolean zoom(float factor) {
        float next = zoom * factor;
        if (next < 1f || next > MAX_ZOOM) return false;
        zoom = next;
        return true;
    }

    void setRotation(float radians) {
        this.radians = radians;
    }

    void flip(boolean horizontal) {
        if (horizontal) flipX = !flipX;
        else flipY = !flipY;
    }

    int width() {
        int w = drawable == null ? -1 : drawable.getIntrinsicWidth();
        return w > 0 ? w : Math.max(1, (int) area.width());
    }

    int height() {
        int h = drawable == null ? -1 : drawable.getIntrinsicHeight();
        return h > 0 ? h : Math.max(1, (int) area.height());
    }

    /** Where the drawable, at (0, 0, width(), height()), is drawn. */
    Matrix matrix() {
        Matrix m = new Matrix();
        RectF b = area.bounds();
        if (initial != null) {
            m.set(initial);
        } else if (type == PuzzleView.PieceType.PNG) {
            m.setRectToRect(new RectF(0, 0, width(), height()), b, Matrix.ScaleToFit.FILL);
        } else {
            float scale = Math.max(b.width() / width(), b.height() / height());
            m.setScale(scale, scale);
            m.postTranslate(b.centerX() - width() * scale / 2, b.centerY() - height() * scale / 2);
        }
        m.postScale(flipX ? -zoom : zoom, flipY ? -zoom : zoom, b.centerX(), b.centerY());
        m.postRotate((float) Math.toDegrees(radians), b.centerX(), b.centerY());
        m.postTranslate(dx, dy);
        return m;
    }

    /** Draws the drawable clipped to the area (PNG pieces unclipped). */
    public void draw(Canvas canvas) {
        if (drawable == null) return;
        canvas.save();
        if (type == PuzzleView.PieceType.NORMAL) canvas.clipPath(area.areaPath());
        canvas.concat(matrix());
        drawable.setBounds(0, 0, width(), height());
        drawable.draw(canvas);
        canvas.restore();
    }
}
