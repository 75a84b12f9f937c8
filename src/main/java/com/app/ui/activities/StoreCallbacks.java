/*
 * Selection callbacks for StoreActivity: hiding shows the restore menu, showing finishes the
 * activity, and a selected index has no effect.
 */
package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

final class StoreCallbacks extends SelectionCallbacks {
   final StoreActivity activity;

   StoreCallbacks(StoreActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onHide() {
      StoreActivity.showRestoreMenu(this.activity);
   }

   @Override
   public final void onShow() {
      this.activity.finish();
   }

   @Override
   public final void onSelected(int index) {
   }
}
