/*
 * Deferred row binding: getView creates one task per displayed row, capturing its position, view
 * and message, and when the task runs it fills that row unless the adapter is suspended.
 */
package com.calvilio.ui.channelpost;

import android.view.View;

import com.calvilio.group.GroupMessage;
import com.app.observable.BackgroundTask;

final class MessageBindTask extends BackgroundTask {

    final MessageListAdapter adapter;
    final int position;
    final View view;
    final GroupMessage message;

    MessageBindTask(MessageListAdapter messageListAdapter, int position, View view, GroupMessage message) {
        super((byte) 0);
        this.adapter = messageListAdapter;
        this.position = position;
        this.view = view;
        this.message = message;
    }

    @Override
    public final void run() {
        // Skipped while suspended, so pending tasks leave their views untouched.
        if (!this.adapter.suspended) {
            this.adapter.bindView(this.position, this.view, this.message);
        }
    }
}
