// Stand-in for com.xiaopo.flying.sticker.DeleteIconEvent (wuapnjie's StickerView fork, not served).
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}
