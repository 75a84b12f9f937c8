/*
 * Background task whose update step reloads the event details activity through its static
 * loadEvent helper.
 */
package com.app.ui.activities;

import com.app.observable.BackgroundTask;

final class EventLoadTask extends BackgroundTask
{

   EventLoadTask( GroupEventDetailsActivity activity )
   {
      super( (byte) 0 );
      this.activity = activity;
   }


   @Override
   protected final void update()
   {
      GroupEventDetailsActivity.loadEvent(activity);
   }


   final GroupEventDetailsActivity activity;
}
