// Stand-in for com.xiaopo.flying.sticker.PieceSticker (wuapnjie's StickerView fork, not served): a photo
// piece, named by its image path, whose drawable is clipped to a shape.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

public class PieceSticker extends DrawableSticker {
    private Path clipPath;
    private RectF clipFrame;
    private Object pieceEffect;

    public PieceSticker(Drawable drawable, String path) {
        super(drawable, path);
    }

    /** The shape, in any coordinates: its bounds are scaled to fit the photo, centred. Null shows the whole photo. */
    public void setClipPath(Path clipPath) {
        this.clipPath = clipPath;
        clipFrame = null;
    }

    /** The frame the clip path was drawn in (SplitView's view), fitted to the photo in place of the path's bounds. */
    void setClipFrame(RectF clipFrame) {
        this.clipFrame = clipFrame;
    }

    @Override
    public Path getClipPath() {
        return clipPath;
    }

    /** The puzzle piece built for this sticker's area; kept with the sticker and handed on to its copies. */
    public void setPieceEffect(Object pieceEffect) {
        this.pieceEffect = pieceEffect;
    }

    @Override
    public Path getShape() {
        if (clipPath == null) {
            return super.getShape();
        }
        RectF bounds = new RectF();
        clipPath.computeBounds(bounds, true);
        if (clipFrame != null) {
            bounds.set(clipFrame);
        }
        Matrix fit = new Matrix();
        fit.setRectToRect(bounds, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        Path shape = new Path();
        clipPath.transform(fit, shape);
        return shape;
    }

    /** A touch hits the piece only inside its shape. */
    @Override
    protected boolean shapeContains(float x, float y) {
        if (clipPath == null) {
            return super.shapeContains(x, y);
        }
        Region region = new Region();
        region.setPath(getShape(), new Region(0, 0, getWidth(), getHeight()));
        return region.contains((int) x, (int) y);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        canvas.save();
        canvas.clipPath(getShape());
        super.drawContent(canvas);
        canvas.restore();
    }

    @Override
    public Sticker copy() {
        PieceSticker copy = copyStateTo(new PieceSticker(copyOf(getDrawable()), getName()));
        copy.setClipPath(clipPath == null ? null : new Path(clipPath));
        copy.setClipFrame(clipFrame);
        copy.setPieceEffect(pieceEffect);
        return copy;
    }
}
