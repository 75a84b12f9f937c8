/*
 * Once the upcoming event has loaded, compares each field of the event details form with the
 * stored event, then shows the discard dialog if any differs or finishes the activity otherwise.
 * It returns false while the event is still MAYBE.
 */
package com.app.ui.activities;

import java.util.Date;

import com.calvilio.group.GroupEvent;
import com.app.observable.BackgroundTask2;
import com.app.util.TriState;

final class EventChangeCheck extends BackgroundTask2
{

   EventChangeCheck( GroupEventDetailsActivity activity )
   {
      this.activity = activity;
   }


   @Override
   protected final boolean process()
   {
      boolean done = false;
      GroupEvent event = activity.dataService.getEventUpcoming( activity.eventUri, activity.getGroupUri() );
      if( event.exists != TriState.MAYBE )
      {
         // Stored times are seconds, so they are scaled to milliseconds for Date.
         Date start = new Date( event.startTime * 1000L );
         Date end = new Date( event.endTime * 1000L );
         // For all-day events the stored end is moved back 86400000 ms (24 hours) before
         // comparing, so an end of midnight on the 3rd is compared with the picker as midnight on
         // the 2nd.
         if( event.allDay )
            end = new Date( end.getTime() - 86400000L );
         boolean hasChanges = false;
         // Text is trimmed before comparing, so added leading or trailing whitespace alone is not
         // a change; the chain stops at the first difference.
         if( !activity.subjectEdit.getText().toString().trim().equals( event.subject ) )
            hasChanges = true;
         else
         if( !activity.locationEdit.getText().toString().trim().equals( event.location ) )
            hasChanges = true;
         else
         if( !activity.notesEdit.getText().toString().trim().equals( activity.dataService.getCalendarAppointment( event.uri, activity.getGroupUri() ).notes ) )
            hasChanges = true;
         else
         if( activity.alldaySwitch.isChecked() != event.allDay )
            hasChanges = true;
         else
         if( !activity.startPicker.getDate().equals( start ) )
            hasChanges = true;
         else
         if( !activity.finishPicker.getDate().equals( end ) )
            hasChanges = true;
         if( hasChanges )
            GroupEventDetailsActivity.showDiscardDialog(activity);
         else
            activity.finish();
         // Reached whether or not anything changed; only an unloaded event leaves done false.
         done = true;
      }
      return done;
   }


   final GroupEventDetailsActivity activity;
}
