/*
 * Reads the dialog's text, wraps it as one new status object, sends a list-add request of type
 * "status" through the change-status screen's data store, and then closes the dialog.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
import com.app.ui.dialogs.InputDialog;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the typed status with a new random id; blank text keeps the dialog open.
 */
final class AddStatusClickListener implements View.OnClickListener {
    final ChangeStatusActivity activity;
    final InputDialog dialog;

    AddStatusClickListener(ChangeStatusActivity activity, InputDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Trimming first means "  Away " is sent as "Away", and text made only of spaces counts as
        // empty.
        String name = this.dialog.getInputText().trim();
        if (name.isEmpty()) {
            return;
        }
        List<JSONObject> statuses = new LinkedList<JSONObject>();
        try {
            // The id comes from the data store's random string generator, so each added status
            // gets its own generated id even when the name repeats.
            statuses.add(new JSONObject().put("id", this.activity.dataStore.generateRandomString()).put("name", name));
            ((ChatDataService) this.activity.dataStore).send(InvitationsLoader.createRequestListAdd(statuses, "status"));
        } catch (JSONException e) {
            // A JSON failure is only logged; the dialog below is still dismissed, so nothing is
            // sent and the typed text is lost.
            AppLogger.logError(e);
        }
        this.dialog.dismiss();
    }
}
