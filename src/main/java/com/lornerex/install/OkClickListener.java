/*
 * Builds a market view intent for the cloud app's package and starts it from the fragment. The
 * dialog is dismissed whether or not an app store accepted the intent.
 */
package com.lornerex.install;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.app.AppLogger;

/** Opens the app store page of the cloud app, then closes the prompt. */
final class OkClickListener implements View.OnClickListener {
    final InterstitialDialogFragment fragment;
    final DialogFragment dialog;

    OkClickListener(InterstitialDialogFragment fragment, DialogFragment dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ChooserLauncher.CHOOSER_PACKAGE));
        try {
            // Started from the fragment, so the store opens over the hosting activity.
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLogger.logWarningMessage("No app store to install " + ChooserLauncher.CHOOSER_PACKAGE);
        }
        // This runs after the catch too, so on a device with no store the prompt still closes.
        dialog.dismiss();
    }
}
