/*
 * Places from which a view can be opened, a tab or the sticker picker, labeled via toString.
 */
package com.app.analytics;

public enum ViewSource {
    Tab("Tab"),
    StickerPicker("Sticker Picker");

    private String label;

    ViewSource(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return label;
    }
}
