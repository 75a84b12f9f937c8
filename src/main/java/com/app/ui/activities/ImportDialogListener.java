/*
 * Confirm listener that sends SMS invites through the InviteManager instance obtained with the
 * application context, passing the MainActivity to sendSmsInvites.
 */
package com.app.ui.activities;

import com.calvilio.invite.InviteManager;
import com.app.ui.dialogs.OnConfirmListener;

final class ImportDialogListener
  implements OnConfirmListener
{
  final MainActivity activity;
  
  ImportDialogListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void onConfirm()
  {
    InviteManager.getInstance(this.activity.getApplicationContext()).sendSmsInvites(this.activity);
  }
}
