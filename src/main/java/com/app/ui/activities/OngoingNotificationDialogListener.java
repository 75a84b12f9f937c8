/*
 * Handles the left button of the ongoing-notification explanation dialog. It stores false under
 * show_ongoing_notification_explanation in the default shared preferences, then dismisses the
 * dialog if MainActivity still holds one.
 */
package com.app.ui.activities;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.app.Logger;
import com.app.ui.dialogs.ConfirmDialog;

final class OngoingNotificationDialogListener
  implements View.OnClickListener
{
  final MainActivity activity;
  
  OngoingNotificationDialogListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    Logger.userAction("handleShowOngoingNotificationExplanation Dialog Left Button Clicked", MainActivity.class);
    SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext()).edit();
    localEditor.putBoolean("show_ongoing_notification_explanation", false);
    // apply() writes the preference asynchronously, so the click handler does not wait for the
    // disk write.
    localEditor.apply();
    if (this.activity.ongoingNotificationDialog.isPresent()) {
      ((ConfirmDialog)this.activity.ongoingNotificationDialog.get()).dismiss();
    }
  }
}
