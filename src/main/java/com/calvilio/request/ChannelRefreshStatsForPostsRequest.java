/*
 * Builds channelRefreshStatsForPosts, whose ids are a list of JSONObject entries rather than plain
 * strings.
 */
package com.calvilio.request;

import java.util.List;

import org.json.JSONObject;

public final class ChannelRefreshStatsForPostsRequest extends BaseRequest {
    public ChannelRefreshStatsForPostsRequest(List<JSONObject> ids) {
        super("channelRefreshStatsForPosts");
        put("ids", ids);
    }
}
