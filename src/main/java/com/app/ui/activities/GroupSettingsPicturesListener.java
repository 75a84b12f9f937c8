/*
 * Switch listener for the pictures setting. When the new state differs from the cached
 * groupSettings.showPictures, it sends one "group" action through the group client that sets the
 * pictures flag for the current group URI. If the JSON cannot be built, the error is only logged
 * and nothing is sent.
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

final class GroupSettingsPicturesListener implements CompoundButton.OnCheckedChangeListener {
    final GroupSettingsActivity activity;

    GroupSettingsPicturesListener(GroupSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton pictureSwitch, boolean b) {
        // Toggling to the value already cached sends nothing, so setting the switch without a real
        // change costs no request.
        if (b != activity.groupSettings.showPictures) {
            JSONObject jsonObject = new JSONObject();
            // A fresh object and list per change, so nothing from an earlier toggle is carried
            // into this action.
            List<JSONObject> actions = new LinkedList<JSONObject>();
            try {
                actions.clear();
                actions.add(jsonObject.put("uri", activity.getGroupUri()).put(
                        "showThisGroupsPicturesInTheMessageApp", b));
                ((GroupClient) activity.groupClient).send(ActionFactory.createAction(actions, "group"));
            } catch (JSONException e) {
                AppLogger.logError(e);
            }
        }
    }
}
