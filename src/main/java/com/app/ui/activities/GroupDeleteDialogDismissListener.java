/*
 * Stops the dialog's member-updating background task whenever the dialog is dismissed, whether by
 * confirming or in any other way.
 */
package com.app.ui.activities;

import android.content.DialogInterface;

final class GroupDeleteDialogDismissListener implements DialogInterface.OnDismissListener {
  @Override
  public void onDismiss(DialogInterface dialogInterface) {
    dialog.deleteDialogUpdater.stop();
  }

  final GroupDeleteDialog dialog;

  GroupDeleteDialogDismissListener(GroupDeleteDialog dialog) {
    this.dialog = dialog;
  }
}
