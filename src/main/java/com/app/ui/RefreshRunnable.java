/*
 * Runs the deferred refresh of KeyedListAdapter: drops the cached items so they reload, clears the
 * pending flag, and redraws.
 */
package com.app.ui;

final class RefreshRunnable implements Runnable {
    final KeyedListAdapter adapter;
    RefreshRunnable(KeyedListAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void run() {
        adapter.items = null;
        adapter.refreshPending = false;
        adapter.notifyDataSetChanged();
    }
}
