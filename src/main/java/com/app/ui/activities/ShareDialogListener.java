/*
 * Confirm listener that sends pending invites through the InviteManager instance obtained with the
 * MainActivity's application context.
 */
package com.app.ui.activities;

import com.calvilio.invite.InviteManager;
import com.app.ui.dialogs.OnConfirmListener;

final class ShareDialogListener
  implements OnConfirmListener
{
  final MainActivity activity;
  
  ShareDialogListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void onConfirm()
  {
    InviteManager.getInstance(this.activity.getApplicationContext()).sendPendingInvites();
  }
}
