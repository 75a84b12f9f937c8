/*
 * Draws picker entries as grid cells instead of list rows. It reuses the parent's file list,
 * sorting and child counting. Each cell has an icon, a name and one details line, and its height
 * is taken from the shared gridItemWidth. Cells are recycled through a GridViewHolder kept in the
 * view tag.
 */
package com.app.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.util.DateRangeUtils;
import com.app.util.FileUtils;

import java.io.File;

final class FilePickerGridAdapter extends FileListAdapter {
   final FilePickerActivity activity;

   public FilePickerGridAdapter(FilePickerActivity activity, Context context) {
      super(context);
      this.activity = activity;
   }

   @Override
   public final View getView(int index, View view, ViewGroup parent) {
      final File file = (File)getItem(index);
      GridViewHolder viewHolder;
      if (view == null) {
         // Inflating with the parent but not attaching gives the view layout params from the grid,
         // which are edited below.
         view = LayoutInflater.from(context).inflate(R.layout.list_item_file_picker_grid, parent, false);
         viewHolder = new GridViewHolder(this);
         viewHolder.icon = (ImageView)view.findViewById(R.id.icon);
         viewHolder.name = (TextView)view.findViewById(R.id.name);
         viewHolder.details = (TextView)view.findViewById(R.id.details);
         view.setTag(viewHolder);
         // Fixed item height
         final AbsListView.LayoutParams params = (AbsListView.LayoutParams)view.getLayoutParams();
         // Set only on inflation, so a new gridItemWidth reaches only newly created cells. The
         // cast needs the parent to be an AbsListView.
         params.height = FilePickerActivity.gridItemWidth;
      } else {
         viewHolder = (GridViewHolder)view.getTag();
      }
      // Unlike the list adapter, the name view is filled for folders and for files alike.
      viewHolder.name.setText(file.getName());
      final Resources res = context.getResources();
      if (file.isDirectory()) {
         viewHolder.icon.setImageResource(R.drawable.file_picker_grid_folder);
         int children = countChildren(file);
         // Folders show only their child count in the details line.
         viewHolder.details.setText(res.getQuantityString(R.plurals.file_picker_items, children, children));
      } else {
         if (FileUtils.isImage(file.getPath())) {
            // Image files get a thumbnail loaded with no explicit size; other files get a type
            // icon from FileUtils.
            FilePickerActivity.thumbnailFetcher.load(file.getPath(), viewHolder.icon);
         } else {
            viewHolder.icon.setImageResource(FileUtils.getIconResource(file.getPath()));
         }
         CharSequence date = DateRangeUtils.formatDateTime(activity, //
                  file.lastModified(), //
                  DateUtils.FORMAT_ABBREV_MONTH //
                           | DateUtils.FORMAT_SHOW_DATE //
                           | DateUtils.FORMAT_SHOW_YEAR//
                  );
         // Files join date and size into one line, for example the formatted date, then ", ", then
         // the formatted size.
         viewHolder.details.setText(date + ", " + FileUtils.formatSize(context, file.length()));
      }
      return view;
   }
}
