// Stand-in for com.xiaopo.flying.sticker's horizontal flip event (wuapnjie's StickerView fork, not served).
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class FlipIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.flipCurrentSticker(StickerView.FLIP_HORIZONTALLY);
    }
}
