/*
 * Handles a tap on a picker entry by looking up the File at that position in the grid's adapter. A
 * directory becomes the newly opened folder; any other entry returns its path as the selection.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class FileItemClickListener implements AdapterView.OnItemClickListener {
   final FilePickerActivity activity;

   FileItemClickListener(FilePickerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      final File file = (File)activity.filesGrid.getAdapter().getItem(position);
      final String path = file.getPath();
      if (file.isDirectory()) {
         activity.openDirectory(path);
      } else {
         activity.returnSelection(path);
      }
   }
}
