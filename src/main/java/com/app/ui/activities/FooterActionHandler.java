/*
 * Runs the list-item editor's footer actions by index: 0 marks the item completed and 1 deletes
 * it. Each is logged as a gesture before the editor's static helper is called; other indexes do
 * nothing.
 */
package com.app.ui.activities;

import com.app.AppLogger;

final class FooterActionHandler extends com.app.ui.SelectionCallbacks {
   final EditListItemActivity activity;

   FooterActionHandler(EditListItemActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onSelected(int action) {
      switch (action) {
         case 0:
            // Complete the item
            AppLogger.logGestureEvent("footer complete onAction", EditListItemActivity.class);
            EditListItemActivity.markItemCompleted(activity);
            return;
         case 1:
            // Delete the item
            AppLogger.logGestureEvent("footer delete onAction", EditListItemActivity.class);
            EditListItemActivity.deleteListItem(activity);
            return;
      }
   }
}
