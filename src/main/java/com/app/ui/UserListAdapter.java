/*
 * Turns the selector's resolvedUsers into BrirotoUserSelectorItem rows and reuses a convertView of
 * that type. Each row's background colour is chosen from the user together with the selector's
 * invites, state and preferences, and every row is shown collapsed.
 */
package com.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.util.briroto.BrirotoUtils;
import com.briroto.android.api.GUser;

/**
 * Rows of the users a BrirotoUserSelector can pick, each in the colour of its conversation.
 */
final class UserListAdapter extends BaseAdapter {
    final BrirotoUserSelector selector;

    UserListAdapter(BrirotoUserSelector selector) {
        this.selector = selector;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the list can be shown before any users are resolved.
        return selector.resolvedUsers == null ? 0 : selector.resolvedUsers.size();
    }

    @Override
    public final GUser getItem(int position) {
        return selector.resolvedUsers.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A view of any other type is replaced by a new item, so the setters below always apply.
        BrirotoUserSelectorItem item = convertView instanceof BrirotoUserSelectorItem
                ? (BrirotoUserSelectorItem) convertView : new BrirotoUserSelectorItem(selector.context);
        GUser user = getItem(position);
        item.setColor(BrirotoUtils.getBackgroundRes(user, selector.invites, selector.state, selector.preferences));
        item.setUser(user);
        // Rows stay collapsed, while the selected slot shows its user expanded.
        item.setExpanded(false);
        return item;
    }
}
