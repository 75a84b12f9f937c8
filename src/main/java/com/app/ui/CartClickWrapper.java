package com.app.ui;

import android.view.View;

import com.app.AppLogger;

/**
 * The empty sticker picker's cart image opens the store through the listener given to it.
 */
final class CartClickWrapper implements View.OnClickListener {
    final StickerPicker picker;
    final View.OnClickListener listener;

    CartClickWrapper(StickerPicker picker, View.OnClickListener listener) {
        this.picker = picker;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("sticker cart Clicked", StickerPicker.class);
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
