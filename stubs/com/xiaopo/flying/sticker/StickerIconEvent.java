// Stand-in for com.xiaopo.flying.sticker.StickerIconEvent (wuapnjie's StickerView fork, not served): what a
// corner icon does when it is touched.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {
    default void onActionDown(StickerView view, MotionEvent event) {
    }

    default void onActionMove(StickerView view, MotionEvent event) {
    }

    void onActionUp(StickerView view, MotionEvent event);
}
