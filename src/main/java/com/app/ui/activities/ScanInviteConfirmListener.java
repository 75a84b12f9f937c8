/*
 * Confirm listener that starts QR code scanning through InviteManager.scanQrCode on its
 * MainActivity when the dialog is confirmed.
 */
package com.app.ui.activities;

import com.calvilio.invite.InviteManager;
import com.app.ui.dialogs.OnConfirmListener;

final class ScanInviteConfirmListener
  implements OnConfirmListener
{
  final MainActivity activity;
  
  ScanInviteConfirmListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void onConfirm()
  {
    InviteManager.scanQrCode(this.activity, 2);
  }
}
