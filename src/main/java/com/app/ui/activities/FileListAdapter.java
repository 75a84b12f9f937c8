/*
 * Backs the picker's list view with its own sorted list of File entries. setFiles replaces the
 * contents and sorts by name ascending, and sort reorders in place with FileComparator and then
 * notifies observers so the view redraws. getView inflates a row only when no recycled view is
 * offered, keeps its child views in a ListViewHolder tag, and fills the row differently for
 * folders and for files. containsName lets callers check whether a name is already listed before
 * saving.
 */
package com.app.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.util.DateRangeUtils;
import com.app.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileListAdapter extends BaseAdapter {

   protected final Context context;
   /**
    * The adapter owns this list; setFiles copies entries into it, so later changes to the caller's
    * list don't reach the adapter.
    */
   protected final List<File> files = new ArrayList<File>();

   public FileListAdapter(Context context) {
      this.context = context;
   }

   public final void setFiles(List<File> files) {
      this.files.clear();
      // A null list leaves the adapter empty instead of failing.
      if (files != null) {
         this.files.addAll(files);
      }
      // Each new listing starts sorted by name ascending, whatever order was used before.
      sort(SortOrder.SortByName, true);
   }

   public final void sort(SortOrder sortOrder, boolean ascending) {
      Collections.sort(files, new FileComparator(this, sortOrder, ascending));
      notifyDataSetChanged();
   }

   @Override
   public int getCount() {
      return files.size();
   }

   @Override
   public Object getItem(int index) {
      return files.get(index);
   }

   @Override
   public long getItemId(int index) {
      // Every item reports id 0, so ids can't tell rows apart.
      return 0;
   }

   @Override
   public View getView(int index, View view, ViewGroup parent) {

      final File file = (File)getItem(index);
      ListViewHolder viewHolder;
      // Child views are looked up only for a freshly inflated row; a recycled row reuses the
      // holder stored in its tag.
      if (view == null) {
         view = LayoutInflater.from(context).inflate(R.layout.list_item_file_picker_list, parent, false);
         viewHolder = new ListViewHolder(this);
         viewHolder.icon = (ImageView)view.findViewById(R.id.icon);
         viewHolder.folderName = (TextView)view.findViewById(R.id.folder_name);
         viewHolder.name = (TextView)view.findViewById(R.id.filename_input);
         viewHolder.date = (TextView)view.findViewById(R.id.date);
         viewHolder.size = (TextView)view.findViewById(R.id.size);
         view.setTag(viewHolder);
      } else {
         viewHolder = (ListViewHolder)view.getTag();
      }
      // Resets visibility because a recycled row may last have shown the other kind of entry; each
      // branch below shows only the views it fills.
      viewHolder.folderName.setVisibility(View.GONE);
      viewHolder.name.setVisibility(View.GONE);
      viewHolder.date.setVisibility(View.GONE);
      final Resources res = context.getResources();
      if (file.isDirectory()) {
         viewHolder.folderName.setVisibility(View.VISIBLE);
         viewHolder.icon.setImageResource(R.drawable.file_picker_list_folder);
         viewHolder.folderName.setText(file.getName());
         // Folders show a child count as a plural string; for example, 3 entries selects the
         // plural form for 3.
         int children = countChildren(file);
         viewHolder.size.setText(res.getQuantityString(R.plurals.file_picker_items, children, children));
      } else {
         if (FileUtils.isImage(file.getPath())) {
            // Image thumbnails are requested at the configured icon size; without resources the
            // icon's current width and height are used, which can be 0 before layout.
            if (view.getContext() != null && view.getContext().getResources() != null) {
               int size_to_request = (int)view.getContext().getResources()
                        .getDimension(R.dimen.file_picker_list_item_icon_size);
               FilePickerActivity.thumbnailFetcher.loadImage(file.getPath(), viewHolder.icon, size_to_request,
                        size_to_request);
            } else {
               FilePickerActivity.thumbnailFetcher.loadImage(file.getPath(), viewHolder.icon,
                        viewHolder.icon.getWidth(), viewHolder.icon.getHeight());
            }
         } else {
            viewHolder.icon.setImageResource(FileUtils.getIconResource(file.getPath()));
         }
         viewHolder.name.setVisibility(View.VISIBLE);
         viewHolder.date.setVisibility(View.VISIBLE);
         viewHolder.name.setText(file.getName());
         // Update the date
         viewHolder.date.setText(DateRangeUtils.formatDateTime(context, //
                  file.lastModified(), //
                  DateUtils.FORMAT_ABBREV_MONTH |
                  DateUtils.FORMAT_SHOW_DATE//
                  | DateUtils.FORMAT_SHOW_YEAR//
                  ));
         viewHolder.size.setText(FileUtils.formatSize(context, file.length()));
      }
      return view;
   }

   protected static int countChildren(File file) {
      String[] children = file.list();
      // File.list returns null when the path can't be listed, and that counts as 0 children.
      return children != null ? children.length : 0;
   }

   protected final boolean containsName(final String name) {
      for (final File file : files) {
         // The match is exact and case-sensitive, and only names in the current listing are
         // checked.
         if (TextUtils.equals(file.getName(), name)) {
            return true;
         }
      }
      return false;
   }

}
