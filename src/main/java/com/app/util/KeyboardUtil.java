package com.app.util;

import android.app.Activity;

/** Hides the soft keyboard (see {@link ActivityUtils#hideKeyboard(Activity)}). */
public final class KeyboardUtil {
    private KeyboardUtil() {
    }

    public static void hideKeyboard(Activity activity) {
        ActivityUtils.hideKeyboard(activity);
    }
}
