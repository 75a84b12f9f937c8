/*
 * Ways a user can reach a sticker: full view, store, panel traversal or link; toString gives the
 * readable label, such as "Full Sticker".
 */
package com.app.analytics;

// Sticker entry points for analytics.
public enum StickerEntryPoint {
    FullSticker("Full Sticker"),
    Store("Store"),
    PanelTraversal("Panel Traversal"),
    Link("Link");

    private String label;

    StickerEntryPoint(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return label;
    }
}
