/*
 * A long-press on a loaded message highlights its body view and starts a MessageLinkTask that
 * opens the message menu. It returns true for every long-press, consuming it even for messages
 * that are not loaded.
 */
package com.app.ui.activities;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.calvilio.group.Contact;
import com.calvilio.group.GroupMessage;
import com.app.util.TriState;

final class MessageLongClickListener2 implements AdapterView.OnItemLongClickListener
{

   MessageLongClickListener2( GroupConversationActivity activity )
   {
      this.activity = activity;
   }


   @Override
   public final boolean onItemLongClick( AdapterView<?> parent, View view, int position, long id )
   {
      GroupMessage message = activity.messageAdapter.getMessage( position );
      if( message.exists == TriState.YES )
      {
         // The highlighted view is kept on the activity so the copy action can reset it later.
         activity.highlightedView = (TextView)view.findViewById( R.id.message_body );
         activity.highlightedView.setBackgroundColor( Color.parseColor( "#7fd2ee" ) );
         activity.highlightedView.setTextColor( activity.getResources().getColor( R.color.white ) );
         Contact contact = activity.dataService.getContact( message.senderUri );
         // The same contact is passed as both the lookup subject and the fallback sender; the task
         // is stored in loadingHelper before it starts.
         activity.loadingHelper = new MessageLinkTask( this, contact, Alaska.getUserProfileManager(), contact, message );
         activity.loadingHelper.start();
      }
      return true;
   }


   final GroupConversationActivity activity;
}
