package com.garrobex.ids;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory tokens by appliesTo, each with its parameters and an expiry in elapsedRealtime
 * seconds. Callers lock on the cache itself around lookups.
 */
final class TokenTempCache {
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, TokenParam[]> params = new HashMap<String, TokenParam[]>();
    private final Map<String, Long> expiries = new HashMap<String, Long>();

    synchronized boolean hasValidToken(String appliesTo) {
        Long expiry = expiries.get(appliesTo);
        return tokens.containsKey(appliesTo) && expiry != null
                && expiry.longValue() > SystemClock.elapsedRealtime() / 1000;
    }

    synchronized String getToken(String appliesTo) {
        return tokens.get(appliesTo);
    }

    synchronized TokenParam[] getTokenParams(String appliesTo) {
        return params.get(appliesTo);
    }

    synchronized void removeToken(String appliesTo) {
        tokens.remove(appliesTo);
        params.remove(appliesTo);
        expiries.remove(appliesTo);
    }

    /**
     * The storage name of each supported appliesTo, as IDS flushes them.
     */
    static String getTokenType(String appliesTo) {
        if ("urn:bbid:v1:bbmalaska".equals(appliesTo)) {
            return "BBM_TOKEN";
        } else if ("urn:bbid:v1:sipalaska".equals(appliesTo)) {
            return "SIP_TOKEN";
        } else if ("urn:bbid:v1:bbmchannels-alaska".equals(appliesTo)) {
            return "CHANNELS_TOKEN";
        } else if ("urn:bbid:v1:dreams-ad-alaska".equals(appliesTo)) {
            return "DREAMS_ADS_TOKEN";
        } else if ("urn:bbid:v1:dreams-tag-alaska".equals(appliesTo)) {
            return "DREAMS_TAG_TOKEN";
        } else if ("urn:bbid:v1:icrs-xplatform".equals(appliesTo)) {
            return "ICRS_XPLAT_TOKEN";
        } else if ("urn:bbid:v1:gist-xplatform".equals(appliesTo)) {
            return "GIST_XPLAT_TOKEN";
        }
        return "UNKNOWN_TOKEN";
    }

    /**
     * Keeps tokens out of the log: the first four characters and the length.
     */
    static String toLogString(String token) {
        if (token == null) {
            return "<null>";
        }
        return (token.length() > 4 ? token.substring(0, 4) : "") + "...(" + token.length() + ")";
    }
}
