// Stand-in for com.xiaopo.flying.sticker.BitmapStickerIcon (wuapnjie's StickerView fork, not served): an
// icon drawn at one corner of the selected sticker, with the event it runs.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {
    public static final int LEFT_TOP = 0, RIGHT_TOP = 1, LEFT_BOTTOM = 2, RIGHT_BOTTOM = 3;

    private final Drawable drawable;
    private final int gravity;
    private StickerIconEvent iconEvent;
    private float x, y;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public int getGravity() {
        return gravity;
    }

    void draw(Canvas canvas, float x, float y, float radius, Paint paint) {
        this.x = x;
        this.y = y;
        if (drawable == null) {
            paint.setColor(Color.DKGRAY);
            canvas.drawCircle(x, y, radius, paint);
            return;
        }
        drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
        drawable.draw(canvas);
    }

    boolean isHit(float touchX, float touchY, float radius) {
        float dx = touchX - x, dy = touchY - y;
        // In this stub a touch hits the icon only within one radius of its centre. The StickerView
        // library's icon lookup takes touches out to twice the icon radius.
        return dx * dx + dy * dy <= radius * radius;
    }
}
