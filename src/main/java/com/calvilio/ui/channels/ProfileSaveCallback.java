/*
 * Saves profile edits. Mood text is sent only when it differs from the stored personal message.
 * The status is handled only when the spinner's position differs from the one saved in
 * preferences; the new position is then stored under Status and sent as a global list change.
 */
package com.calvilio.ui.channels;

import android.preference.PreferenceManager;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.app.AppLogger;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;
import java.util.List;

final class ProfileSaveCallback implements DoneListener {

    final OwnProfileFragment owner;

    ProfileSaveCallback(OwnProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDone() {
        if (owner.moodInput != null) {
            String mood = owner.moodInput.getText().toString();
            if (mood != null && !mood.equals(owner.api.getSelfContact().personalMessage))
                owner.api.setPersonalMessage(mood);
        }
        String currentStatus = (String) owner.statusSpinner.getSelectedItem();
        // Preferences may still be null if onCreateView has not run, so they are fetched here the
        // same way.
        if (owner.prefs == null) {
            owner.prefs = PreferenceManager
                    .getDefaultSharedPreferences(owner.getActivity().getApplicationContext());
        }
        int selectedStatusIndex = owner.prefs.getInt("Status", 0);
        // For example, with 0 saved and the spinner now at 2, position 2 is stored and the id for
        // the name at 2 is sent. A null selection sends nothing.
        if (currentStatus != null && owner.statusSpinner.getSelectedItemPosition() != selectedStatusIndex) {
            if (owner.prefs != null) {
                int position = owner.statusSpinner.getSelectedItemPosition();
                if (owner.prefs != null && !TextUtils.isEmpty("Status")) {
                    SharedPreferences.Editor editor = owner.prefs.edit();
                    editor.putInt("Status", position);
                    editor.apply();
                }
            }
            JSONObject invitation = new JSONObject();
            List<JSONObject> invitations = new LinkedList<>();
            try {
                // Builds a single list entry named statusMessageId whose value holds the mapped
                // id. If a JSONException occurs, it is logged and nothing is sent.
                invitations.add(invitation.put("name", "statusMessageId")
                        .put("value", new JSONObject().put("id", owner.statusIds.get(currentStatus))));
                ((ChatDataService) owner.api).sendRequest(InvitationsLoader.createRequestListChange(invitations, "global"));
            } catch (JSONException e) {
                AppLogger.logError(e);
            }
        }
    }
}
