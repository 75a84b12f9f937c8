/*
 * Marks the conversation as read whenever the message list reports a scroll; scroll state changes
 * are ignored.
 */
package com.app.ui.activities;

import android.widget.AbsListView;

final class GroupScrollListener implements android.widget.AbsListView.OnScrollListener
{

   GroupScrollListener( GroupConversationActivity activity )
   {
      this.activity = activity;
   }


   @Override
   public final void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount )
   {
      // Runs on every onScroll call, with no check of which items are visible.
      activity.markAsRead();
   }


   @Override
   public final void onScrollStateChanged( AbsListView view, int scrollState )
   {
   }


   final GroupConversationActivity activity;
}
