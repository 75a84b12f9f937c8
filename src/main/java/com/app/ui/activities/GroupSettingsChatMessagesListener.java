/*
 * Switch listener for the chat-messages setting. When the new state differs from the cached
 * groupSettings.messageAlerts, it sends one "group" action through the group client that sets the
 * flag for the current group URI. If the JSON cannot be built, the error is logged and nothing is
 * sent.
 */
package com.app.ui.activities;

import android.widget.CompoundButton;

import com.app.AppLogger;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.GroupClient;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class GroupSettingsChatMessagesListener implements CompoundButton.OnCheckedChangeListener {
    final GroupSettingsActivity activity;

    GroupSettingsChatMessagesListener(GroupSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Only a change away from the cached value sends an action; setting the switch to the
        // value already held sends nothing.
        if (isChecked != activity.groupSettings.messageAlerts) {
            JSONObject jsonObject = new JSONObject();
            List<JSONObject> actions = new LinkedList<JSONObject>();
            try {
                actions.clear();
                actions.add(jsonObject.put("uri", activity.getGroupUri()).put(
                        "showThisGroupsChatMessagesInTheMessageApp", isChecked));
                ((GroupClient) activity.groupClient).send(ActionFactory.createAction(actions, "group"));
            } catch (JSONException e) {
                // On failure the error is only logged; the switch keeps its new position while
                // groupSettings is left unchanged.
                AppLogger.logError(e);
            }
        }
    }
}
