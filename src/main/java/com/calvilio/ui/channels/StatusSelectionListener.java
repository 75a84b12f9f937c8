/*
 * Opens ChangeStatusActivity with the own contact's uri when the last spinner entry is picked and
 * at least one other entry comes before it. Any other position does nothing here.
 */
package com.calvilio.ui.channels;

import android.content.Intent;

import com.app.ui.OnPositionSelectedListener;
import com.app.ui.activities.ChangeStatusActivity;

final class StatusSelectionListener implements OnPositionSelectedListener {

    final StatusRefreshTask statusRefresher;

    StatusSelectionListener(StatusRefreshTask refresher) {
        this.statusRefresher = refresher;
    }

    @Override
    public final void onPositionSelected(int position) {
        // The last entry opens the status editor
        if (position == statusRefresher.owner.statusIds.size() - 1 && statusRefresher.owner.statusIds.size() > 1) {
            // With three statuses plus the editor entry, the size is 4, so only position 3 opens
            // the editor.
            Intent client = new Intent(statusRefresher.owner.getActivity(), ChangeStatusActivity.class);
            client.putExtra("user_uri", statusRefresher.owner.api.getSelfContact().uri);
            statusRefresher.owner.startActivity(client);
        }
    }

}
