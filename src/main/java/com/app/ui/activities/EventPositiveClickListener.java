/*
 * Click handler for the header's positive button that logs the gesture and then saves the event
 * through the activity's static saveEvent.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class EventPositiveClickListener implements android.view.View.OnClickListener
{

   EventPositiveClickListener( GroupEventDetailsActivity activity )
   {
      this.activity = activity;
   }


   @Override
   public final void onClick( View v )
   {
      AppLogger.logGestureEvent( "headerActionBar Positive Button Clicked", GroupEventDetailsActivity.class );
      GroupEventDetailsActivity.saveEvent( activity );
   }


   final GroupEventDetailsActivity activity;
}
