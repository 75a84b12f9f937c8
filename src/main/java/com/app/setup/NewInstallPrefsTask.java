/*
 * Once setup reaches the main UI on a new install, marks the install as no longer new, records the
 * what's-new version and registers the account with the user's pin.
 */
package com.app.setup;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.app.Alaska;
import com.app.accounts.AccountHelper;
import com.app.observable.BackgroundTask;

final class NewInstallPrefsTask extends BackgroundTask {
  final SetupNotifier owner;

  NewInstallPrefsTask(SetupNotifier owner) {
    super();
    this.owner = owner;
  }

  @Override
  protected final void execute() {
    if (Alaska.getPreferenceStore().isNewInstall()) {
      SetupStateResult result = owner.activity.getSetupState().getActiveScreen();
      // Only the main UI state qualifies; an install still inside any setup screen is left
      // unchanged for a later run.
      if (SetupState.STATE_MAIN_UI == result.state) {
        SharedPreferences.Editor editor = PreferenceManager
            .getDefaultSharedPreferences(owner.activity.getApplicationContext())
            .edit();
        editor.putBoolean("new_install", false);
        editor.putInt("whats_new_version", 1);
        // apply writes in the background, while the setup click listeners use commit, which waits
        // for the write.
        editor.apply();
        // setup is done: the user's account, which the calendar sync follows, joins the device
        new AccountHelper(owner.activity.getApplicationContext()).addAccount(Alaska.getDataHolderValue().pin);
      }
    }

  }
}
