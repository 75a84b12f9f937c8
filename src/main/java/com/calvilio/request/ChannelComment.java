/*
 * Holds one comment from a post's comment list as public fields that fromJson patches from a JSON
 * object, changing only the fields whose keys are present. The images list is rebuilt as a new
 * list whenever "images" appears, while copy shares the existing list and its JSON objects with
 * the source. getKey returns id, and the existence state changes only through setState or copy.
 * equals and hashCode cover every field including that state.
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
 * A comment in a post's paged comment list (core type "channelPostComment").
 */
public class ChannelComment implements JsonRecord {

    public boolean authorBlocked = false;
    public String displayName = "";
    public String id = "";
    /**
     * Starts as the immutable empty list, so adding to it directly throws
     * UnsupportedOperationException. fromJson swaps in a fresh ArrayList instead of adding to it.
     */
    public List<JSONObject> images = Collections.<JSONObject>emptyList();
    public boolean isBlocked = false;
    public boolean isFromChannel = false;
    public long reportCount = 0;
    public boolean reported = false;
    public String text = "";
    /**
     * The timestamp is kept as the JSON text and is not parsed, unlike the group records, which
     * turn theirs into a long.
     */
    public String timestamp = "";
    public String userUri = "";

    /**
     * Starts as MAYBE, and fromJson never changes it.
     */
    public TriState exists = TriState.MAYBE;

    public ChannelComment() {
    }

    private ChannelComment(final ChannelComment other) {
        this.authorBlocked = other.authorBlocked;
        this.displayName = other.displayName;
        this.id = other.id;
        // Copies the reference, so the source and the copy share one list. fromJson replaces the
        // list rather than adding to it, so patching either record leaves the other's images
        // unchanged.
        this.images = other.images;
        this.isBlocked = other.isBlocked;
        this.isFromChannel = other.isFromChannel;
        this.reportCount = other.reportCount;
        this.reported = other.reported;
        this.text = other.text;
        this.timestamp = other.timestamp;
        this.userUri = other.userUri;
        this.exists = other.exists;
    }

    @Override
    public final String getKey() {
        return this.id;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        this.authorBlocked = json.optBoolean("authorBlocked", this.authorBlocked);
        this.displayName = json.optString("displayName", this.displayName);
        this.id = json.optString("id", this.id);
        // When "images" is present, the old list is dropped. A non-array value such as null leaves
        // an empty list, and each array element that is not an object is stored as null, so
        // [{"u":1},"x"] gives a list of two whose second entry is null.
        if (json.has("images")) {
            this.images = new ArrayList<JSONObject>();
            final JSONArray arr = json.optJSONArray("images");
            if (arr != null) {
                for (int i = 0; i < arr.length(); ++i) {
                    this.images.add(arr.optJSONObject(i));
                }
            }
        }
        this.isBlocked = json.optBoolean("isBlocked", this.isBlocked);
        this.isFromChannel = json.optBoolean("isFromChannel", this.isFromChannel);
        // When the key is missing, optLong falls back to the current count, so a patch without
        // reportCount keeps it.
        this.reportCount = json.optLong("reportCount", this.reportCount);
        this.reported = json.optBoolean("reported", this.reported);
        this.text = json.optString("text", this.text);
        this.timestamp = json.optString("timestamp", this.timestamp);
        this.userUri = json.optString("userUri", this.userUri);
    }

    @Override
    public final JsonRecord copy() {
        return new ChannelComment(this);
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
        // Boolean.valueOf(b).hashCode() adds 1231 or 1237. Long.valueOf(n).hashCode() XORs the
        // high and low halves of the long, so a reportCount of 3 adds 3.
        result = 31 * result + Boolean.valueOf(this.authorBlocked).hashCode();
        result = 31 * result + (this.displayName == null ? 0 : this.displayName.hashCode());
        result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
        result = 31 * result + (this.images == null ? 0 : this.images.hashCode());
        result = 31 * result + Boolean.valueOf(this.isBlocked).hashCode();
        result = 31 * result + Boolean.valueOf(this.isFromChannel).hashCode();
        result = 31 * result + Long.valueOf(this.reportCount).hashCode();
        result = 31 * result + Boolean.valueOf(this.reported).hashCode();
        result = 31 * result + (this.text == null ? 0 : this.text.hashCode());
        result = 31 * result + (this.timestamp == null ? 0 : this.timestamp.hashCode());
        result = 31 * result + (this.userUri == null ? 0 : this.userUri.hashCode());
        result = 31 * result + (this.exists == null ? 0 : this.exists.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class match keeps subclass instances unequal to a ChannelComment. images is
        // compared as a List, element by element, so a copy that shares the list matches its
        // source on that field.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final ChannelComment other = (ChannelComment) obj;
        return this.authorBlocked == other.authorBlocked
                && ObjectUtils.areEqual(this.displayName, other.displayName)
                && ObjectUtils.areEqual(this.id, other.id)
                && ObjectUtils.areEqual(this.images, other.images)
                && this.isBlocked == other.isBlocked
                && this.isFromChannel == other.isFromChannel
                && this.reportCount == other.reportCount
                && this.reported == other.reported
                && ObjectUtils.areEqual(this.text, other.text)
                && ObjectUtils.areEqual(this.timestamp, other.timestamp)
                && ObjectUtils.areEqual(this.userUri, other.userUri)
                && ObjectUtils.areEqual(this.exists, other.exists);
    }
}
