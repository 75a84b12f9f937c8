package com.calvilio.util.image;

/**
 * Settings of an {@link ImageCache}: the share of the app's memory it may fill.
 */
public final class ImageOptions {
    /** Share of the maximum heap the memory cache may use. */
    float memoryFraction = 0.1f;

    public final void setCacheFraction(float fraction) {
        memoryFraction = fraction;
    }
}
