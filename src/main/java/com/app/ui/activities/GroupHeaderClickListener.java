/*
 * Click handler for the group header bar: logs the gesture, then opens the group's profile through
 * the activity.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class GroupHeaderClickListener implements View.OnClickListener
{

   GroupHeaderClickListener( GroupConversationActivity activity )
   {
      this.activity = activity;
   }


   @Override
   public final void onClick( View v )
   {
      AppLogger.logGestureEvent( "mBarGroupHeaderContainer Clicked", GroupConversationActivity.class );
      activity.openGroupProfile();
   }


   final GroupConversationActivity activity;
}
