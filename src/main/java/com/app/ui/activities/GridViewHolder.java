/*
 * Holds one grid cell's icon, name and details views, set once by FilePickerGridAdapter at
 * inflation.
 */
package com.app.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

final class GridViewHolder {
   final FilePickerGridAdapter adapter;

   GridViewHolder(FilePickerGridAdapter adapter) {
      this.adapter = adapter;
   }

   ImageView icon;

   TextView name;

   TextView details;
}
