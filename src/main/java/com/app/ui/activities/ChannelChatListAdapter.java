/*
 * Binds a sectioned grid of channel chat rows, each with a sectioned header. Headers are keyed so
 * that 0 gives the active label and any other value gives the inactive label, with the item count
 * on the right. Rows are inflated once with a ChatViewHolder stored as the view tag. bindItem then
 * reads that holder and fills the photo, title, message text, status icons and date from the
 * activity's model.
 */
package com.app.ui.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.observable.ItemSource;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.Conversation;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.ui.InlineImageTextView;
import com.app.ui.ListHeaderView;
import com.app.ui.ObservingImageView;
import com.app.ui.SectionedGridAdapter;
import com.app.util.Scheduler;
import com.app.util.TimeUtils;

final class ChannelChatListAdapter extends SectionedGridAdapter {
	ChannelChatListAdapter(final ChannelChatListActivity channelChatListActivity, final Context context, final ItemSource itemSource, final Scheduler scheduler) {
		super(context, itemSource, scheduler);
		this.activity = channelChatListActivity;
	}

	@Override
	protected Object getItemKey(final Object item) {
		final ChannelListItem channelListItem = (ChannelListItem) item;
		return channelListItem.getTitle();
	}

	@Override
	protected void bindHeader(final View view, final Object key) {
		final Integer keyInt = (Integer) key;
		final ListHeaderView listHeaderView = (ListHeaderView) view;
		int headerResourceId;
		// Only key 0 gets the active header; for example, key 1 or key 2 both show the inactive
		// label.
		if (keyInt == 0) {
			headerResourceId = R.string.channel_chat_header_active;
		} else {
			headerResourceId = R.string.channel_chat_header_inactive;
		}
		listHeaderView.setLeftLabel(activity.getResources().getString(headerResourceId));
		listHeaderView.setRightLabel(Integer.toString(this.getCountForKey(keyInt)));
		final View listHeaderContentView = listHeaderView.findViewById(R.id.list_header_content);
		listHeaderContentView.setBackgroundColor(activity.getResources().getColor(R.color.my_channels_sticky_header_background));
	}

	@Override
	protected void bindItem(final View view, final Object item) {
		final ChannelListItem channelListItem = (ChannelListItem) item;
		final ChatViewHolder holder = (ChatViewHolder) view.getTag();
		final Conversation channelPost = channelListItem.post;
		// The last path segment of the conversation URI, together with lastMessageId, looks up the
		// chat's last message.
		final String date = UserProfileManager.lastPathSegment(channelPost.conversationUri);
		final ChatMessage chatMessage = activity.model.makeKey(date, channelPost.lastMessageId);
		final UserProfile sender1 = activity.model.getUser(chatMessage.senderUri);
		// With at least one participant, the photo and name come from the first participant.
		// Otherwise the default avatar is paired with the last message sender's name.
		if (channelPost.participants.size() > 0) {
			final UserProfile sender2 = activity.model.getUser(channelPost.participants.get(0));
			holder.photo.setObservableImage(activity.model.fetchContactConversation(sender2));
			holder.title.setText(sender2.displayName);
		} else {
			holder.photo.setImageDrawable(activity.model.storage.getDefaultAvatar());
			holder.title.setText(sender1.displayName);
		}
		final UserProfile desc = activity.model.getUser(channelPost.contactUri);
		String prev = null;
		if (channelPost.participants.size() > 0) {
			prev = channelPost.participants.get(0);
		}
		// A pending item shows the is-writing text instead of the formatted last message.
		if (channelListItem.isPending) {
			holder.message.setText(activity.getResources().getString(R.string.conversation_is_writing_a_message));
		} else {
			holder.message.setText(MessageTextFormatter.buildMessageSpannedDetailed(activity, activity.model, chatMessage, channelPost, sender1, desc));
		}
		boolean showBusy = false;
		// The busy marker follows the first participant only, and stays off when there are no
		// participants.
		if (prev != null) {
			final UserProfile user = activity.model.getUser(prev);
			showBusy = user.showBusy;
		}
		final String announcementMessage = channelPost.announcement;
		// A non-empty announcement replaces whichever message text was set above, pending text
		// included.
		if (!TextUtils.isEmpty(announcementMessage)) {
			holder.message.setText(announcementMessage);
		}
		final Drawable statusDrawable;
		// Incoming rows use the read/unread icon, unless an announcement is present. The title is
		// bold (style 1) until the message status is "Read"; outgoing titles are never bold.
		if (chatMessage.incoming) {
			if (!TextUtils.isEmpty(announcementMessage)) {
				statusDrawable = activity.announcementDrawable;
			} else {
				statusDrawable = chatMessage.status.equalsIgnoreCase("Read") ? activity.incomingReadDrawable : activity.incomingUnreadDrawable;
			}
			if (!chatMessage.status.equalsIgnoreCase("Read")) {
				holder.title.setTypeface(null, 1);
			} else {
				holder.title.setTypeface(null, Typeface.NORMAL);
			}
		} else {
			// Outgoing rows reset the typeface explicitly, so a title made bold in an earlier bind
			// of this view does not stay bold.
			holder.title.setTypeface(null, Typeface.NORMAL);
			// The announcement icon takes priority. After that, statuses are matched without
			// regard to case, so "delivered" gives the delivered icon, and any unlisted status
			// falls back to the empty drawable.
			if (!TextUtils.isEmpty(announcementMessage)) {
				statusDrawable = activity.announcementDrawable;
			} else if (chatMessage.status.equalsIgnoreCase("Sending")) {
				statusDrawable = activity.sendingDrawable;
			} else if (chatMessage.status.equalsIgnoreCase("Sent")) {
				statusDrawable = activity.sentDrawable;
			} else if (chatMessage.status.equalsIgnoreCase("Read")) {
				statusDrawable = activity.readDrawable;
			} else if (chatMessage.status.equalsIgnoreCase("Delivered")) {
				statusDrawable = activity.deliveredDrawable;
			} else if (chatMessage.status.equalsIgnoreCase("Failed")) {
				statusDrawable = activity.failedDrawable;
			} else if (chatMessage.status.equalsIgnoreCase("Pending")) {
				statusDrawable = activity.pendingDrawable;
			} else {
				statusDrawable = activity.emptyDrawable;
			}
		}
		holder.message.setCompoundDrawablesWithIntrinsicBounds(statusDrawable, null, null, null);
		// The empty drawable is used instead of null, so the title text keeps the same horizontal
		// position whether or not the busy icon is shown.
		holder.title.setCompoundDrawablesWithIntrinsicBounds(showBusy ? activity.busyDrawable : activity.emptyDrawable, null, null, null);
		// A timestamp of zero or below gets blank text rather than a formatted date.
		if (chatMessage.timestamp > 0) {
			holder.date.setText(TimeUtils.formatDateShort(activity, chatMessage.timestamp));
		} else {
			holder.date.setText("");
		}
	}

	@Override
	protected View newItemView(final ViewGroup parent) {
		// The layout holds several photo slots. Only the top-left one is used; the other three and
		// the right container are hidden below.
		final View view = LayoutInflater.from(activity).inflate(
				R.layout.list_item_channel_chat, parent, false);
		final ChatViewHolder holder = new ChatViewHolder(this);
		holder.photo = (ObservingImageView) view
				.findViewById(R.id.chat_photo_left_top);
		view.findViewById(R.id.chat_photo_left_bottom).setVisibility(View.GONE);
		view.findViewById(R.id.chat_photo_right_top).setVisibility(View.GONE);
		view.findViewById(R.id.chat_photo_right_bottom)
		.setVisibility(View.GONE);
		view.findViewById(R.id.chat_photo_container_right).setVisibility(
				View.GONE);
		holder.title = (InlineImageTextView) view
				.findViewById(R.id.chat_title);
		holder.message = (InlineImageTextView) view
				.findViewById(R.id.chat_message);
		holder.date = (TextView) view.findViewById(R.id.chat_date);
		// bindItem reads this holder back through getTag(), so every item view must come from this
		// method.
		view.setTag(holder);
		return view;
	}

	@Override
	protected View newSectionHeaderView() {
		return new ListHeaderView(activity);
	}

	final ChannelChatListActivity activity;
}
