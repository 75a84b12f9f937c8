/*
 * Stores the sort key whose ordinal matches the selected position, hides the sorting panel if it
 * is shown and re-applies sorting; a position outside 0 to 3 makes values() indexing throw.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.ui.OnPositionSelectedListener;

final class SortOrderListener implements OnPositionSelectedListener {
   final FilePickerActivity activity;

   SortOrderListener(FilePickerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onPositionSelected(final int position) {
      FilePickerActivity.sortOrder = SortOrder.values()[position];
      if (activity.sortingControls.isShown()) {
         activity.sortingControls.setVisibility(View.GONE);
      }
      activity.applySort();
   }
}
