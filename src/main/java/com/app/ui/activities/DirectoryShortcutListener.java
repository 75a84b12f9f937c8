/*
 * Maps a selected shortcut position to a shared external-storage folder and opens it in the
 * picker: 0 is pictures, 1 downloads, 2 music and 3 movies.
 */
package com.app.ui.activities;

import android.os.Environment;

import com.app.ui.OnPositionSelectedListener;

final class DirectoryShortcutListener implements OnPositionSelectedListener {
   final FilePickerActivity activity;

   DirectoryShortcutListener(FilePickerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onPositionSelected(int position) {
      String str;
      switch (position) {
         // Position -1 and any position outside 0 to 3 leave str null, so nothing is opened.
         case -1:
         default:
            str = null;
            break;
         case 0:
            str = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
            break;
         case 1:
            str = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
            break;
         case 2:
            str = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toString();
            break;
         case 3:
            str = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString();
            break;
      }
      // Only a matched shortcut changes the directory; an unknown position leaves the current
      // listing as it is.
      if (str != null) {
         activity.openDirectory(str);
      }
   }

}
