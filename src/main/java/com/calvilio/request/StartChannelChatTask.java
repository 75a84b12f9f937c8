/*
 * Runs after a future yields a conversation URI, builds a StartChannelChatRequest from it and the
 * label, passes it to the profile manager cast as a RequestHandler, and only then completes the
 * callback with the URI, or with the exception if any step throws.
 */
package com.calvilio.request;

import com.app.AppLogger;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

public final class StartChannelChatTask implements Runnable {
    final UserProfileManager profileManager;
    final ListenableFuture future;
    final String label;
    final SettableFuture callback;

    public StartChannelChatTask(UserProfileManager profileManager, ListenableFuture future, String label, SettableFuture callback) {
        this.profileManager = profileManager;
        this.future = future;
        this.label = label;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // get blocks until the future finishes; its failure surfaces here and goes to the
            // catch below.
            String uri = (String)future.get();
            // No conversation uri was supplied, so build a new one
            if (uri.isEmpty()) {
                // The new URI is a fixed prefix followed by a random string from the profile
                // manager.
                uri = "bbmpim://conversation/" + profileManager.generateRandomString();
            }
            ((RequestHandler) this.profileManager).deleteRequest(new StartChannelChatRequest(uri, this.label));
            this.callback.set(uri);
        } catch (Exception ex) {
            // Any failure, a null uri included, is logged and handed to the callback.
            AppLogger.logError(ex);
            this.callback.setException(ex);
        }
    }

}
