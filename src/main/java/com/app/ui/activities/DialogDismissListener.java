/*
 * Dismiss listener that resets MainActivity.ongoingNotificationDialog to Optional.absent(), so
 * later isPresent checks, such as the one in OngoingNotificationDialogListener, find no dialog.
 */
package com.app.ui.activities;

import android.content.DialogInterface;

import com.google.common.base.Optional;

final class DialogDismissListener
  implements DialogInterface.OnDismissListener
{
  final MainActivity activity;
  
  DialogDismissListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void onDismiss(DialogInterface paramDialogInterface)
  {
    this.activity.ongoingNotificationDialog = Optional.absent();
  }
}
