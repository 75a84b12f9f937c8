/*
 * Refreshes the status spinner from the profile manager. It rebuilds statusIds from the fetched
 * statuses, appends the editor entry, and copies the keys into statusNames. It then creates or
 * notifies the adapter, restores the saved selection, and attaches the selection handler once. An
 * empty status list leaves every existing value untouched.
 */
package com.calvilio.ui.channels;

import com.app.AppLogger;
import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.observable.ItemList;
import com.app.ui.HeadSpinnerAdapter;
import com.app.ui.SpinnerSelectionListener;
import com.calvilio.request.ChannelInvite;

import java.util.List;

final class StatusRefreshTask extends BackgroundTask {

    final OwnProfileFragment owner;

    StatusRefreshTask(OwnProfileFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected final void refresh() {
        ItemList itemList = owner.api.getStatuses();
        if (!itemList.isEmpty()) {
            owner.statusIds.clear();
            for (int i = 0; i < ((List) itemList.getItems()).size(); i++) {
                ChannelInvite channelInvite = (ChannelInvite) ((List) itemList.getItems()).get(i);
                // The server names Available and Busy are shown with localised labels, and other
                // names are used as they are. A duplicate name keeps its first position but takes
                // the last id.
                if ("Available".equals(channelInvite.name)) {
                    owner.statusIds.put(owner.getString(R.string.main_status_available), channelInvite.id);
                } else if ("Busy".equals(channelInvite.name)) {
                    owner.statusIds.put(owner.getString(R.string.main_status_busy), channelInvite.id);
                } else {
                    owner.statusIds.put(channelInvite.name, channelInvite.id);
                }
            }
            // Trailing entry that opens the status editor
            owner.statusIds.put(owner.getString(R.string.profile_status_edit), (String) null);
            owner.statusNames.clear();
            owner.statusNames.addAll(owner.statusIds.keySet());
            // The adapter wraps statusNames, so later refreshes only need to notify it that the
            // contents changed.
            if (owner.statusAdapter == null) {
                owner.statusAdapter = new HeadSpinnerAdapter(owner.getActivity(), owner.getString(R.string.profile_own_status_label), owner.statusNames);
                owner.statusSpinner.setAdapter(owner.statusAdapter);
            } else {
                owner.statusAdapter.notifyDataSetChanged();
            }
            // A selected index on or past the editor entry is reset to 0; with four entries, index
            // 3 becomes 0.
            if (owner.statusAdapter.getSelectedIndex() >= owner.statusIds.size() - 1) {
                owner.statusAdapter.setSelectedIndex(0);
            }
            if (owner.prefs != null) {
                int selectedIndex = owner.prefs.getInt("Status", 0);
                // A saved position that points at the editor entry or beyond is only logged, never
                // selected.
                if (selectedIndex >= owner.statusIds.size() - 1) {
                    AppLogger.logInfo("Status at position %d has not been provided yet or it doesn not exist.",
                            Integer.valueOf(selectedIndex));
                } else {
                    owner.statusSpinner.setSelection(selectedIndex);
                }
            }
            // The handler is created on the first refresh that has an adapter and is kept across
            // later refreshes.
            if (owner.statusAdapter != null && owner.statusSelectionHandler == null) {
                owner.statusSelectionHandler = new SpinnerSelectionListener(owner.statusAdapter,
                        new StatusSelectionListener(this));
                owner.statusSpinner.setOnItemSelectedListener(owner.statusSelectionHandler);
            }
        }
    }

}
