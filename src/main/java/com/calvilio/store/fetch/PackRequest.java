/*
 * Builds the URL for one sticker pack from the configured base, the pack path and the platform
 * parameters. It then passes the URL to the HttpLoader along with a PackCallback.
 */
package com.calvilio.store.fetch;

import com.app.AppLogger;
import com.calvilio.store.config.StickerConfig;
import com.app.util.HttpLoader;

import java.net.MalformedURLException;
import java.net.URL;

public class PackRequest extends BaseRequest {
    private final static String logTag;

    static {
        logTag = PackRequest.class.getSimpleName();
    }

    public static void fetchStickerPack(final HttpLoader loader, final String packUri, final PackListener listener) {
        final URL url;
        try {
            final String urlBasePath = StickerConfig.getStickerPacksUrlBase();
            final StringBuilder builder = new StringBuilder(urlBasePath);
            // packUri is appended as given, so "abc" yields the base followed by
            // "abc?platform=...". A malformed result reports status 1 and nothing is fetched.
            builder.append(packUri);
            builder.append("?");
            appendPlatformParams(builder);
            url = new URL(builder.toString());
        } catch(final MalformedURLException e) {
            AppLogger.logError(e);
            if(listener != null) {
                listener.onError(1);
            }
            return;
        }
        loader.fetch(url, new PackCallback(listener));
    }
}
