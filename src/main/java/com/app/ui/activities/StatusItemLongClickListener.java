/*
 * Starts selection of a status in ChangeStatusActivity on a long press. It records the pressed
 * status's id, opens the contextual action mode if none is active, and redraws the list.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.app.AppLogger;
import com.calvilio.request.ChannelInvite;

final class StatusItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ChangeStatusActivity activity;

    StatusItemLongClickListener(ChangeStatusActivity activity) {
        this.activity = activity;
    }

    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        AppLogger.logGestureEvent("mItemLongClickListener onItemLongClick", ChangeStatusActivity.class);
        ChannelInvite status = (ChannelInvite) this.activity.statusAdapter.getItem(position);
        // The id is stored before the action mode starts, so the callback can read the selected
        // status.
        this.activity.selectedStatusId = status.id;
        // An action mode that is already active is reused, so repeated long presses only change
        // the selected id.
        if (this.activity.actionMode == null) {
            this.activity.actionMode = this.activity.startActionMode(this.activity.actionModeCallback);
        }

        // The whole list is redrawn so rows can reflect the new selectedStatusId.
        this.activity.statusAdapter.notifyDataSetChanged();
        // Returning false reports the long press as not consumed.
        return false;
    }
}
