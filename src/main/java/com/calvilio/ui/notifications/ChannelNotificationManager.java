/*
 * Tracks channel notifications announced on the connection and exposes the ones ready to display.
 * onMessage turns channelNotification list messages into ChannelNotification items. addChannel
 * registers each item in shownChannels when notifications are enabled and starts its load.
 * markShown later moves an item into pendingChannels unless it is read or concerns the active
 * channel. getItems returns pendingChannels, so shownChannels holds items still loading and
 * pendingChannels holds the ones to display.
 */
package com.calvilio.ui.notifications;

import com.app.Alaska;
import com.calvilio.events.ConnectionApi;
import com.calvilio.events.Message;
import com.calvilio.events.MessageListener;
import com.calvilio.request.ChannelMarkNotificationAsReadByIdRequest;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.UserProfileManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChannelNotificationManager implements MessageListener,
		NotificationSource {

	final Map<String, NotificationItem> shownChannels;
	final Map<String, NotificationItem> pendingChannels;

	public ChannelNotificationManager(ConnectionApi connection) {
		connection.addListener(this);
		pendingChannels = new HashMap<String, NotificationItem>();
		shownChannels = new HashMap<String, NotificationItem>();
	}

	/**
	 * This returns the map's live values view, so later additions and removals show through it.
	 */
	public Collection<NotificationItem> getItems() {
		return pendingChannels.values();
	}

	public void clear() {
		shownChannels.clear();
		pendingChannels.clear();
		Alaska.getUiController().refresh();
	}

	/**
	 * For each displayed item, a mark-as-read request built from its notification id is passed to
	 * deleteRequest. The store is cast to ChatDataService, so it must be one at runtime. Items
	 * stay in the map.
	 */
	public void pause() {
		for (NotificationItem item : pendingChannels.values()) {
			final ChannelNotification channelnotification = (ChannelNotification) item;

			UserProfileManager channeldataservice = dataStore;
			
			String channelId = channelnotification.getChannelId();

			ChannelMarkNotificationAsReadByIdRequest posttoconversation = new ChannelMarkNotificationAsReadByIdRequest(
					channelId);
			((ChatDataService) channeldataservice).deleteRequest(posttoconversation);
		}
	}

	public void setCurrentUri(String string) {
		activeChannel = string;
	}

	public void onReset() {

	}

	public void onMessage(Message message) {
		JSONObject body = message.getData();
		String type = body.optString("type");

		if (type.equals("channelNotification")) {
			JSONArray array = body.optJSONArray("elements");

			String operation = message.getType();

			// 1 = added, 2 = removed, 3 = changed, 4 = anything else
			int kind;

			if (operation.equals("listAdd"))
				kind = 1;
			else if (operation.equals("listChange"))
				kind = 3;
			else if (operation.equals("listRemove"))
				kind = 2;
			else {
				kind = 4;
			}

			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject element = array.optJSONObject(i);
					// Each element's id is the key for both maps and is also passed to
					// ChannelNotification as its uri.
					String channelUri = element.optString("id");

					// Kind 4 has no case, so unknown operations are ignored per element.
					switch (kind) {
					case 1:
						addChannel(channelUri);
						break;
					case 3:
						// A change cancels a displayed item and re-adds it unless the element
						// reports read. When nothing was displayed, isRead stays false, so the
						// channel is re-added.
						ChannelNotification item = (ChannelNotification) pendingChannels
								.remove(channelUri);
						boolean isRead = false;
						if (item != null) {
							item.cancel();
							isRead = element.optBoolean("read", false);
						}

						if (!isRead) {
							addChannel(channelUri);
						}
						break;
					case 2:
						shownChannels.remove(channelUri);
						pendingChannels.remove(channelUri);
						Alaska.getUiController().refresh();
						break;
					}
				}
			}
		}
	}

	private void addChannel(String channelUri) {
		ChannelNotification item = new ChannelNotification(this, channelUri);

		// With notifications disabled, the item still loads, but markShown finds no entry for it,
		// so it is never displayed.
		if (Alaska
				.getPreferenceStore()
				.areNotificationsEnabled())
			shownChannels.put(channelUri, item);

		item.start();
	}

	/**
	 * Items call this when loaded, and keys missing from shownChannels are ignored. The item
	 * leaves shownChannels in every case and is displayed only if unread and off-topic. For
	 * example, with active uri c1 a subject of c1 drops it, while a null subject keeps it.
	 */
	void markShown(String uri, String currentTopic) {
		if (shownChannels.containsKey(uri)) {
			ChannelNotification item = (ChannelNotification) shownChannels
					.remove(uri);

			if (!item.isChannelRead()
					&& (activeChannel == null || currentTopic == null || !currentTopic
							.equals(activeChannel))) {
				pendingChannels.put(uri, item);
				Alaska.getUiController().refresh();
			}
		}
	}

	/**
	 * This is set through setCurrentUri; while it is null, no item is suppressed as on-topic.
	 */
	private String activeChannel;
	private final UserProfileManager dataStore = Alaska.getUserProfileManager();
}
