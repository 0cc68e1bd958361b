// Stand-in for com.xiaopo.flying.sticker.DrawableSticker (wuapnjie's StickerView fork, not served): a named
// sticker that shows a drawable at its intrinsic size.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {
    private Drawable drawable;

    public DrawableSticker(Drawable drawable, String name) {
        super(name);
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getWidth() {
        // In this stub a null drawable, or a negative intrinsic width, gives 0. The library's
        // DrawableSticker returns the drawable's intrinsic width as it is, so a drawable with no
        // intrinsic size gives -1 there.
        return drawable == null ? 0 : Math.max(drawable.getIntrinsicWidth(), 0);
    }

    @Override
    public int getHeight() {
        return drawable == null ? 0 : Math.max(drawable.getIntrinsicHeight(), 0);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
    }

    @Override
    public Sticker copy() {
        return copyStateTo(new DrawableSticker(copyOf(drawable), getName() + "_" + System.nanoTime()));
    }

    static Drawable copyOf(Drawable drawable) {
        if (drawable == null || drawable.getConstantState() == null) {
            return drawable;
        }
        return drawable.getConstantState().newDrawable().mutate();
    }
}
