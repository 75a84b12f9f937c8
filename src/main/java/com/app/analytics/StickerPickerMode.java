/*
 * Where a sent sticker was selected, picker or recents, labeled for analytics.
 */
package com.app.analytics;

// Sticker picker modes for analytics.
public enum StickerPickerMode {
    Picker("Picker"),
    Recents("Recents");

    private String label;

    StickerPickerMode(String label) {
        this.label = label;
    }

    /**
     * True maps to "Picker" and false to "Recents"; StickerSentTask always passes true.
     */
    public static final String sourceName(boolean pickerType) {
        return pickerType ? Picker.toString() : Recents.toString();
    }

    @Override
    public final String toString() {
        return label;
    }
}
