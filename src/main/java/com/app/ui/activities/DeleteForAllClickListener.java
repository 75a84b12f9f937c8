/*
 * Positive button of the delete-picture dialog: it deletes the picture, passing true only when the
 * dialog's checkbox is unchecked, then dismisses the dialog.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.ui.dialogs.BaseDialog;

final class DeleteForAllClickListener implements
                                      View.OnClickListener {

  @Override
  public final void onClick(View arg0) {
    owner.activity.deletePicture(!dialog.isChecked());
    dialog.dismiss();
  }

  DeleteForAllClickListener(DeletePermissionCheck owner, BaseDialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  final BaseDialog dialog;
  final DeletePermissionCheck owner;
}
