/*
 * Identifies a flagged comment by channel, post and its own id. fromJson fills the three strings
 * from the keys of the same names, and getKey joins them into one composite key. transferState is
 * a tri-state flag that does not come from the JSON and changes only through setState, yet equals
 * and hashCode both include it.
 */
package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * A channel post comment flagged by a user (core type "flaggedChannelPostComment").
 */
public class PostKey implements JsonRecord {

    public String channelUri = "";
    public String id = "";
    public String postId = "";

    public TriState transferState = TriState.MAYBE;

    public PostKey() {
    }

    private PostKey(final PostKey other) {
        this.channelUri = other.channelUri;
        this.id = other.id;
        this.postId = other.postId;
        this.transferState = other.transferState;
    }

    @Override
    public final String getKey() {
        // The order is channel, post, id, with "|" between them. For example, channelUri "c1",
        // postId "p2" and id "x" give "c1|p2|x", so the same id under two different posts yields
        // two different keys.
        return this.channelUri + "|" + this.postId + "|" + this.id;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        // Any key that is absent keeps that field's current value, so a partial object updates
        // only the fields it names.
        this.channelUri = json.optString("channelUri", this.channelUri);
        this.id = json.optString("id", this.id);
        this.postId = json.optString("postId", this.postId);
    }

    @Override
    public final JsonRecord copy() {
        return new PostKey(this);
    }

    @Override
    public final TriState getState() {
        return this.transferState;
    }

    @Override
    public final void setState(final TriState state) {
        this.transferState = state;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (this.channelUri == null ? 0 : this.channelUri.hashCode());
        result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
        result = 31 * result + (this.postId == null ? 0 : this.postId.hashCode());
        result = 31 * result + (this.transferState == null ? 0 : this.transferState.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final PostKey other = (PostKey) obj;
        return ObjectUtils.areEqual(this.channelUri, other.channelUri)
                && ObjectUtils.areEqual(this.id, other.id)
                && ObjectUtils.areEqual(this.postId, other.postId)
                && ObjectUtils.areEqual(this.transferState, other.transferState);
    }
}
