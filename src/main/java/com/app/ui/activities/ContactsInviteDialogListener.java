/*
 * Confirm listener that, once the dialog is confirmed, opens the invite screen through
 * InviteManager.openInviteScreen, with the MainActivity as the Context.
 */
package com.app.ui.activities;

import android.content.Context;

import com.calvilio.invite.InviteManager;
import com.app.ui.dialogs.OnConfirmListener;

final class ContactsInviteDialogListener
  implements OnConfirmListener
{
  final MainActivity activity;
  
  ContactsInviteDialogListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void onConfirm()
  {
    InviteManager.openInviteScreen((Context)this.activity);
  }
}
