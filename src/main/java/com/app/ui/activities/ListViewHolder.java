/*
 * Holds one list row's child views, looked up once at inflation by FileListAdapter and reused when
 * the row is recycled.
 */
package com.app.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

final class ListViewHolder {
   final FileListAdapter adapter;

   ListViewHolder(FileListAdapter adapter) {
      this.adapter = adapter;
   }

   ImageView icon;

   TextView folderName;

   TextView name;

   TextView date;

   TextView size;
}
