/*
 * Change listener that tells the BaseListAdapter's observers each time its list reports a change,
 * so the attached list view redraws its rows.
 */
package com.app.ui;

import com.app.observable.ChangeListener;

/**
 * Redraws a BaseListAdapter when its list changes.
 */
final class ListAdapterChangeListener implements ChangeListener {
    final BaseListAdapter adapter;

    ListAdapterChangeListener(BaseListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged() {
        adapter.notifyDataSetChanged();
    }
}
