/*
 * Opens a channel post when its comment button is tapped, passing the post id and channel URI that
 * bindView last stored in the holder's body and title fields.
 */
package com.calvilio.ui.channelpost;

import android.view.View;

import com.app.util.ChannelUtils;
import com.app.util.MessageViewHolder;

final class CommentClickListener implements View.OnClickListener
{
	final UpdatesAdapter adapter;
	final MessageViewHolder holder;
	
	CommentClickListener(UpdatesAdapter adapter, MessageViewHolder holder)
	{
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public final void onClick(View arg0)
	{
		ChannelUtils.viewPost(this.adapter.context, this.holder.body, this.holder.title, true);
	}
}
