/*
 * Holds one post-like record decoded from a JSON object and keyed by its id alone. fromJson merges
 * the JSON object over the current values, rebuilding images as a new list whenever that key is
 * present, and leaves the state untouched. copy makes a shallow snapshot, and equals and hashCode
 * compare every field, the state included.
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
 * A post in a channel's paged post list (core type "channelPost").
 */
public class ChannelPost implements JsonRecord {

    /**
     * Most counts here are strings copied from the JSON; only reportCount is numeric.
     */
    public String body = "";
    public String commentsCount = "";
    public boolean hyped = false;
    public String hypesCount = "";
    public String id = "";
    /**
     * Starts as an immutable empty list, and adding to it throws; fromJson swaps in a new
     * ArrayList instead of mutating it.
     */
    public List<JSONObject> images = Collections.<JSONObject>emptyList();
    public boolean read = false;
    public String readCount = "";
    /**
     * A long, read with optLong, so a JSON number or numeric string sets it and anything else
     * keeps the old count; it starts at 0.
     */
    public long reportCount = 0;
    public boolean reported = false;
    public String timestamp = "";
    public String title = "";

    public TriState state = TriState.MAYBE;

    public ChannelPost() {
    }

    /**
     * Shares the images list with the source record instead of copying its elements.
     */
    private ChannelPost(final ChannelPost other) {
        this.body = other.body;
        this.commentsCount = other.commentsCount;
        this.hyped = other.hyped;
        this.hypesCount = other.hypesCount;
        this.id = other.id;
        this.images = other.images;
        this.read = other.read;
        this.readCount = other.readCount;
        this.reportCount = other.reportCount;
        this.reported = other.reported;
        this.timestamp = other.timestamp;
        this.title = other.title;
        this.state = other.state;
    }

    @Override
    public final String getKey() {
        // The id alone is the key, so the same post id parsed twice addresses one record.
        return this.id;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        this.body = json.optString("body", this.body);
        this.commentsCount = json.optString("commentsCount", this.commentsCount);
        this.hyped = json.optBoolean("hyped", this.hyped);
        this.hypesCount = json.optString("hypesCount", this.hypesCount);
        this.id = json.optString("id", this.id);
        // A present "images" key always resets the list, even if its value is not an array, in
        // which case the list ends up empty. A missing key keeps the previous list.
        if (json.has("images")) {
            this.images = new ArrayList<JSONObject>();
            final JSONArray arr = json.optJSONArray("images");
            if (arr != null) {
                for (int i = 0; i < arr.length(); ++i) {
                    // Non-object elements become null entries, so an array of three items always
                    // gives a list of size three.
                    this.images.add(arr.optJSONObject(i));
                }
            }
        }
        this.read = json.optBoolean("read", this.read);
        this.readCount = json.optString("readCount", this.readCount);
        // A value absent or not convertible to a number leaves the previous count, so a post keeps
        // its last known reportCount across partial updates.
        this.reportCount = json.optLong("reportCount", this.reportCount);
        this.reported = json.optBoolean("reported", this.reported);
        this.timestamp = json.optString("timestamp", this.timestamp);
        this.title = json.optString("title", this.title);
    }

    @Override
    public final JsonRecord copy() {
        return new ChannelPost(this);
    }

    @Override
    public final TriState getState() {
        return this.state;
    }

    @Override
    public final void setState(final TriState state) {
        this.state = state;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (this.body == null ? 0 : this.body.hashCode());
        result = 31 * result + (this.commentsCount == null ? 0 : this.commentsCount.hashCode());
        result = 31 * result + Boolean.valueOf(this.hyped).hashCode();
        result = 31 * result + (this.hypesCount == null ? 0 : this.hypesCount.hashCode());
        result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
        result = 31 * result + (this.images == null ? 0 : this.images.hashCode());
        result = 31 * result + Boolean.valueOf(this.read).hashCode();
        result = 31 * result + (this.readCount == null ? 0 : this.readCount.hashCode());
        // Long.hashCode folds the two 32-bit halves together by XOR, so for a count of 5 it adds
        // 5.
        result = 31 * result + Long.valueOf(this.reportCount).hashCode();
        result = 31 * result + Boolean.valueOf(this.reported).hashCode();
        result = 31 * result + (this.timestamp == null ? 0 : this.timestamp.hashCode());
        result = 31 * result + (this.title == null ? 0 : this.title.hashCode());
        result = 31 * result + (this.state == null ? 0 : this.state.hashCode());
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
        final ChannelPost other = (ChannelPost) obj;
        // Both lists must be equal, element by element, and the state must match as well, so a
        // record and its copy are equal until one of them is changed.
        return ObjectUtils.areEqual(this.body, other.body)
                && ObjectUtils.areEqual(this.commentsCount, other.commentsCount)
                && this.hyped == other.hyped
                && ObjectUtils.areEqual(this.hypesCount, other.hypesCount)
                && ObjectUtils.areEqual(this.id, other.id)
                && ObjectUtils.areEqual(this.images, other.images)
                && this.read == other.read
                && ObjectUtils.areEqual(this.readCount, other.readCount)
                && this.reportCount == other.reportCount
                && this.reported == other.reported
                && ObjectUtils.areEqual(this.timestamp, other.timestamp)
                && ObjectUtils.areEqual(this.title, other.title)
                && ObjectUtils.areEqual(this.state, other.state);
    }
}
