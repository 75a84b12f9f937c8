/*
 * Fills the conversation header with the group's icon, name and member count, then refreshes
 * typing status. It stops without changes unless both the conversation and its group exist.
 */
package com.app.ui.activities;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.app.R;
import com.calvilio.group.Group;
import com.calvilio.group.GroupConversation;
import com.app.observable.BackgroundTask;
import com.app.util.TriState;

import java.util.List;

final class RefreshHeaderTask extends BackgroundTask
{

   RefreshHeaderTask( GroupConversationActivity activity )
   {
      super( (byte) 0 );
      this.activity = activity;
   }


   @Override
   protected final void update()
   {
      Drawable groupIconDrawable;
      GroupConversation conversation = activity.dataService.getConversation( activity.conversationUri );
      if( conversation.exists != TriState.YES )
         return;
      Group group = activity.dataService.getGroup( conversation.groupUri );
      if( group.exists != TriState.YES )
         return;
      groupIconDrawable = null;
      // A file icon is tried first; an empty path, or a file createFromPath cannot decode into a
      // drawable, falls back to the bundled icon at iconIndex.
      if( !group.iconPath.isEmpty() )
         groupIconDrawable = Drawable.createFromPath( group.iconPath );
      if( groupIconDrawable == null )
      {
         TypedArray groupIcons = activity.getResources().obtainTypedArray( R.array.group_icons );
         groupIconDrawable = groupIcons.getDrawable( (int)group.iconIndex );
         // The typed array is recycled right after the one read, as TypedArray requires.
         groupIcons.recycle();
      }
      activity.groupIcon.setImageDrawable( groupIconDrawable );
      activity.groupName.setText( group.name );
      // The count is the size of the current member query result, shown as plain text.
      activity.memberCountView.setText( String.valueOf( ( (List)activity.dataService.queryMembers( group.uri ).getItems() ).size() ) );
      activity.updateTypingStatus();
   }


   final GroupConversationActivity activity;
}
