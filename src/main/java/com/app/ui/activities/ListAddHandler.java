/*
 * Listens for listAdd messages. When the first added element carries the uiId the activity is
 * waiting on for a location share, it completes that share: it stops listening, sends a location
 * request for this conversation, then clears the undo popup, the pending flag, the quick-share bar
 * and the keyboard.
 */
package com.app.ui.activities;

import android.text.TextUtils;

import com.app.AppLogger;
import com.calvilio.events.Message;
import com.calvilio.events.MessageListener;
import com.calvilio.request.LocationSendRequest;
import com.app.request.RequestDispatcher;
import com.google.common.collect.Lists;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ListAddHandler
implements MessageListener {
    final ConversationActivity activity;

    ListAddHandler(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onMessage(Message message) {
        if ("listAdd".equals(message.getType())) {
            JSONObject data = message.getData();
            if (data.has("elements")) {
                try {
                    JSONArray elements = data.getJSONArray("elements");
                    // Only the first element is inspected. An empty elements array makes
                    // getJSONObject throw JSONException, which is logged below.
                    if (elements.getJSONObject(0).has("uiId")) {
                        String uiId = elements.getJSONObject(0).get("uiId").toString();
                        // only the entry carrying the pending uiId is handled
                        if (!TextUtils.isEmpty((CharSequence)uiId) && TextUtils.equals((CharSequence)uiId, (CharSequence)this.activity.locationUiId)) {
                            // Unregistering comes before the send, so later listAdd messages no
                            // longer reach the activity's listener.
                            this.activity.profileManager.requests.connection.removeListener(this.activity.messageListener);
                            ((RequestDispatcher)this.activity.profileManager).send(new LocationSendRequest(Lists.newArrayList(new String[]{this.activity.conversationUri}), this.activity.locationUiId));
                            this.activity.dismissUndoPopup();
                            this.activity.locationPending = false;
                            this.activity.inputPanel.setQuickShareBarOpen(false, false);
                            this.activity.scheduleHideKeyboard();
                        }
                    }
                }
                catch (JSONException jSONException) {
                    // Malformed data is only logged; no activity state changes.
                    AppLogger.logError(jSONException);
                }
            }
        }
    }
}
