package com.app.util;

import android.content.Context;

/** Shows a message (see {@link ActivityUtils#showMessage(Context, String)}). */
public final class MessageUtils {
    private MessageUtils() {
    }

    public static void showMessage(Context context, String text) {
        ActivityUtils.showMessage(context, text);
    }
}
