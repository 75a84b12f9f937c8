package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The statistics of one channel (core type "channelStats").
 */
public class ChannelStats implements JsonRecord {

    public String engagements = "";
    public String id = "";
    public List<JSONObject> joinMethods = Collections.<JSONObject>emptyList();
    public String postCount = "";
    public String posts = "";
    public String subscriberCount = "";
    public String subscribers = "";
    public String visitCount = "";
    public String visits = "";

    public TriState zzState = TriState.MAYBE;

    public ChannelStats() {
    }

    private ChannelStats(final ChannelStats other) {
        this.engagements = other.engagements;
        this.id = other.id;
        this.joinMethods = other.joinMethods;
        this.postCount = other.postCount;
        this.posts = other.posts;
        this.subscriberCount = other.subscriberCount;
        this.subscribers = other.subscribers;
        this.visitCount = other.visitCount;
        this.visits = other.visits;
        this.zzState = other.zzState;
    }

    @Override
    public final String getKey() {
        return this.id;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        this.engagements = json.optString("engagements", this.engagements);
        this.id = json.optString("id", this.id);
        if (json.has("joinMethods")) {
            this.joinMethods = new ArrayList<JSONObject>();
            final JSONArray arr = json.optJSONArray("joinMethods");
            if (arr != null) {
                for (int i = 0; i < arr.length(); ++i) {
                    this.joinMethods.add(arr.optJSONObject(i));
                }
            }
        }
        this.postCount = json.optString("postCount", this.postCount);
        this.posts = json.optString("posts", this.posts);
        this.subscriberCount = json.optString("subscriberCount", this.subscriberCount);
        this.subscribers = json.optString("subscribers", this.subscribers);
        this.visitCount = json.optString("visitCount", this.visitCount);
        this.visits = json.optString("visits", this.visits);
    }

    @Override
    public final JsonRecord copy() {
        return new ChannelStats(this);
    }

    @Override
    public final TriState getState() {
        return this.zzState;
    }

    @Override
    public final void setState(final TriState state) {
        this.zzState = state;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (this.engagements == null ? 0 : this.engagements.hashCode());
        result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
        result = 31 * result + (this.joinMethods == null ? 0 : this.joinMethods.hashCode());
        result = 31 * result + (this.postCount == null ? 0 : this.postCount.hashCode());
        result = 31 * result + (this.posts == null ? 0 : this.posts.hashCode());
        result = 31 * result + (this.subscriberCount == null ? 0 : this.subscriberCount.hashCode());
        result = 31 * result + (this.subscribers == null ? 0 : this.subscribers.hashCode());
        result = 31 * result + (this.visitCount == null ? 0 : this.visitCount.hashCode());
        result = 31 * result + (this.visits == null ? 0 : this.visits.hashCode());
        result = 31 * result + (this.zzState == null ? 0 : this.zzState.hashCode());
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
        final ChannelStats other = (ChannelStats) obj;
        return ObjectUtils.areEqual(this.engagements, other.engagements)
                && ObjectUtils.areEqual(this.id, other.id)
                && ObjectUtils.areEqual(this.joinMethods, other.joinMethods)
                && ObjectUtils.areEqual(this.postCount, other.postCount)
                && ObjectUtils.areEqual(this.posts, other.posts)
                && ObjectUtils.areEqual(this.subscriberCount, other.subscriberCount)
                && ObjectUtils.areEqual(this.subscribers, other.subscribers)
                && ObjectUtils.areEqual(this.visitCount, other.visitCount)
                && ObjectUtils.areEqual(this.visits, other.visits)
                && ObjectUtils.areEqual(this.zzState, other.zzState);
    }
}
