/*
 * Background task that receives the built URL as its result. It then starts the list download
 * through the HttpLoader. If the URL could not be built, it gives the listener an empty list at
 * once.
 */
package com.calvilio.store.fetch;

import com.calvilio.store.dataobjects.WebStickerPack;
import com.app.util.HttpLoader;

import java.net.URL;
import java.util.ArrayList;

final class PackListTask extends UrlBuildTask {
    final HttpLoader fetcher;
    final PackListListener listener;

    PackListTask(final HttpLoader fetcher, final PackListListener listener) {
        this.fetcher = fetcher;
        this.listener = listener;
    }

    @Override
    protected final void onPostExecute(final Object result) {
        final URL url = (URL)result;
        if(url == null) {
            if(this.listener != null) {
                this.listener.onPacksLoaded(new ArrayList<WebStickerPack>());
            }
        } else {
            this.fetcher.fetch(url, new PackListCallback(this.listener));
        }
    }
}
