/*
 * Creates a group chat with the given topic unless the group already has a conversation of that
 * name. runTask lists the account's conversations and, on a name match within the same group,
 * shows a toast and stops. Otherwise it registers a GroupChatCreatedListener keyed by a fresh
 * cookie and then sends the start request carrying that cookie. The listener is registered before
 * the request goes out, so a reply that arrives right after sending still finds it.
 */
package com.app.ui.activities;

import android.app.Activity;
import android.text.TextUtils;

import com.app.Alaska;
import com.app.R;
import com.app.account.AccountInfo;
import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupConversation;
import com.calvilio.group.GroupConversationStartRequest;
import com.app.observable.BackgroundTask2;
import com.app.observable.ItemList;
import com.app.util.ActivityUtils;

import java.util.List;

/**
 * Task to create a group chat.
 */
public final class CreateGroupChatTask extends BackgroundTask2 {

	private final ApiClient api;

	private final String name;
	private final String groupUri;
	private final Activity activity;

	public CreateGroupChatTask(Activity activity, String groupUri, String name) {
		this.api = Alaska.getConnectionHelper();
		this.activity = activity;
		this.groupUri = groupUri;
		this.name = name;
	}

	@Override
	protected final boolean runTask() {
		ItemList conversations = api.queryConversations();
		// A failed query makes runTask return false, and nothing is sent.
		if (!conversations.hasError()) {
			for (GroupConversation gc : (List<GroupConversation>) (conversations.getResult())) {
				if (TextUtils.equals(gc.groupUri, groupUri)) {
					if (TextUtils.equals(name, gc.name)) {
						// Chat already exists.
						ActivityUtils.showToastMessage(activity, activity.getString(R.string.group_chat_exists));
						// This counts as success even though no new chat was requested.
						return true;
					}
				}
			}
			// The cookie is the user URI, "#" and the current time in milliseconds; for example,
			// "u1" at 1000 ms gives "u1#1000", which lets the listener pick out the reply to this
			// request.
			String cookie = AccountInfo.getInstance(activity).getUserUri() + "#" + System.currentTimeMillis();
			api.service.connection.addListener(new GroupChatCreatedListener(activity, cookie));
			((GroupClient) Alaska.getConnectionHelper()).send(new GroupConversationStartRequest(groupUri, name).withCookie(cookie));
			// This is counted only when a start request was actually sent.
			Alaska.getLifecycle().incrementStartGroupChat();
			return true;
		}
		return false;
	}
}
