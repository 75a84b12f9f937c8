/*
 * Runs the action mode for one selected status. Creation adds a Delete item. A click sends a
 * remove request for activity.selectedStatusId from the "status" list. Destroying the mode clears
 * the selection and redraws the list.
 */
package com.app.ui.activities;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Action mode of a long-pressed status: its one action deletes the status.
 */
final class StatusActionModeCallback implements ActionMode.Callback {
    final ChangeStatusActivity activity;

    StatusActionModeCallback(ChangeStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Item id 0; onActionItemClicked does not check the id because this is the only item.
        menu.add(Menu.NONE, 0, Menu.NONE, R.string.delete);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // false: the menu does not change after creation.
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        AppLogger.logGestureEvent("status delete onActionItemClicked", ChangeStatusActivity.class);
        List<JSONObject> statuses = new LinkedList<JSONObject>();
        try {
            // The payload is one object, {"id": selectedStatusId}.
            statuses.add(new JSONObject().put("id", this.activity.selectedStatusId));
            ((ChatDataService) this.activity.dataStore).deleteRequest(InvitationsLoader.createRequestListRemove(statuses, "status"));
        } catch (JSONException e) {
            AppLogger.logError(e);
        }
        // Finishing triggers onDestroyActionMode, which clears the selection; this happens even
        // when building the JSON failed.
        mode.finish();
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        // With selectedStatusId cleared, the refresh drops the bold from the row, because
        // StatusListAdapter bolds the row whose id matches.
        this.activity.actionMode = null;
        this.activity.selectedStatusId = null;
        this.activity.statusAdapter.notifyDataSetChanged();
    }
}
