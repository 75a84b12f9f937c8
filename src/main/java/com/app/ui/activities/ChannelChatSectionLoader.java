/*
 * Walks all conversations from the model and keeps the channel ones whose channel id equals the
 * activity's channel URI. It splits them by their enabled flag and returns the non-empty groups as
 * sections keyed 0 and 1.
 */
package com.app.ui.activities;

import com.app.observable.AsyncLoader;
import com.app.ui.Section;
import com.calvilio.request.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The chats of the activity's channel in two sections: active (0) and ended (1).
 */
final class ChannelChatSectionLoader extends AsyncLoader {
	final ChannelChatListActivity activity;

	ChannelChatSectionLoader(ChannelChatListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object load() {
		final List<ChannelListItem> active = new ArrayList<ChannelListItem>();
		final List<ChannelListItem> ended = new ArrayList<ChannelListItem>();
		for (final Conversation conversation : this.activity.model.getConversations().get()) {
			// Because isChannel is checked first, channelId is never read for conversations that
			// are not channels.
			if (conversation.isChannel && conversation.channelId.equals(this.activity.getChannelUri())) {
				(conversation.enabled ? active : ended).add(new ChannelListItem(conversation, false));
			}
		}
		final List<Section<ChannelListItem, Integer>> sections = new ArrayList<Section<ChannelListItem, Integer>>();
		// Empty groups get no section. Two enabled chats and one disabled chat give [active(0),
		// ended(1)]; with none enabled the result is just [ended(1)], so a section's list position
		// does not tell which kind it is.
		if (!active.isEmpty()) {
			sections.add(new Section<ChannelListItem, Integer>(active, 0));
		}
		if (!ended.isEmpty()) {
			sections.add(new Section<ChannelListItem, Integer>(ended, 1));
		}
		return sections;
	}
}
