// Stand-in for com.xiaopo.flying.sticker.SplitView (wuapnjie's StickerView fork, not served): the sticker
// view of the Polaroid editor, whose pieces are cut from one template bitmap.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;

public class SplitView extends StickerView {
    private Bitmap bitmap;

    public SplitView(Context context) {
        super(context);
    }

    public SplitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The template bitmap the pieces are cut from. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * A piece with a clip path is laid over the template as the view shows it (the view's largest box of the photo's
     * shape, from its top left), and its clip path is taken in that box: each piece covers its own part of the photo.
     */
    @Override
    public void addSticker(Sticker sticker, int position, boolean select) {
        super.addSticker(sticker, position, select);
        if (sticker instanceof PieceSticker && sticker.getClipPath() != null && getWidth() > 0 && sticker.getHeight() > 0) {
            float aspect = (float) sticker.getWidth() / sticker.getHeight();
            RectF frame = new RectF(0, 0, Math.min(getWidth(), getHeight() * aspect), Math.min(getHeight(), getWidth() / aspect));
            ((PieceSticker) sticker).setClipFrame(frame);
            sticker.getMatrix().setRectToRect(new RectF(0, 0, sticker.getWidth(), sticker.getHeight()), frame, Matrix.ScaleToFit.FILL);
        }
    }

    public void flipSelected() {
        flipCurrentSticker(FLIP_HORIZONTALLY);
    }
}
