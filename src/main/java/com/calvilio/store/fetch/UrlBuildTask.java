/*
 * Builds the pack list URL in the task's background step and returns it as the task result, or
 * null if the URL is malformed.
 */
package com.calvilio.store.fetch;

import com.app.AppLogger;
import com.calvilio.store.config.StickerConfig;
import com.app.util.BackgroundTask;

import java.net.MalformedURLException;
import java.net.URL;

class UrlBuildTask extends BackgroundTask {
    @Override
    protected final Object doInBackground(final Object[] params) {
        return buildUrl();
    }

    private static URL buildUrl() {
        // The result looks like the base plus "?country=us&platform=...". The null returned on a
        // malformed URL lets PackListTask fall back to an empty list.
        final StringBuilder builder = new StringBuilder(StickerConfig.getStickerPacksUrl());
        builder.append("?");
        PackListRequest.appendCountry(builder);
        builder.append("&");
        BaseRequest.appendPlatformParams(builder);
        URL url = null;
        try {
            url = new URL(builder.toString());
        } catch(final MalformedURLException e) {
            AppLogger.logError(e);
            url = null;
        }

        return url;
    }
}
