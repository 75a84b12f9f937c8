/*
 * Toggles the hyped state of a channel post when its hype button is tapped, by logging the gesture
 * and then sending a mark-as-hyped request to the channel data service.
 */
package com.calvilio.ui.channelpost;

import android.view.View;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.request.ChannelDataServiceImpl;
import com.calvilio.request.InvitationsLoader;
import com.app.util.MessageViewHolder;

final class HypeClickListener implements View.OnClickListener 
{
	final UpdatesAdapter adapter;
	final MessageViewHolder holder;
	
	HypeClickListener(UpdatesAdapter adapter, MessageViewHolder holder)
	{
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view)
	{
		AppLogger.logGestureEvent("mHypeButtonOnClickListener Clicked", UpdatesAdapter.class);

		ChannelDataServiceImpl service = (ChannelDataServiceImpl)Alaska.getChannelDataService();
		// The holder's fields are read at tap time, so the request targets the post the row shows
		// now, and !read asks for the opposite of its current hyped state.
		service.sendRequest(
				InvitationsLoader.createChannelMarkPostAsHyped(this.holder.title, !this.holder.read, this.holder.body));
	}
}
