/*
 * Shows the channel's chats in a sticky-header grid whose adapter gets this activity, a section
 * loader and the default environment. The status icons are loaded once in onCreate and kept in
 * fields for the adapter. Ending a chat goes through confirmEndChat, which runs an EndChatTask,
 * while endChat sends the removal request and clears local conversation data.
 */
package com.app.ui.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.util.Environment2;
import com.app.util.conversation.ConversationCleanup;
import com.calvilio.request.RequestFactory;
import com.calvilio.request.UserProfileManager;
import com.calvilio.util.chatend.EndChatTask;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The owner's list of a channel's chats, active ones first. A long press offers to end a chat.
 */
public class ChannelChatListActivity extends BaseChannelActivity {

	/**
	 * Source of the conversations that the section loader reads, and the channel for removal
	 * requests.
	 */
	final UserProfileManager model = Alaska.getModel();

	Drawable announcementDrawable;
	Drawable incomingReadDrawable;
	Drawable incomingUnreadDrawable;
	Drawable sendingDrawable;
	Drawable sentDrawable;
	Drawable readDrawable;
	Drawable deliveredDrawable;
	Drawable failedDrawable;
	Drawable pendingDrawable;
	Drawable emptyDrawable;
	Drawable busyDrawable;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_chat_list);

		announcementDrawable = getResources().getDrawable(R.drawable.ic_item_message_ping);
		incomingReadDrawable = getResources().getDrawable(R.drawable.ic_item_message_read);
		incomingUnreadDrawable = getResources().getDrawable(R.drawable.ic_item_message_unread);
		sendingDrawable = getResources().getDrawable(R.drawable.ic_item_message_sending);
		sentDrawable = getResources().getDrawable(R.drawable.ic_item_message_sent);
		readDrawable = getResources().getDrawable(R.drawable.ic_item_message_r);
		deliveredDrawable = getResources().getDrawable(R.drawable.ic_item_message_delivered);
		failedDrawable = getResources().getDrawable(R.drawable.ic_item_message_fail);
		pendingDrawable = getResources().getDrawable(R.drawable.ic_item_message_clock);
		busyDrawable = getResources().getDrawable(R.drawable.ic_busy_tiny);
		// Left null rather than loaded from a resource.
		emptyDrawable = null;

		final StickyGridHeadersGridView grid = (StickyGridHeadersGridView) findViewById(R.id.channel_chats_grid);
		final ChannelChatListAdapter adapter = new ChannelChatListAdapter(this, this, new ChannelChatSectionLoader(this), Environment2.getDefault());
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new ChannelChatItemClickListener(this));
		// Taps and long presses get separate listener instances; the listener keeps no state of
		// its own.
		grid.setOnItemLongClickListener(new ChannelChatItemClickListener(this));
	}

	final void confirmEndChat(final ChannelListItem item) {
		// The callback is bound to this item, so the task's outcome concerns only that chat.
		new EndChatTask(this, false, new ChatItemRefreshCallback(this, item)).start();
	}

	/**
	 * Removes the chat; the list follows the conversations.
	 */
	final void endChat(final ChannelListItem item) {
		try {
			final List<JSONObject> conversations = new ArrayList<JSONObject>();
			// The removal list holds a single object that carries only the conversation URI.
			conversations.add(new JSONObject().put("conversationUri", item.post.conversationUri));
			// Cleanup runs only if building the request did not throw, so on a JSON error nothing
			// is sent and nothing is cleared.
			model.send(RequestFactory.createRequestListRemove(conversations, "conversation"));
			ConversationCleanup.onConversationRemoved(item.post.conversationUri);
		} catch (final JSONException e) {
			AppLogger.logError(e);
		}
	}
}
