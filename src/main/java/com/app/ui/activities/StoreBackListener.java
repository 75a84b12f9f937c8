/*
 * Selection callbacks whose only override finishes StoreActivity when onShow is called.
 */
package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

final class StoreBackListener extends SelectionCallbacks {
   final StoreActivity activity;

   StoreBackListener(StoreActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onShow() {
      this.activity.finish();
   }
}
