/*
 * Records "whats_new_version" as 1 with a synchronous commit, the same value NewInstallPrefsTask
 * writes, and then moves to the next setup screen.
 */
package com.app.setup;

import android.view.View;

import com.app.Alaska;

final class WhatsNewClickListener implements View.OnClickListener {
  final WhatsNewActivity activity;

  WhatsNewClickListener(WhatsNewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Alaska
        .getPreferences()
        .edit()
        .putInt("whats_new_version", 1)
        .commit();
    activity.launchNext();
  }
}
