/*
 * Listens on the ConnectionApi for listAdd and listRemove messages and keeps notification items
 * keyed by URI. Unread incoming chat messages, missed calls and incoming contact invitations are
 * added; removed pending contacts and conversations are forgotten. promote and forget ask the UI
 * controller to refresh. NotificationTray reads getItems, calls clear when the notification is
 * dismissed, and passes the on-screen URI through setCurrentUri.
 */
package com.calvilio.ui.notifications;

import com.app.Alaska;
import com.calvilio.events.ConnectionApi;
import com.calvilio.events.Message;
import com.calvilio.events.MessageListener;
import com.calvilio.request.CallMessage;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.ContactInvitation;
import com.calvilio.ui.messages.MessageType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Tracks notification items from list updates. New items are kept as pending
 * until promoted to active; only active items are shown in the tray.
 */
public final class PendingItemsTracker implements MessageListener, NotificationSource {

    /**
     * Keyed by the list id or the invitation id. Entries wait here until promote moves them.
     */
    final Map<String, NotificationItem> pendingItems;

    /**
     * Emptied by clear, while pendingItems is left intact.
     */
    final Map<String, NotificationItem> activeItems;

    /**
     * Null until the tray sets it. While it is set, track drops items keyed by this URI.
     */
    private String currentUri;

    public PendingItemsTracker(ConnectionApi api) {
        api.addListener(this);
        this.activeItems = new HashMap<String, NotificationItem>();
        this.pendingItems = new HashMap<String, NotificationItem>();
    }

    @Override
    public void onMessage(Message message) {
        if (message.getType().equals("listAdd")) {
            JSONObject json = message.getData();

            String listType = json.optString("type");

            // "message" lists carry chat elements under a single id. An empty or missing id drops
            // the whole message, since optString returns "" in both cases.
            if (listType.equals("message")) {
                JSONArray elements = json.optJSONArray("elements");
                String id = json.optString("id");

                if (id.isEmpty()) {
                    return;
                }

                // Every element is stored under the same id, so a later element replaces an
                // earlier one: two qualifying messages in one update leave only the second in the
                // map.
                for (int i = 0; elements != null && i < elements.length(); i++) {
                    JSONObject e = elements.optJSONObject(i);
                    ChatMessage cm = new ChatMessage();
                    cm.fromJson(e);

                    MessageType mt = MessageType.fromValue(cm.type);

                    switch (mt) {

                    case CALL_EVENT: {
                        // The call details are looked up by callEventId. Only events of type
                        // Missed produce a notification, which is flagged as video when callType
                        // is Video.
                        CallMessage cm2 = Alaska.getUserProfileManager().getCallEvent(cm.callEventId);
                        String type = cm2.eventType;
                        String kind = cm2.callType;

                        if ("Missed".equals(type)) {
                            MissedCallNotification mcn = new MissedCallNotification(this, cm);
                            mcn.setVideo("Video".equals(kind));
                            track(id, mcn);
                            mcn.start();
                        }

                    }
                        break;

                    default:

                        // Outgoing messages, and those whose status is Read in any letter case,
                        // are skipped.
                        if (cm.incoming && !cm.status.equalsIgnoreCase("Read")) {
                            MessageNotification nm = new MessageNotification(this, cm);

                            if (MessageType.fromValue(cm.type) == MessageType.PING) {
                                // PING messages go straight into pendingItems. Unlike items passed
                                // to track, they are stored even when notifications are disabled
                                // or when id equals currentUri.
                                pendingItems.put(id, nm);
                            } else {
                                track(id, nm);
                            }
                            nm.start();
                        }
                        break;

                    }
                }

            } else if (listType.equals("pendingContact")) {

                JSONArray elements = json.optJSONArray("elements");
                // Action 1 tracks incoming invitations; see processList.
                processList(elements, 1);
            }

        } else if (message.getType().equals("listRemove")) {
            JSONObject json = message.getData();

            String listType = json.optString("type");

            if (listType.equals("pendingContact")) {
                JSONArray elements = json.optJSONArray("elements");
                // Action 2 forgets each listed invitation.
                processList(elements, 2);
            } else if (listType.equals("conversation")) {
                JSONArray elements = json.optJSONArray("elements");
                if (elements != null) {
                    for (int i = 0; i < elements.length(); i++) {
                        JSONObject element = elements.optJSONObject(i);
                        String conversationUri = element.optString("conversationUri");
                        // Items are looked up by conversationUri, so this removes the ones whose
                        // key is that same string. A missing field gives an empty key, and forget
                        // still refreshes.
                        forget(conversationUri);
                    }
                }
            }

        }
    }

    @Override
    public void onReset() {
        return;
    }

    @Override
    public final Collection<NotificationItem> getItems() {
        // Returns the map's live values view; NotificationTray copies it before sorting.
        return this.activeItems.values();
    }

    @Override
    public final void clear() {
        // Dismissing drops only the active items. Pending items stay and can still be promoted
        // later.
        this.activeItems.clear();
    }

    @Override
    public final void pause() {
        return;
    }

    @Override
    public final void setCurrentUri(String uri) {
        this.currentUri = uri;
    }

    /**
     * A pending item is moved to active and a plain refresh follows. An item that is already
     * active triggers refresh(true) instead, and an unknown URI does nothing.
     */
    final void promote(String uri) {
        if (this.pendingItems.containsKey(uri)) {
            this.activeItems.put(uri, this.pendingItems.remove(uri));
            Alaska.getUiController().refresh();
        } else if (this.activeItems.containsKey(uri)) {
            Alaska.getUiController().refresh(true);
        }
    }

    private void track(String uri, NotificationItem message) {
        // Stores the item only when notifications are enabled and uri differs from currentUri.
        // With currentUri "c1", an item for "c1" is dropped while one for "c2" is kept.
        if (Alaska.getPreferenceStore().areNotificationsEnabled() && (this.currentUri == null || !uri
                .equals(this.currentUri))) {
            this.pendingItems.put(uri, message);
        }
    }

    private void forget(String uri) {
        // Removes the entry from both maps and stops any removed MessageNotification. The refresh
        // runs even when nothing was removed.
        NotificationItem removed = this.pendingItems.remove(uri);
        if (removed != null && removed instanceof MessageNotification) {
            ((MessageNotification) removed).stop();
        }
        removed = this.activeItems.remove(uri);
        if (removed != null && removed instanceof MessageNotification) {
            ((MessageNotification) removed).stop();
        }
        Alaska.getUiController().refresh();
    }

    /**
     * Keys each element by its invitationId. Action 1 tracks and starts incoming invitations,
     * action 2 forgets them, and any other value does nothing.
     */
    private void processList(JSONArray elements, int action) {

        for (int i = 0; elements != null && i < elements.length(); i++) {
            JSONObject element = elements.optJSONObject(i);
            ContactInvitation ci = new ContactInvitation();
            ci.fromJson(element);

            String uri = ci.invitationId;
            switch (action) {
            case 1:
                if (ci.incoming) {
                    InviteNotification in = new InviteNotification(this, ci);
                    track(uri, in);
                    in.start();
                    break;
                }
                // not incoming: falls through and is forgotten
            case 2:
                forget(uri);
                break;
            default:
                break;
            }

        }
    }
}
