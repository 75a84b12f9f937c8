/*
 * Forwards each change notification from an observed list to its message adapter, which then
 * redraws every visible row.
 */
package com.calvilio.ui.channelpost;

import com.app.observable.ChangeListener;

final class AdapterDataObserver implements ChangeListener {

    final MessageListAdapter adapter;

    AdapterDataObserver(MessageListAdapter messageListAdapter) {
        this.adapter = messageListAdapter;
    }

    @Override
    public final void onChanged() {
        this.adapter.notifyDataSetChanged();
    }
}
