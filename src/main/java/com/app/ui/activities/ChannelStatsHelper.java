package com.app.ui.activities;

import com.app.Alaska;
import com.app.AppLogger;
import com.calvilio.request.RequestFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keys and requests of a channel's statistics, one entry per channel and period.
 */
public final class ChannelStatsHelper {

    private ChannelStatsHelper() {
    }

    /**
     * The id of the stats entry of the given channel for one period ("LastDay" ... "AllTime").
     */
    public static String statsKey(String channelUri, String period) {
        return channelUri + "|" + period;
    }

    /**
     * Asks the service for the current all-time figures of the channel.
     */
    public static void requestStats(String channelUri) {
        List<JSONObject> elements = new ArrayList<JSONObject>();
        try {
            elements.add(new JSONObject().put("id", statsKey(channelUri, "AllTime")));
        } catch (JSONException e) {
            AppLogger.logError(e);
        }
        Alaska.getModel().send(RequestFactory.createRequestListElements(elements, "channelStats"));
    }
}
