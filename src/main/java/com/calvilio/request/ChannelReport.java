/*
 * Holds one record decoded from a JSON object and keyed by channel, post and record id together.
 * fromJson merges the JSON object over the current values, and both list fields, avatarData and
 * images, are rebuilt whenever their keys are present. copy makes a shallow snapshot, and equals
 * and hashCode compare every field, the exists state included.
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
 * A comment on a channel post (core type "comment"), keyed by channel, post and comment id.
 */
public class ChannelReport implements JsonRecord {

    public String authorName = "";
    public String authorUri = "";
    /**
     * Like images, this starts as an immutable empty list and is only ever replaced, never
     * appended to, by fromJson.
     */
    public List<JSONObject> avatarData = Collections.<JSONObject>emptyList();
    public String body = "";
    public String channelUri = "";
    public String content = "";
    public boolean fromChannel = false;
    public String header = "";
    public String id = "";
    public List<JSONObject> images = Collections.<JSONObject>emptyList();
    public String postId = "";
    public long reportCount = 0;
    public String timestamp = "";

    public TriState exists = TriState.MAYBE;

    public ChannelReport() {
    }

    /**
     * Both lists are shared with the source, not copied, so changing their elements in one record
     * shows in the other.
     */
    private ChannelReport(final ChannelReport other) {
        this.authorName = other.authorName;
        this.authorUri = other.authorUri;
        this.avatarData = other.avatarData;
        this.body = other.body;
        this.channelUri = other.channelUri;
        this.content = other.content;
        this.fromChannel = other.fromChannel;
        this.header = other.header;
        this.id = other.id;
        this.images = other.images;
        this.postId = other.postId;
        this.reportCount = other.reportCount;
        this.timestamp = other.timestamp;
        this.exists = other.exists;
    }

    @Override
    public final String getKey() {
        // Three parts joined with bars: channelUri "c1", postId "p2" and id "7" give "c1|p2|7",
        // and a fresh record has the key "||".
        return this.channelUri + "|" + this.postId + "|" + this.id;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        this.authorName = json.optString("authorName", this.authorName);
        this.authorUri = json.optString("authorUri", this.authorUri);
        // A present key always replaces the list; if the value is not an array the new list stays
        // empty, and non-object elements are stored as null.
        if (json.has("avatarData")) {
            this.avatarData = new ArrayList<JSONObject>();
            final JSONArray arr = json.optJSONArray("avatarData");
            if (arr != null) {
                for (int i = 0; i < arr.length(); ++i) {
                    this.avatarData.add(arr.optJSONObject(i));
                }
            }
        }
        this.body = json.optString("body", this.body);
        this.channelUri = json.optString("channelUri", this.channelUri);
        this.content = json.optString("content", this.content);
        this.fromChannel = json.optBoolean("fromChannel", this.fromChannel);
        this.header = json.optString("header", this.header);
        this.id = json.optString("id", this.id);
        // The same rules as avatarData: a missing key keeps the old list, and a present key starts
        // a new one.
        if (json.has("images")) {
            this.images = new ArrayList<JSONObject>();
            final JSONArray arr = json.optJSONArray("images");
            if (arr != null) {
                for (int i = 0; i < arr.length(); ++i) {
                    this.images.add(arr.optJSONObject(i));
                }
            }
        }
        this.postId = json.optString("postId", this.postId);
        // optLong accepts a JSON number or numeric string; otherwise the existing count, initially
        // 0, is kept.
        this.reportCount = json.optLong("reportCount", this.reportCount);
        this.timestamp = json.optString("timestamp", this.timestamp);
    }

    @Override
    public final JsonRecord copy() {
        return new ChannelReport(this);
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
        result = 31 * result + (this.authorName == null ? 0 : this.authorName.hashCode());
        result = 31 * result + (this.authorUri == null ? 0 : this.authorUri.hashCode());
        result = 31 * result + (this.avatarData == null ? 0 : this.avatarData.hashCode());
        result = 31 * result + (this.body == null ? 0 : this.body.hashCode());
        result = 31 * result + (this.channelUri == null ? 0 : this.channelUri.hashCode());
        result = 31 * result + (this.content == null ? 0 : this.content.hashCode());
        result = 31 * result + Boolean.valueOf(this.fromChannel).hashCode();
        result = 31 * result + (this.header == null ? 0 : this.header.hashCode());
        result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
        result = 31 * result + (this.images == null ? 0 : this.images.hashCode());
        result = 31 * result + (this.postId == null ? 0 : this.postId.hashCode());
        // For a count of 0 this adds 0, since the long's two halves are both zero.
        result = 31 * result + Long.valueOf(this.reportCount).hashCode();
        result = 31 * result + (this.timestamp == null ? 0 : this.timestamp.hashCode());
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
        final ChannelReport other = (ChannelReport) obj;
        // The lists are compared as whole objects, and the exists state must match too, so
        // changing either list's contents or calling setState makes a record differ from its
        // earlier copy.
        return ObjectUtils.areEqual(this.authorName, other.authorName)
                && ObjectUtils.areEqual(this.authorUri, other.authorUri)
                && ObjectUtils.areEqual(this.avatarData, other.avatarData)
                && ObjectUtils.areEqual(this.body, other.body)
                && ObjectUtils.areEqual(this.channelUri, other.channelUri)
                && ObjectUtils.areEqual(this.content, other.content)
                && this.fromChannel == other.fromChannel
                && ObjectUtils.areEqual(this.header, other.header)
                && ObjectUtils.areEqual(this.id, other.id)
                && ObjectUtils.areEqual(this.images, other.images)
                && ObjectUtils.areEqual(this.postId, other.postId)
                && this.reportCount == other.reportCount
                && ObjectUtils.areEqual(this.timestamp, other.timestamp)
                && ObjectUtils.areEqual(this.exists, other.exists);
    }
}
