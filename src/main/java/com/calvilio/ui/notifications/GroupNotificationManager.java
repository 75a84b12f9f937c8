/*
 * Turns group-related list messages from the connection into notification items and tracks which
 * are ready to show. listAdd messages for invitations, pictures, picture comments and messages
 * create items, which addItem puts into pendingItems. The key is the invitation key, a picture key
 * plus "picture", or a conversation uri. Each item's load calls markShown, which moves the item to
 * shownItems, the map that getItems exposes. listChange messages of type global update
 * invitesEnabled, which gates invitation items.
 */
package com.calvilio.ui.notifications;

import com.app.Alaska;
import com.calvilio.events.ConnectionApi;
import com.calvilio.events.Message;
import com.calvilio.events.MessageListener;
import com.calvilio.group.GroupInvitation;
import com.calvilio.group.GroupMessage;
import com.calvilio.group.Picture;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GroupNotificationManager implements MessageListener,
		NotificationSource {

	public GroupNotificationManager(ConnectionApi connection) {
		connection.addListener(this);
		shownItems = new HashMap<String, NotificationItem>();
		pendingItems = new HashMap<String, NotificationItem>();		
	}

	@Override
	public void onReset() {
		
	}

	@Override
	public void onMessage(Message message) {
		// Only listAdd and listChange are handled; other operations are ignored.
		String operation = message.getType();

		if (operation.equals("listAdd")) {
			JSONObject body = message.getData();
			String type = body.optString("type");
			if (type.equals("groupInvitation")) {
				JSONArray array = body.optJSONArray("elements");
				for (int i = 0; array != null && i < array.length(); i++) {
					JSONObject element = array.optJSONObject(i);
					GroupInvitation invitation = new GroupInvitation();
					invitation.fromJson(element);
					String uri = invitation.getKey();
					GroupInviteNotification item = new GroupInviteNotification(this,
							invitation);

					// An invitation item is built for every element, but it is added and started
					// only when the invitation is pending and invites are enabled.
					if (invitation.pending == true)
						if (invitesEnabled) {
							addItem(uri, item);

							item.start();
						}
				}
			} else if (type.equals("groupPicture")) {
				JSONArray array = body.optJSONArray("elements");
				for (int i = 0; array != null && i < array.length(); i++) {
					JSONObject element = array.optJSONObject(i);
					Picture picture = new Picture();
					picture.fromJson(element);

					// Picture elements without isPictureUpdated produce no item.
					if (!picture.isPictureUpdated)
						continue;

					String uri = picture.getKey();
					GroupPictureNotification item = new GroupPictureNotification(this,
							picture);

					// Picture keys carry a "picture" suffix, so a key g1 is stored as g1picture.
					addItem(uri + "picture", item);

					item.start();
				}
			} else if (type.equals("groupPictureComment")) {
				// Every comment in the message uses the message-level id as its group uri.
				String uri = body.optString("id");
				JSONArray array = body.optJSONArray("elements");

				addPictureCommentItems(array, uri);
			} else if (type.equals("groupMessage")) {
				String uri = body.optString("id");
				JSONArray array = body.optJSONArray("elements");
				addMessageItems(array, uri);
			}
		} else if (operation.equals("listChange")) {
			JSONObject body = message.getData();
			String type = body.optString("type");
			if (type.equals("global")) {
				JSONArray array = body.optJSONArray("elements");
				updateInvitesSetting(array);
			}
		}
	}

	@Override
	public Collection<NotificationItem> getItems() {
		// This is a live view, and items show up here only after their load has called markShown.
		return shownItems.values();
	}

	@Override
	public void pause() {

	}

	@Override
	public void clear() {
		// Only shownItems is cleared, so items still in pendingItems can move in through later
		// markShown calls.
		shownItems.clear();
	}

	@Override
	public void setCurrentUri(String uri) {
		currentUri = uri;
	}
	
	/**
	 * Keys missing from pendingItems, such as items that addItem skipped, are ignored. Items that
	 * share a key share one slot, so the last one added replaces earlier ones, and the first
	 * markShown for the key moves whatever is stored then.
	 */
	final void markShown(String uri) {
		if (pendingItems.containsKey(uri)) {
			shownItems.put(uri, pendingItems.remove(uri));
			Alaska.getUiController().refresh();
		}
	}

	/**
	 * An item is queued only when notifications are enabled and its key differs from the current
	 * uri. Callers start items whether or not they were queued, so the load still runs and its
	 * markShown finds nothing.
	 */
	private void addItem(String uri, NotificationItem item) {
		if (Alaska.getPreferenceStore()
						.areNotificationsEnabled())
			if (currentUri == null || !uri.equals(currentUri))
				pendingItems.put(uri, item);
	}

	private void addMessageItems(JSONArray array, String uri) {
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject element = array.optJSONObject(i);
			GroupMessage message = new GroupMessage();
			message.fromJson(element);
			// Only unread messages become items.
			if (!message.unread)
				continue;
			GroupNotification item = new GroupNotification(this, message, uri);
			addItem(uri, item);
			item.start();
		}
	}

	private void addPictureCommentItems(JSONArray array, String uri) {
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject element = array.optJSONObject(i);
			com.calvilio.group.Message message = new com.calvilio.group.Message();
			message.fromJson(element);
			// Comments use the same uri + "picture" key form as pictures.
			String keyuri = uri + "picture";
			GroupPictureCommentNotification item = new GroupPictureCommentNotification(this,
										message, uri);
			addItem(keyuri, item);
			item.start();
		}
	}

	/**
	 * With several elements, the last element's invites value wins, and optBoolean gives false
	 * when the key is missing.
	 */
	private void updateInvitesSetting(JSONArray array) {
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject element = array.optJSONObject(i);
			JSONObject settings = element.optJSONObject("value");
			invitesEnabled = settings.optBoolean("invites");
		}

	}
	
	private final Map<String, NotificationItem> shownItems;
	final Map<String, NotificationItem> pendingItems;
	/**
	 * This starts false, so invitations are dropped until a global settings change enables them.
	 */
	private boolean invitesEnabled = false;
	private String currentUri;
}
