/*
 * When the contact-access dialog is accepted, the prompt activity is replaced by the screen the
 * current setup state names, or finishes with success if that state has no activity.
 */
package com.app.setup;

import android.content.DialogInterface;

final class ContactPromptOkListener implements DialogInterface.OnClickListener {
  final ContactListAccessPromptActivity activity;

  ContactPromptOkListener(ContactListAccessPromptActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.replaceWithNext();
  }
}
