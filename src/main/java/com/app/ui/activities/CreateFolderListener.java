/*
 * Handles the positive button of the add-folder dialog. It makes a folder named by the dialog text
 * under the picker's current path, closes the dialog and then reloads the listing.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.ui.dialogs.InputDialog;

import java.io.File;

final class CreateFolderListener implements View.OnClickListener {
   CreateFolderListener(FilePickerMenuAction filePickerMenuAction, InputDialog dialog) {
      this.parent = filePickerMenuAction;
      this.dialog = dialog;
   }

   final FilePickerMenuAction parent;
   final InputDialog dialog;

   @Override
   public final void onClick(View v) {
      // Create the new folder
      new File(parent.activity.currentPath + File.separator + dialog.getText()).mkdir();
      dialog.dismiss();
      // Reloads after the folder is made, so the new entry appears in the grid.
      parent.activity.refreshFiles();
   }

}
