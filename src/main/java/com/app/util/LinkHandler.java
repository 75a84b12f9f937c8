/*
 * Opens a link by sending a view intent for the parsed URI to whichever activity handles it.
 */
package com.app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.app.AppLogger;

/** Opens a link in the app that handles it. */
public final class LinkHandler {
    private LinkHandler() {
    }

    public static void handle(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Needed so the activity can be started from a context that is not itself an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can open the link, the failure is only logged and the user sees nothing.
            AppLogger.logError(e);
        }
    }
}
