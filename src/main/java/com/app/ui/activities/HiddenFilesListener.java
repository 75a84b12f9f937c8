/*
 * Applies the show-hidden choice: position 0 shows hidden files and any other position hides them.
 * The sorting panel is hidden if it is on screen, and then the activity re-applies the setting.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.ui.OnPositionSelectedListener;

final class HiddenFilesListener implements OnPositionSelectedListener {
   final FilePickerActivity activity;

   HiddenFilesListener(FilePickerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onPositionSelected(final int position) {
      FilePickerActivity.showHidden = position == 0 ? true : false;
      if (activity.sortingControls.isShown()) {
         activity.sortingControls.setVisibility(View.GONE);
      }
      activity.applyHiddenSetting();
   }
}
