/*
 * Handles a cancelled contact-access dialog by saving the answer through
 * ContactListAccessPromptActivity and then closing that activity, with the save done while the
 * activity is still open.
 */
package com.app.setup;

import android.content.DialogInterface;

final class ContactPromptCancelListener implements DialogInterface.OnCancelListener {
  final ContactListAccessPromptActivity activity;

  ContactPromptCancelListener(ContactListAccessPromptActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    ContactListAccessPromptActivity.saveAnswer(this.activity);
    activity.finish();
  }
}
