/*
 * Adapts the channel action bar to the conversation named by the lobby's channelName, which is
 * looked up in the lobby's repository on every call. Each override acts only when that
 * conversation exists (YES); otherwise it returns without calling the base, so the views keep
 * their previous content. Group conversations take their name and icon from the first participant,
 * or, when there are no participants, from the last message's sender and the default avatar.
 */
package com.app.ui;

import android.app.ActionBar;
import android.content.Context;

import com.app.R;
import com.app.observable.ItemSource;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.Conversation;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.app.util.ObservableValue;
import com.app.util.TriState;

final class LobbyChannelActionBar extends ChannelActionBar {
	final ChannelLobbyBase owner;
    final Context resourceContext;

	LobbyChannelActionBar(ChannelLobbyBase lobbyBase, Context context, ActionBar actionBar, String channelId, Context ownerContext) {
		super(context, actionBar, channelId);
		owner = lobbyBase;
		resourceContext = ownerContext;
	}

	public final void setStatusText(String text, ChannelDetails info) {
		Conversation conversation = ((ChannelLobbyBase)owner).repository.getConversation(owner.channelName);
		if(conversation.exists == TriState.YES) {
			// The typing key is the user URI, a pipe and the channel name, for example u1|lobby. A
			// one-to-one chat first checks the channel owner, and any chat then checks its first
			// participant. Only a group with nobody typing shows info.displayName; a one-to-one
			// chat with nobody typing keeps the given text.
			if(!conversation.isGroupChat && ((ChannelLobbyBase)owner).repository.getTypingUserObservable((new StringBuilder()).append(info.ownerUri).append("|").append(owner.channelName).toString()) == TriState.YES)
				text = resourceContext.getResources().getString(R.string.conversation_is_writing_a_message);
			else
			if(conversation.participants.size() > 0 && ((ChannelLobbyBase)owner).repository.getTypingUserObservable((new StringBuilder()).append((String)conversation.participants.get(0)).append("|").append(owner.channelName).toString()) == TriState.YES)
				text = resourceContext.getResources().getString(R.string.conversation_is_writing_a_message);
			else
			if(conversation.isGroupChat)
				text = info.displayName;
			super.setStatusText(text, info);
		}
	}

	public final void setNameText(String text, ChannelDetails info) {
		Conversation conversation = ((ChannelLobbyBase)owner).repository.getConversation(owner.channelName);
		if(conversation.exists == TriState.YES) {
			if(conversation.isGroupChat)
				if(conversation.participants.size() > 0) {
					UserProfile participantProfile = ((ChannelLobbyBase)owner).repository.getUserProfile((String)conversation.participants.get(0));
					text = participantProfile.displayName;
				} else {
					ChatMessage chatMessage = ((ChannelLobbyBase)owner).repository.makeKey(UserProfileManager.lastPathSegment(conversation.conversationUri), conversation.lastMessageId);
					UserProfile senderProfile = ((ChannelLobbyBase)owner).repository.getUserProfile(chatMessage.senderUri);
					text = senderProfile.displayName;
				}
			// The lobby is told the final name before it is shown, including for one-to-one chats,
			// where the text is unchanged.
			owner.onNameChanged(text);
			super.setNameText(text, info);
		}
	}

	public final void setIcon(ItemSource<DrawableHolder> imageSource) {
		Conversation conversation = ((ChannelLobbyBase)owner).repository.getConversation(owner.channelName);
		if(conversation.exists == TriState.YES)
			if(conversation.isGroupChat) {
				Object groupImage;
				if(conversation.participants.size() > 0) {
					UserProfile participantProfile = ((ChannelLobbyBase)owner).repository.getUserProfile((String)conversation.participants.get(0));
					groupImage = ((ChannelLobbyBase)owner).repository.fetchContactConversation(participantProfile);
				} else {
					// With no participants, the default avatar is wrapped in a fixed value source.
					groupImage = new ObservableValue<DrawableHolder>(new DrawableHolder(((ChannelLobbyBase)owner).repository.storage.getDefaultAvatar()));
				}
				super.setIcon(((ItemSource) (groupImage)));
			} else {
				super.setIcon(imageSource);
			}
	}
}
