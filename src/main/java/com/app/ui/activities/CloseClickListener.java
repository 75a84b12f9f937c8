/*
 * Close button handler for StickerDetailsActivity: it logs the click as a gesture event tagged
 * with that class, then finishes the activity.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class CloseClickListener implements View.OnClickListener {
   final StickerDetailsActivity activity;

   CloseClickListener(StickerDetailsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      AppLogger.logGestureEvent("Close button clicked", StickerDetailsActivity.class);
      this.activity.finish();
   }
}
