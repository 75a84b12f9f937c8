package com.app.util;

import android.view.View;

/** Whether a point on the screen lies on a view. */
public final class ViewUtil {
    private ViewUtil() {
    }

    public static boolean isPointInView(float x, float y, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return x >= location[0] && x < location[0] + view.getWidth() && y >= location[1]
                && y < location[1] + view.getHeight();
    }
}
