package com.calvilio.ui.messages;

/**
 * Callback called when a sticker item is clicked.
 */
public interface StickerClickCallback {
    /**
     * The item's message field holds the sticker message that was last bound.
     */
    void onStickerClicked(StickerItem item);
}
