/*
 * Confirms an overwrite: tapping the dialog's positive button returns the current folder path
 * joined with the chosen file name as the picker's selection.
 */
package com.app.ui.activities;

import android.view.View;

import java.io.File;

final class OverwriteConfirmListener implements View.OnClickListener {
   final SaveButtonListener parent;
   final String fileName;

   OverwriteConfirmListener(SaveButtonListener parent, String fileName) {
      this.parent = parent;
      this.fileName = fileName;
   }

   @Override
   public final void onClick(final View v) {
      parent.activity.returnSelection(parent.activity.currentPath + File.separator + fileName);
   }
}
