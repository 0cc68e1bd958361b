// Stand-in for com.xiaopo.flying.sticker.ZoomIconEvent (wuapnjie's StickerView fork, not served): dragging
// the icon zooms and rotates the sticker about its centre.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        // Only the move is handled here; onActionUp stays empty, whereas the library reports the
        // finished zoom to the sticker operation listener.
        view.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
    }
}
