package com.app.util;

import android.view.View;

/** Whether a point on the screen lies on a view (see {@link ViewUtil}). */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static boolean isPointInside(int x, int y, View view) {
        return ViewUtil.isPointInView(x, y, view);
    }
}
