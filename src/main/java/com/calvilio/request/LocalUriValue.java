/*
 * Reads the localUri global from session and returns its value string, passing an empty string as
 * the fallback.
 */
package com.calvilio.request;

import com.app.observable.AsyncLoader;

final class LocalUriValue extends AsyncLoader {
    final UserProfileManager session;

    LocalUriValue(UserProfileManager session) {
        this.session = session;
    }

    @Override
    protected final Object compute() {
        return this.session.getGlobal("localUri").getJson().optString("value", "");
    }
}
