package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * The header's negative button dismisses backHandler after logging.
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
      activity.backHandler.dismiss();
   }


   final GroupEventDetailsActivity activity;
}
