package com.app.ui;

import com.calvilio.request.Sticker;

/**
 * Told which sticker was picked and at what position of its pack.
 */
public interface StickerPickerListener {
    void onStickerSelected(Sticker sticker, int position);
}
