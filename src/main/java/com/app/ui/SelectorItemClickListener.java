/*
 * Maps a tapped row to its user by position in the selector's resolved users. It then hides the
 * list, shows that user expanded in the selected slot and finally notifies the listener.
 */
package com.app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.briroto.android.api.GUser;

/**
 * Picking a user from the selector's list closes the list and tells the listener.
 */
final class SelectorItemClickListener implements AdapterView.OnItemClickListener {
    final BrirotoUserSelector selector;

    SelectorItemClickListener(BrirotoUserSelector selector) {
        this.selector = selector;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into resolvedUsers, the list that
        // UserListAdapter also draws its rows from.
        GUser user = selector.resolvedUsers.get(position);
        selector.listContainer.setVisibility(View.GONE);
        selector.selectedItem.setUser(user);
        selector.selectedItem.setExpanded(true);
        // The listener is optional.
        if (selector.listener != null) {
            selector.listener.onUserSelected(user);
        }
    }
}
