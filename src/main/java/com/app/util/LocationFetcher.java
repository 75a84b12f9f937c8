package com.app.util;

import android.content.Context;

/**
 * Fetches one location fix within a timeout; subclasses take the fix or the timeout.
 */
public abstract class LocationFetcher extends SingleLocationListener {
    public final void start(Context context, int timeoutInMs) {
        requestSingleLocation(context, timeoutInMs);
    }
}
