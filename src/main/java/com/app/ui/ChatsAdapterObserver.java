package com.app.ui;

import android.database.DataSetObserver;

/**
 * Passes the source's changes on to the observers of the wrapping ChatsAdapter.
 */
final class ChatsAdapterObserver extends DataSetObserver {
    final ChatsAdapter adapter;

    ChatsAdapterObserver(ChatsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        adapter.notifyDataSetInvalidated();
    }
}
