/*
 * Each tracked event carries a readable label that toString returns in place of the constant name,
 * so StickerSentEvent prints as "Sticker Sent Event".
 */
package com.app.analytics;

// List of events tracked.
public enum AnalyticsEvent {
    DailyEvent("Daily Event"),
    StickerFullViewEvent("Full Sticker View Event"),
    StickerDetailsViewEvent("Sticker Details View Event"),
    StickerPurchaseEvent("Sticker Purchase Event"),
    StickerStoreView("Sticker Store View"),
    StickerSentEvent("Sticker Sent Event"),
    StickerReceiveEvent("Sticker Receive Event");

    /**
     * Set only by the constructor.
     */
    private String label;

    AnalyticsEvent(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return label;
    }
}
