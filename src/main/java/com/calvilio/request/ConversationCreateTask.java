package com.calvilio.request;

import com.app.Alaska;
import com.app.AppLogger;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

/**
 * Waits on future for a conversation URI, sends a StartChatRequest, then hands the URI to
 * callback, or the failure when there is none.
 */
final class ConversationCreateTask implements Runnable {
    final UserProfileManager session;
    final ListenableFuture future;
    final String label;
    final SettableFuture callback;

    ConversationCreateTask(UserProfileManager session, ListenableFuture future, String label, SettableFuture callback) {
        this.session = session;
        this.future = future;
        this.label = label;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // Blocks until the future completes. A null result throws at isEmpty and lands in the
            // catch.
            String str = (String) future.get();
            // No URI supplied: build a new conversation URI
            if (str.isEmpty()) {
                Alaska.getInstance();
                Alaska.getLifecycle().incrementStartChatOneOnOne();
                str = "bbmpim://conversation/" + session.generateRandomString();
            }
            ((RequestSender) session).send(new StartChatRequest(str, label));
            callback.set(str);
        } catch (Exception e) {
            // Any failure is logged and handed to the callback, so a caller waiting on it is told.
            AppLogger.logError(e);
            callback.setException(e);
        }
    }
}
