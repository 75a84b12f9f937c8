/*
 * Forwards a click on a sticker view to its item's callback after logging the gesture. When there
 * is no callback, the click is only logged.
 */
package com.calvilio.ui.messages;

import android.view.View;

import com.app.AppLogger;

final class StickerClickListener implements View.OnClickListener {
    final StickerItem item;

    StickerClickListener(StickerItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AppLogger.logGestureEvent("Sticker Clicked", StickerItem.class);
        if (item.clickCallback != null){
            item.clickCallback.onStickerClicked(item);
        }
    }
}
