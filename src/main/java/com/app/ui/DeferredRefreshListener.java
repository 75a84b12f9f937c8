/*
 * Turns change events from the item source into at most one queued refresh on the adapter's
 * handler.
 */
package com.app.ui;

import com.app.observable.ChangeListener;

final class DeferredRefreshListener implements ChangeListener {
    final KeyedListAdapter adapter;
    DeferredRefreshListener(KeyedListAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void onChanged() {
        // Defer the redraw refresh
        if (!adapter.refreshPending) {
            // RefreshRunnable clears this flag when it runs, so any number of changes before then
            // post only one refresh.
            adapter.refreshPending = true;
            adapter.handler.post(adapter.refreshRunnable);
        }
    }
}
