/*
 * Listens for a list change on recent channel posts and then clears the adapter's pendingRefresh
 * flag, so a later bind of a stale post may send a stats refresh request again.
 */
package com.calvilio.ui.channelpost;

import com.calvilio.events.Message;
import com.calvilio.events.MessageListener;

final class RecentPostsListener implements MessageListener
{
	final UpdatesAdapter adapter;
	
	RecentPostsListener(UpdatesAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public final void onMessage(Message message)
	{
		if (message.getType().equals("listChange") && message.getData().optString("type").equals("recentChannelPosts"))
		{
			com.app.AppLogger.logDebug("UpdatesAdapter: listChange on recentChannelPosts");
			this.adapter.pendingRefresh = false;
		}
	}
	
	@Override
	public final void onReset(){}
}
