package com.app.util;

import android.app.Activity;

/** Hides the soft keyboard (see {@link ActivityUtils#hideKeyboard(Activity)}). */
public final class UiUtils {
    private UiUtils() {
    }

    public static void hideSoftKeyboard(Activity activity) {
        ActivityUtils.hideKeyboard(activity);
    }
}
