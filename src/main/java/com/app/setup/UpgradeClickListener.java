/*
 * Logs the upgrade tap, then opens this app's own store listing, found by its package name,
 * through a market: link.
 */
package com.app.setup;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.app.AppLogger;

/**
 * Upgrade button handler: opens this app's page in the app store.
 */
final class UpgradeClickListener implements View.OnClickListener {
  final UpgradeActivity activity;

  UpgradeClickListener(UpgradeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    AppLogger.logGestureEvent("Upgrade", UpgradeActivity.class);
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
    // Without this catch, a device with no app that handles market: links would crash on the tap;
    // here the failure is only logged.
    try {
      activity.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      AppLogger.logErrorWithCause(e, "No app store to open for the upgrade");
    }
  }
}
