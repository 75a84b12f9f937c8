/*
 * Holds the statistics for one channel as a mutable record that fromJson updates piece by piece
 * from JSON. Counts are kept as strings, and the two list fields hold the raw JSON objects of
 * their arrays without further parsing. copy makes a new record that shares the list instances
 * with the original, and the exists state moves only through setState and copy.
 */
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

    /**
     * Defaults to an immutable empty list, which is why fromJson builds a new list instead of
     * adding to this one.
     */
    public List<JSONObject> engagements = Collections.<JSONObject>emptyList();
    public String id = "";
    public List<JSONObject> joinMethods = Collections.<JSONObject>emptyList();
    /**
     * Kept as text: fromJson stores whatever optString yields, so a numeric JSON value such as 42
     * becomes "42".
     */
    public String posts = "";
    public String subscribers = "";
    public String visits = "";

    public TriState exists = TriState.MAYBE;

    public ChannelStats() {
    }

    private ChannelStats(final ChannelStats other) {
        // Copies the list reference, not its elements; because fromJson replaces lists rather than
        // editing them, refilling one record leaves the other's list as it was.
        this.engagements = other.engagements;
        this.id = other.id;
        this.joinMethods = other.joinMethods;
        this.posts = other.posts;
        this.subscribers = other.subscribers;
        this.visits = other.visits;
        this.exists = other.exists;
    }

    @Override
    public final String getKey() {
        return this.id;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        // The list is replaced only when the key is present; if its value is not an array,
        // optJSONArray returns null and the field ends up as an empty list rather than keeping the
        // old entries.
        if (json.has("engagements")) {
            this.engagements = new ArrayList<JSONObject>();
            final JSONArray arr = json.optJSONArray("engagements");
            if (arr != null) {
                for (int i = 0; i < arr.length(); ++i) {
                    // optJSONObject yields null for an element that is not an object, so [{}, 3]
                    // gives a list of one object and one null.
                    this.engagements.add(arr.optJSONObject(i));
                }
            }
        }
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
        this.posts = json.optString("posts", this.posts);
        this.subscribers = json.optString("subscribers", this.subscribers);
        this.visits = json.optString("visits", this.visits);
    }

    @Override
    public final JsonRecord copy() {
        return new ChannelStats(this);
    }

    @Override
    public final TriState getState() {
        return this.exists;
    }

    @Override
    public final void setState(final TriState state) {
        this.exists = state;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (this.engagements == null ? 0 : this.engagements.hashCode());
        result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
        result = 31 * result + (this.joinMethods == null ? 0 : this.joinMethods.hashCode());
        result = 31 * result + (this.posts == null ? 0 : this.posts.hashCode());
        result = 31 * result + (this.subscribers == null ? 0 : this.subscribers.hashCode());
        result = 31 * result + (this.visits == null ? 0 : this.visits.hashCode());
        result = 31 * result + (this.exists == null ? 0 : this.exists.hashCode());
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
                && ObjectUtils.areEqual(this.posts, other.posts)
                && ObjectUtils.areEqual(this.subscribers, other.subscribers)
                && ObjectUtils.areEqual(this.visits, other.visits)
                && ObjectUtils.areEqual(this.exists, other.exists);
    }
}
