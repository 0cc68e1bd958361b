// Stand-in for com.xiaopo.flying.sticker.Sticker (a fork of wuapnjie's StickerView library, not served):
// a named item placed on a StickerView by its matrix.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public abstract class Sticker {
    /** The type of a photo piece: the view draws its shadow and outline. */
    public static final int TYPE_PIECE = 4;

    private final String name;
    private final Matrix matrix = new Matrix();
    private boolean movable, rotatable, scalable;
    private int type;

    protected Sticker(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    public void setRotatable(boolean rotatable) {
        this.rotatable = rotatable;
    }

    public void setScalable(boolean scalable) {
        this.scalable = scalable;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isMovable() {
        return movable;
    }

    public boolean isRotatable() {
        return rotatable;
    }

    public boolean isScalable() {
        return scalable;
    }

    public int getType() {
        return type;
    }

    /** The shape the sticker is clipped to, in its own coordinates; null when it is not clipped. */
    public Path getClipPath() {
        return null;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void setDrawable(Drawable drawable);

    /** Draws the sticker in its own coordinates; the caller applies the matrix. */
    protected abstract void drawContent(Canvas canvas);

    /** A new sticker with the same content, flags and matrix, named as a copy of this one. */
    public abstract Sticker copy();

    /** The outline of the sticker in its own coordinates: its clip shape or its bounds. */
    public Path getShape() {
        Path shape = new Path();
        shape.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        return shape;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    /** Corner points (left-top, right-top, left-bottom, right-bottom) in view coordinates. */
    public float[] getMappedCorners() {
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    public float[] getMappedCenter() {
        float[] center = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(center);
        return center;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return shapeContains(point[0], point[1]);
    }

    /** Whether a point in the sticker's own coordinates is on it. */
    protected boolean shapeContains(float x, float y) {
        return new RectF(0, 0, getWidth(), getHeight()).contains(x, y);
    }

    protected <T extends Sticker> T copyStateTo(T copy) {
        copy.getMatrix().set(matrix);
        copy.setMovable(movable);
        copy.setRotatable(rotatable);
        copy.setScalable(scalable);
        copy.setType(type);
        return copy;
    }
}
