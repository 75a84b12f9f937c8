/*
 * Waits for a future that yields a conversation URI, then opens ConversationActivity on it and
 * records an open-conversation performance entry.
 */
package com.app.util;

import android.app.Activity;
import android.content.Intent;

import com.app.AppLogger;
import com.calvilio.request.ChannelDetails;
import com.app.ui.activities.ConversationActivity;
import com.garrobex.ids.Ln;
import com.google.common.util.concurrent.ListenableFuture;

final class OpenConversationTask implements Runnable {
    final ListenableFuture future;
    final ChannelDetails channel;
    final Activity activity;

    OpenConversationTask(ListenableFuture future, ChannelDetails channel, Activity activity) {
        this.future = future;
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // get() blocks until the future completes; if it fails or its value is not a String,
            // the exception reaches the catch below, is logged, and no activity is started.
            String conversationUri = (String)future.get();
            Ln.i("Starting chat with %s -> %s", channel.ownerUri, conversationUri);

            Intent chatIntent = new Intent(activity, ConversationActivity.class);
            chatIntent.putExtra("conversation_uri", conversationUri);
            activity.startActivity(chatIntent);

            AppLogger.logPerformance("open", "Conversation");
        } catch (Exception e) {
            Ln.e(e);
        }
    }
}
