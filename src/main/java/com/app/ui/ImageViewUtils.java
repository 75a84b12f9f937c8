package com.app.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Height animations of image views.
 */
public final class ImageViewUtils {

    private static final long HEIGHT_ANIMATION_DURATION = 200L;

    private ImageViewUtils() {
    }

    /** Animates the view's height from fromHeight to toHeight. */
    public static void animateHeight(View view, int fromHeight, int toHeight) {
        Animation animation = new HeightAnimation2(toHeight, view, fromHeight);
        animation.setDuration(HEIGHT_ANIMATION_DURATION);
        view.startAnimation(animation);
    }

    /** Animates the view's height from its present layout height to toHeight. */
    public static void animateHeight(View view, int toHeight) {
        animateHeight(view, view.getLayoutParams().height, toHeight);
    }
}
