/*
 * Checks the file name typed into the picker before returning it. An empty name shows an error
 * dialog with only an OK button. A name already in the current listing asks for confirmation and
 * leaves the overwrite to OverwriteConfirmListener. Any other name returns the current path plus
 * the name at once.
 */
package com.app.ui.activities;

import android.text.TextUtils;
import android.view.View;

import com.app.AppLogger;
import com.app.R;
import com.app.ui.dialogs.ConfirmDialog;

import java.io.File;

final class SaveButtonListener implements View.OnClickListener {
   final FilePickerActivity activity;

   SaveButtonListener(FilePickerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(final View b) {
      // Log the event for monitoring
      AppLogger.logGestureEvent("headerActionBar Positive Button Clicked", FilePickerActivity.class);

      // Alias
      final String name = activity.filenameInput.getText().toString();

      // Verify input data
      if (TextUtils.isEmpty(name)) {
         // Create an alert dialog
         final ConfirmDialog d = new ConfirmDialog(activity);
         d.setTitle(R.string.file_picker_save_error_dialog_title);
         d.setMessageText(R.string.file_picker_save_error_dialog_text);
         // With only a dismiss button, the user must edit the name and tap save again.
         d.hidePositiveButton();
         d.setNegativeButton(R.string.ok);

         // Show the dialog
         d.show();
      } else if (((FileListAdapter)activity.filesGrid.getAdapter()).containsName(name)) {
         // Quick access to the parent
         final SaveButtonListener parent = this;

         // Create an alert dialog
         final ConfirmDialog d = new ConfirmDialog(activity);
         // A name that differs only in case isn't treated as a clash, because containsName
         // compares exactly.
         d.setTitle(R.string.file_picker_overwrite_dialog_title);
         d.setMessageText(R.string.file_picker_overwrite_dialog_text);
         d.setNegativeButton(R.string.cancel);
         d.setPositiveButton(R.string.ok);
         // The confirm listener reads currentPath when it is tapped, not when this dialog is
         // built.
         d.setPositiveListener(new OverwriteConfirmListener(parent, name));

         // Show the dialog
         d.show();
      } else {
         activity.returnSelection(activity.currentPath + File.separator + name);
      }
   }
}
