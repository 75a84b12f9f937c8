package com.calvilio.group;

import com.app.request.cache.CacheListener;
import com.calvilio.events.ConnectionApi;

/**
 * The groups client of the app: the group caches on the Groups stream.
 */
public final class ApiClient extends GroupClient {

    public ApiClient(ConnectionApi connection, CacheListener listener) {
        super(connection, listener);
    }
}
