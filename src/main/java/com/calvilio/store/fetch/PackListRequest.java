/*
 * Entry point for fetching the sticker pack list, plus the country parameter used in that list's
 * URL. fetchPackList starts a PackListTask, which builds the URL in the background and then
 * downloads and parses the list. The country code is cached in static fields and refreshed when
 * its expiry time passes.
 */
package com.calvilio.store.fetch;

import android.os.SystemClock;

import com.app.Alaska;
import com.app.util.HttpLoader;

import java.util.Locale;

public class PackListRequest extends BaseRequest {
    final static String logTag;

    /**
     * Uptime at which the cached country expires. Because it starts at 0, the first call always
     * fetches the country.
     */
    private static long lastCountryTime;
    private static String cachedCountry;

    static {
        logTag = PackListRequest.class.getSimpleName();
        PackListRequest.lastCountryTime = 0L;
        PackListRequest.cachedCountry = null;
    }

    public static void fetchPackList(final HttpLoader loader, final PackListListener listener) {
        final PackListTask task = new PackListTask(loader, listener);
        task.execute(new Void[0]);
    }

    protected static void appendCountry(final StringBuilder buffer) {
        // The lock on UrlBuildTask's class makes concurrent URL builds share one refresh.
        // uptimeMillis is not affected by wall-clock changes.
        synchronized(UrlBuildTask.class) {
            final long now = SystemClock.uptimeMillis();
            if(now > PackListRequest.lastCountryTime) {
                // cache the country for 15 minutes
                PackListRequest.lastCountryTime = now + 900000L;
                PackListRequest.cachedCountry = Alaska.getUserProfileManager().getCountryCode2(Alaska.getInstance().getApplicationContext());
            }
        }
        // With no country code nothing is appended, and the caller's "?" and "&" are left around
        // an empty slot.
        if(PackListRequest.cachedCountry != null) {
            buffer.append("country=");
            buffer.append(PackListRequest.cachedCountry.toLowerCase(Locale.US));
        }
    }
}
