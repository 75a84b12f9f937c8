/*
 * Closes the add-post screen whenever the attached view is clicked, by finishing that activity.
 */
package com.app.ui.activities;

import android.view.View;

final class CloseOnClickListener implements View.OnClickListener {
   CloseOnClickListener(AddChannelPostActivity activity) {
      this.activity = activity;
   }

   final AddChannelPostActivity activity;

   @Override
   public final void onClick(View v) {
      activity.finish();
   }

}
