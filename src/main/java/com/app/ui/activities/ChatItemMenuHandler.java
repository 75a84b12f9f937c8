/*
 * Prepares and opens the secondary slide menu for one chat row. It is only done once the last
 * message, its sender and the peer have all been resolved. The top entry shows the sender and a
 * message summary, and the bottom entry is End chat, wired to EndChatClickListener.
 */
package com.app.ui.activities;

import com.app.R;
import com.app.observable.BooleanCallback;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.Conversation;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.calvilio.livelist.MessageTextFormatter;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.util.TriState;

final class ChatItemMenuHandler implements BooleanCallback {
	ChatItemMenuHandler(final ChannelChatListActivity activity, final Conversation chatDetails, final ChannelListItem item) {
		this.activity = activity;
		this.chatDetails = chatDetails;
		this.item = item;
	}

	@Override
	public boolean isEndChatAvailable() {
		final ChatMessage chatMessage = activity.model.makeKey(UserProfileManager.lastPathSegment(chatDetails.conversationUri), chatDetails.lastMessageId);
		final UserProfile sender = activity.model.getUser(chatMessage.senderUri);
		final UserProfile peer = activity.model.getUser(chatDetails.contactUri);
		// While any of the three is MAYBE, it returns false and leaves the menu untouched, so the
		// caller does not open it.
		if (chatMessage.verdict == TriState.MAYBE || sender.state == TriState.MAYBE || peer.state == TriState.MAYBE) {
			return false;
		}
		final SlideMenuFragment menu = activity.getSecondaryFragment();

		final CharSequence subtitle = MessageTextFormatter.buildMessageSpannedDetailed(activity, activity.model, chatMessage, chatDetails, sender, peer);

		final SlidingMenuItem topItem = new SlidingMenuItem(null, sender.displayName, subtitle.toString());
		menu.setTopItem(topItem);

		final SlidingMenuItem endChatItem = new SlidingMenuItem(R.id.slide_menu_item_channels_end_chat, R.drawable.ic_overflow_delete, activity.getString(R.string.chats_end_chat), null);
		menu.setBottomItem(endChatItem);
		// The listener keeps this handler so it can later reach both the activity and the chat
		// item.
		menu.setBottomClickListener(new EndChatClickListener(this));
		activity.showSecondaryMenu();
		return true;
	}

	final ChannelChatListActivity activity;
	final Conversation chatDetails;
	final ChannelListItem item;
}
