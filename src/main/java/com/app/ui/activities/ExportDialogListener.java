/*
 * Confirm listener that calls InviteManager.openTapToInvite with its MainActivity when the dialog
 * is confirmed.
 */
package com.app.ui.activities;

import com.calvilio.invite.InviteManager;
import com.app.ui.dialogs.OnConfirmListener;

final class ExportDialogListener
  implements OnConfirmListener
{
  final MainActivity activity;
  
  ExportDialogListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void onConfirm()
  {
    InviteManager.openTapToInvite(this.activity);
  }
}
