package com.app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.app.AppLogger;

/**
 * Hands content to other apps.
 */
public final class ShareUtils {

    private ShareUtils() {
    }

    /**
     * Offers the file to the apps that take its type; the pick comes back under requestCode.
     */
    public static void share(Activity activity, int requestCode, Uri uri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
        } catch (ActivityNotFoundException e) {
            AppLogger.logError(e);
        }
    }
}
