/*
 * Switch listener that sends a "group" action to change whether non-admins may invite. It sends
 * only when the new state differs from the canInvite value of the group, which it fetches fresh
 * from the group client. The creator supplies the list and JSON object, and both are reused on
 * every change.
 */
package com.app.ui.activities;

import android.widget.CompoundButton;

import com.app.AppLogger;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.GroupClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class GroupSettingsNonAdminInviteListener implements CompoundButton.OnCheckedChangeListener {
    final GroupSettingsActivity activity;
    /**
     * Shared with the creator and cleared before each send, so every action carries exactly one
     * entry.
     */
    final List list;
    /**
     * Reused across calls; put replaces the "uri" and "allowNonAdminToInvite" values each time
     * rather than adding new ones.
     */
    final JSONObject jsonObject;

    GroupSettingsNonAdminInviteListener(GroupSettingsActivity activity, List list, JSONObject jsonObject) {
        this.activity = activity;
        this.list = list;
        this.jsonObject = jsonObject;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The group is fetched anew on each change, rather than read from the cached
        // groupSettings.
        if (isChecked != activity.groupClient.getGroup(activity.getGroupUri()).canInvite) {
            try {
                list.clear();
                // The flag value is read from activity.nonAdminInviteSwitch, so it equals
                // isChecked only when that switch is the button that fired.
                list.add(jsonObject.put("uri", activity.getGroupUri()).put(
                        "allowNonAdminToInvite", activity.nonAdminInviteSwitch.isChecked()));
                ((GroupClient) activity.groupClient).send(ActionFactory.createAction(list, "group"));
            } catch (JSONException e) {
                AppLogger.logError(e);
            }
        }
    }
}
