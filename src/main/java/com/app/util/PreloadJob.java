package com.app.util;

import com.app.AppLogger;

import java.io.IOException;

/** Fetches one preloaded URL and frees its place in the queue. */
final class PreloadJob implements Runnable {
    final Request request;

    PreloadJob(Request request) {
        this.request = request;
    }

    @Override
    public final void run() {
        try {
            request.downloader.fetchNow(request.url);
        } catch (IOException e) {
            AppLogger.logVerbose("Preload failed " + request.url);
        } finally {
            HttpLoader.finished();
        }
    }
}
