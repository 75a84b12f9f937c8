/*
 * Builds and fills the rows of the group chat list from a conversation source. createView inflates
 * a new row and stores a GroupChatViewHolder as its tag. bindView later reads that tag, so every
 * view passed to bindView must have been made by createView. Each row is keyed by its
 * conversation's getKey value.
 */
package com.app.ui.activities;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.calvilio.group.GroupConversation;
import com.app.observable.ItemSource;
import com.app.ui.InlineImageTextView;
import com.app.ui.KeyedListAdapter;
import com.app.util.GroupConversationUtils;
import com.app.util.TimeUtils;

final class GroupChatListAdapter extends KeyedListAdapter {

    final GroupChatListActivity activity;
    
	GroupChatListAdapter(GroupChatListActivity activity, ItemSource source) {
		super(source);
		this.activity = activity;
	}

	@Override
	protected final Object toKey(Object item) {
		return ((GroupConversation) item).getKey();
	}

	@Override
	public final void bindView(View view, Object item) {
		GroupConversation groupConversation = (GroupConversation) item;

		GroupChatViewHolder holder = (GroupChatViewHolder) view.getTag();

		holder.title.setText(GroupConversationUtils.getTitle(activity, groupConversation));
		holder.message.setText(groupConversation.lastMessage);
		// The typeface is set to normal on every bind, not only when the row is created.
		holder.message.setTypeface(null, Typeface.NORMAL);
		// A lastActivity of 0 or less counts as no activity and blanks the date, which also clears
		// any text left from an earlier bind.
		if (groupConversation.lastActivity > 0) {
			holder.date.setText(TimeUtils.formatDateShort(activity.context, groupConversation.lastActivity));
		} else {
			holder.date.setText("");
		}
		// The splat marker shows only for unread conversations; GONE also removes the space it
		// takes.
		holder.splat.setVisibility(groupConversation.unread ? View.VISIBLE : View.GONE);
	}

	@Override
	public final View createView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.list_item_group_chat, parent, false);

		GroupChatViewHolder holder = new GroupChatViewHolder(this);
		holder.title = (InlineImageTextView) view.findViewById(R.id.group_chat_title);
		holder.message = (InlineImageTextView) view.findViewById(R.id.group_chat_message);
		holder.date = (TextView) view.findViewById(R.id.group_chat_date);
		holder.splat = (ImageView) view.findViewById(R.id.group_chat_splat);
		// The holder goes into the tag so bindView can reach the four child views without
		// searching again.
		view.setTag(holder);

		return view;
	}
}
