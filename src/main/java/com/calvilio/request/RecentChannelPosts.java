/*
 * Holds a post record read from JSON, mostly as strings (counts and times included), plus two
 * booleans and a list of content objects. fromJson lays each key that is present over the current
 * value and rebuilds content from scratch whenever its key appears. getKey returns id, and exists
 * is a tri-state flag changed only by setState. copy duplicates the field references through the
 * private constructor, and equals and hashCode compare all fifteen fields.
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
 * The recent posts of a channel (core type "recentChannelPosts").
 */
public class RecentChannelPosts implements JsonRecord {

    public String channelUri = "";
    /**
     * commentCount, likeCount and the time fields are strings, so a JSON number is stored as its
     * text form. It must be parsed before any arithmetic or numeric ordering.
     */
    public String commentCount = "";
    /**
     * Starts as the shared empty list from Collections, which rejects add. Callers must not add to
     * content until fromJson has replaced it with a fresh ArrayList.
     */
    public List<JSONObject> content = Collections.<JSONObject>emptyList();
    public String description = "";
    public boolean hiddenPost = false;
    public String id = "";
    public boolean isHyped = false;
    public String lastRefreshTime = "";
    public String lastUpdate = "";
    public String likeCount = "";
    public String postId = "";
    public String text = "";
    public String timestamp = "";
    public String title = "";

    public TriState exists = TriState.MAYBE;

    public RecentChannelPosts() {
    }

    private RecentChannelPosts(final RecentChannelPosts other) {
        this.channelUri = other.channelUri;
        this.commentCount = other.commentCount;
        // The copy shares the same list object, so adding to it or changing an element through one
        // record is visible in the other.
        this.content = other.content;
        this.description = other.description;
        this.hiddenPost = other.hiddenPost;
        this.id = other.id;
        this.isHyped = other.isHyped;
        this.lastRefreshTime = other.lastRefreshTime;
        this.lastUpdate = other.lastUpdate;
        this.likeCount = other.likeCount;
        this.postId = other.postId;
        this.text = other.text;
        this.timestamp = other.timestamp;
        this.title = other.title;
        this.exists = other.exists;
    }

    @Override
    public final String getKey() {
        return this.id;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        this.channelUri = json.optString("channelUri", this.channelUri);
        this.commentCount = json.optString("commentCount", this.commentCount);
        // A present key always discards the old list. If the key holds something other than an
        // array, content ends up as a new empty list; for example, "content": "x" yields [].
        if (json.has("content")) {
            this.content = new ArrayList<JSONObject>();
            final JSONArray arr = json.optJSONArray("content");
            if (arr != null) {
                // optJSONObject gives null for an element that is not an object. So [{"a":1}, 5]
                // becomes a two-element list whose second entry is null, and the list size always
                // matches the array length.
                for (int i = 0; i < arr.length(); ++i) {
                    this.content.add(arr.optJSONObject(i));
                }
            }
        }
        this.description = json.optString("description", this.description);
        this.hiddenPost = json.optBoolean("hiddenPost", this.hiddenPost);
        this.id = json.optString("id", this.id);
        this.isHyped = json.optBoolean("isHyped", this.isHyped);
        this.lastRefreshTime = json.optString("lastRefreshTime", this.lastRefreshTime);
        this.lastUpdate = json.optString("lastUpdate", this.lastUpdate);
        this.likeCount = json.optString("likeCount", this.likeCount);
        this.postId = json.optString("postId", this.postId);
        this.text = json.optString("text", this.text);
        this.timestamp = json.optString("timestamp", this.timestamp);
        this.title = json.optString("title", this.title);
    }

    @Override
    public final JsonRecord copy() {
        return new RecentChannelPosts(this);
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
        result = 31 * result + (this.channelUri == null ? 0 : this.channelUri.hashCode());
        result = 31 * result + (this.commentCount == null ? 0 : this.commentCount.hashCode());
        // List.hashCode combines its elements' hashes in order. Two lists holding the same objects
        // in a different order hash differently, and a null element contributes 0.
        result = 31 * result + (this.content == null ? 0 : this.content.hashCode());
        result = 31 * result + (this.description == null ? 0 : this.description.hashCode());
        result = 31 * result + Boolean.valueOf(this.hiddenPost).hashCode();
        result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
        result = 31 * result + Boolean.valueOf(this.isHyped).hashCode();
        result = 31 * result + (this.lastRefreshTime == null ? 0 : this.lastRefreshTime.hashCode());
        result = 31 * result + (this.lastUpdate == null ? 0 : this.lastUpdate.hashCode());
        result = 31 * result + (this.likeCount == null ? 0 : this.likeCount.hashCode());
        result = 31 * result + (this.postId == null ? 0 : this.postId.hashCode());
        result = 31 * result + (this.text == null ? 0 : this.text.hashCode());
        result = 31 * result + (this.timestamp == null ? 0 : this.timestamp.hashCode());
        result = 31 * result + (this.title == null ? 0 : this.title.hashCode());
        result = 31 * result + (this.exists == null ? 0 : this.exists.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            // The getClass check stops a subclass instance from comparing equal to a
            // RecentChannelPosts.
            return false;
        }
        final RecentChannelPosts other = (RecentChannelPosts) obj;
        return ObjectUtils.areEqual(this.channelUri, other.channelUri)
                && ObjectUtils.areEqual(this.commentCount, other.commentCount)
                && ObjectUtils.areEqual(this.content, other.content)
                && ObjectUtils.areEqual(this.description, other.description)
                && this.hiddenPost == other.hiddenPost
                && ObjectUtils.areEqual(this.id, other.id)
                && this.isHyped == other.isHyped
                && ObjectUtils.areEqual(this.lastRefreshTime, other.lastRefreshTime)
                && ObjectUtils.areEqual(this.lastUpdate, other.lastUpdate)
                && ObjectUtils.areEqual(this.likeCount, other.likeCount)
                && ObjectUtils.areEqual(this.postId, other.postId)
                && ObjectUtils.areEqual(this.text, other.text)
                && ObjectUtils.areEqual(this.timestamp, other.timestamp)
                && ObjectUtils.areEqual(this.title, other.title)
                && ObjectUtils.areEqual(this.exists, other.exists);
    }
}
