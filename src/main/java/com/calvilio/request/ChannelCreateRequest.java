/*
 * Builds a channelCreate request. The package-private constructor, reached through
 * RequestFactory.createChannelCreate, sets the category, display name and image path, plus five
 * boolean switches that are each boxed with Boolean.valueOf. Contact details, a description and a
 * location are optional: each with method adds one of them and returns this, so the calls can be
 * chained on the new object.
 */
package com.calvilio.request;

import org.json.JSONObject;

public final class ChannelCreateRequest extends BaseRequest {
    ChannelCreateRequest(String categoryId, boolean chatEnabled, boolean commentsEnabled, String displayName,
            String imagePath, boolean isPrivate, boolean searchable, boolean showMap) {
        super("channelCreate");
        put("categoryId", categoryId);
        put("chatEnabled", Boolean.valueOf(chatEnabled));
        put("commentsEnabled", Boolean.valueOf(commentsEnabled));
        put("displayName", displayName);
        put("imagePath", imagePath);
        put("isPrivate", Boolean.valueOf(isPrivate));
        put("searchable", Boolean.valueOf(searchable));
        put("showMap", Boolean.valueOf(showMap));
    }

    public final ChannelCreateRequest withContactEmailAddress(String contactEmailAddress) {
        put("contactEmailAddress", contactEmailAddress);
        return this;
    }

    public final ChannelCreateRequest withDescription(String description) {
        put("description", description);
        return this;
    }

    /**
     * Unlike the other optional fields, location takes a structured JSONObject rather than a
     * string.
     */
    public final ChannelCreateRequest withLocation(JSONObject location) {
        put("location", location);
        return this;
    }

    public final ChannelCreateRequest withPhoneNumber(String phoneNumber) {
        put("phoneNumber", phoneNumber);
        return this;
    }

    public final ChannelCreateRequest withWebAddress(String webAddress) {
        put("webAddress", webAddress);
        return this;
    }
}
