/*
 * Waits on the connection for the listAdd message whose cookie matches the one sent with a
 * conversation start request, then opens that new conversation. On a match it unregisters itself
 * first, so later listAdd messages are ignored. It then reads the first element's uri and groupUri
 * and starts GroupConversationActivity with them as extras.
 */
package com.app.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.app.AppLogger;
import com.calvilio.events.Message;
import com.calvilio.events.MessageListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for the creation of a group chat, and then starts the group
 * conversation activity.
 */
final class GroupChatCreatedListener implements MessageListener {

	private final Activity activity;
	private final String cookie;

	public GroupChatCreatedListener(Activity activity, String cookie) {
		this.activity = activity;
		this.cookie = cookie;
	}

	@Override
	public final void onMessage(final Message m) {
		if ("listAdd".equals(m.getType())) {
			JSONObject data = m.getData();
			try {
				// Messages with no cookie or with another request's cookie are skipped, and the
				// listener stays registered.
				if (data.has("cookie") && TextUtils.equals(data.get("cookie").toString(), cookie)) {
					GroupChatListActivity.accountManager.service.connection.removeListener(this);

					// Only the first element is used; a missing or empty array throws
					// JSONException, which is logged after the listener has already been removed.
					JSONObject element = (JSONObject) data.getJSONArray("elements").get(0);
					String convoUri = element.getString("uri");
					String groupUri = element.getString("groupUri");
					Intent intent = new Intent(activity, GroupConversationActivity.class);
					intent.putExtra("groupConversationUri", convoUri);
					intent.putExtra("groupUri", groupUri);
					activity.startActivity(intent);
				}
			} catch (JSONException e) {
				AppLogger.logError(e);
			}
		}
	}

	@Override
	public final void onReset() {
	}
}
