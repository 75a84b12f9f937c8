/*
 * Click handler for the upgrade button of a QuickShareBrirotoView: it logs the tap, then opens the
 * Play services store page through a view intent, and logs the error if no app can handle it.
 */
package com.app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.app.AppLogger;

/**
 * The upgrade button opens the store page of the missing Google Play services.
 */
final class BrirotoPlayServicesClickListener implements View.OnClickListener {
    final QuickShareBrirotoView view;

    BrirotoPlayServicesClickListener(QuickShareBrirotoView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View clicked) {
        AppLogger.logGestureEvent("upgrading_button Clicked", QuickShareBrirotoView.class);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"));
        // Without this flag, calling startActivity from a context that is not an activity fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLogger.logError(e);
        }
    }
}
