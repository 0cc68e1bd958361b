// Stand-in for com.xiaopo.flying.sticker.SplitView (wuapnjie's StickerView fork, not served): the sticker
// view of the Polaroid editor, whose pieces are cut from one template bitmap.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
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

    public void flipSelected() {
        flipCurrentSticker(FLIP_HORIZONTALLY);
    }
}
