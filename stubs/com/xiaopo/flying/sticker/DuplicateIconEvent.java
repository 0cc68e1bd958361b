// Stand-in for the duplicate event of com.xiaopo.flying.sticker (wuapnjie's StickerView fork, not served).
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class DuplicateIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.duplicateCurrentSticker();
    }
}
