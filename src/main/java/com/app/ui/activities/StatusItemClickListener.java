/*
 * Tapping a status sends a "global" settings change that makes it the current status, then closes
 * the screen.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.app.AppLogger;
import com.calvilio.request.ChannelInvite;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tapped status becomes the current one ({name: "statusMessageId", value: {id}}, scope
 * "global", as the profile's own status spinner sends it) and the screen closes.
 */
final class StatusItemClickListener implements AdapterView.OnItemClickListener {
    final ChangeStatusActivity activity;

    StatusItemClickListener(ChangeStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLogger.logGestureEvent("statusList onItemClick", ChangeStatusActivity.class);
        // The cast assumes the adapter holds ChannelInvite items.
        ChannelInvite status = (ChannelInvite) this.activity.statusAdapter.getItem(position);
        List<JSONObject> settings = new LinkedList<JSONObject>();
        try {
            // Builds a one-entry list: {"name":"statusMessageId","value":{"id":<tapped status
            // id>}}.
            settings.add(new JSONObject().put("name", "statusMessageId").put("value", new JSONObject().put("id", status.id)));
            ((ChatDataService) this.activity.dataStore).send(InvitationsLoader.createRequestListChange(settings, "global"));
        } catch (JSONException e) {
            AppLogger.logError(e);
        }
        // Closes in every case; if the JSON could not be built, nothing was sent.
        this.activity.finish();
    }
}
