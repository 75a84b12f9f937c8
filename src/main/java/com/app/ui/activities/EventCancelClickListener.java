/*
 * Closes the event details screen on click with finish, without comparing fields for unsaved
 * changes.
 */
package com.app.ui.activities;

import android.view.View;

final class EventCancelClickListener implements android.view.View.OnClickListener
{

   EventCancelClickListener( GroupEventDetailsActivity activity )
   {
      this.activity = activity;
   }


   @Override
   public final void onClick( View v )
   {
      activity.finish();
   }


   final GroupEventDetailsActivity activity;
}
