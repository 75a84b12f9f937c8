/*
 * Carries out the picker's menu choices by index. 0 opens a dialog to add a folder, 1 starts a
 * file search with request code 1, 2 switches between grid and list views, and 3 shows or hides
 * the sorting controls. Any other index does nothing.
 */
package com.app.ui.activities;

import android.content.Intent;

import com.app.R;
import com.app.ui.dialogs.InputDialog;

final class FilePickerMenuAction extends com.app.ui.SelectionCallbacks {
   final FilePickerActivity activity;

   FilePickerMenuAction(FilePickerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onSelected(int action) {
      switch (action) {
         case 0:
            final InputDialog d = new InputDialog(activity);
            d.setTitle(R.string.file_picker_add_folder);
            d.setText(activity.getString(R.string.file_picker_new_folder));
            d.setNegativeButton(R.string.cancel);
            d.setPositiveButton(R.string.add);
            d.setPositiveListener(new CreateFolderListener(this, d));
            d.show();
            return;
         case 1:
            final Intent i = new Intent(activity, FileSearchActivity.class);
            activity.startActivityForResult(i, 1);
            return;
         case 2:
            // gridMode is static, so the switched view mode is shared by every picker instance.
            FilePickerActivity.gridMode = !FilePickerActivity.gridMode;
            activity.refreshView();
            return;
         case 3:
            // 0 and 8 are View.VISIBLE and View.GONE, so a panel that isn't visible is shown and a
            // visible one is removed.
            activity.sortingControls.setVisibility(activity.sortingControls.getVisibility() != 0 ? 0 : 8);
            return;
      }
   }

   @Override
   public final void onShow() {
      activity.finish();
   }
}
