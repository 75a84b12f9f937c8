package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * The header's negative button runs backHandler after logging, as the back key does.
 */
final class EventNegativeClickListener implements android.view.View.OnClickListener
{

   EventNegativeClickListener( GroupEventDetailsActivity activity )
   {
      this.activity = activity;
   }


   @Override
   public final void onClick( View v )
   {
      AppLogger.logGestureEvent( "headerActionBar Negative Button Clicked", GroupEventDetailsActivity.class );
      activity.backHandler.start();
   }


   final GroupEventDetailsActivity activity;
}
