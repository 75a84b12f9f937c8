package com.app.ui.activities;

import com.app.ui.OnPositionSelectedListener;

/**
 * Sort direction spinner: position 0 is ascending, any other descending. Like the sort order, the
 * choice is static and shared by every picker.
 */
final class SortDirectionListener implements OnPositionSelectedListener {
   final FilePickerActivity activity;

   SortDirectionListener(FilePickerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onPositionSelected(final int position) {
      FilePickerActivity.sortAscending = position == 0;
      activity.applySort();
   }
}
