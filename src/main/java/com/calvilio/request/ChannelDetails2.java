/*
 * Holds one record decoded from a JSON object and keyed by channel uri and id. fromJson merges a
 * JSON object into the current field values: a missing key keeps the value already held, so
 * several partial objects can be applied in turn. copy, getState and setState let the surrounding
 * JsonRecord machinery snapshot a record and mark it with a TriState that parsing never touches.
 * equals and hashCode compare every field, the state included.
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
 * A post of a channel (core type "post"), keyed by channel and post id.
 */
public class ChannelDetails2 implements JsonRecord {

    /**
     * Counts such as commentCount and hypeCount are kept as the strings the JSON yields, and
     * optString turns a JSON number 5 into "5", so nothing here parses or range-checks them.
     */
    public String author = "";
    public String body = "";
    public String channelUri = "";
    public String commentCount = "";
    public String cropRect = "";
    public String description = "";
    public String header = "";
    public String hypeCount = "";
    public boolean hyped = false;
    public String id = "";
    public String imagePath = "";
    /**
     * The default is an immutable empty list, so calling add on it throws
     * UnsupportedOperationException; fromJson never mutates the list in place but assigns a fresh
     * ArrayList when "images" is present.
     */
    public List<JSONObject> images = Collections.<JSONObject>emptyList();
    public boolean isOwner = false;
    public boolean reported = false;
    public String timestamp = "";
    public String title = "";

    /**
     * fromJson never writes this field; it changes only through setState or the copy constructor
     * and starts as MAYBE.
     */
    public TriState exists = TriState.MAYBE;

    public ChannelDetails2() {
    }

    /**
     * The copy is shallow: images is the same list object in both records, so a change made
     * through one list shows in the other, while a later fromJson on either gives that record a
     * new list and leaves the other alone.
     */
    private ChannelDetails2(final ChannelDetails2 other) {
        this.author = other.author;
        this.body = other.body;
        this.channelUri = other.channelUri;
        this.commentCount = other.commentCount;
        this.cropRect = other.cropRect;
        this.description = other.description;
        this.header = other.header;
        this.hypeCount = other.hypeCount;
        this.hyped = other.hyped;
        this.id = other.id;
        this.imagePath = other.imagePath;
        this.images = other.images;
        this.isOwner = other.isOwner;
        this.reported = other.reported;
        this.timestamp = other.timestamp;
        this.title = other.title;
        this.exists = other.exists;
    }

    @Override
    public final String getKey() {
        // Joins the two parts with a bar, so channelUri "c1" and id "42" give "c1|42"; with both
        // fields still empty the key is just "|".
        return this.channelUri + "|" + this.id;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        // optString returns the current field value when the key is missing, which makes each call
        // a merge rather than a reset; non-string JSON values are stored through their toString
        // form.
        this.author = json.optString("author", this.author);
        this.body = json.optString("body", this.body);
        this.channelUri = json.optString("channelUri", this.channelUri);
        this.commentCount = json.optString("commentCount", this.commentCount);
        this.cropRect = json.optString("cropRect", this.cropRect);
        this.description = json.optString("description", this.description);
        this.header = json.optString("header", this.header);
        this.hypeCount = json.optString("hypeCount", this.hypeCount);
        // optBoolean accepts a JSON boolean or the strings "true"/"false" in any case; any other
        // value leaves hyped as it was.
        this.hyped = json.optBoolean("hyped", this.hyped);
        this.id = json.optString("id", this.id);
        this.imagePath = json.optString("imagePath", this.imagePath);
        // Without the key, the old list stays. With the key present, the list is replaced before
        // its type is checked, so a value that is not an array leaves an empty, mutable list.
        if (json.has("images")) {
            this.images = new ArrayList<JSONObject>();
            final JSONArray arr = json.optJSONArray("images");
            if (arr != null) {
                for (int i = 0; i < arr.length(); ++i) {
                    // optJSONObject yields null for an element that is not an object, so the list
                    // can hold null entries and keeps the array's length and order.
                    this.images.add(arr.optJSONObject(i));
                }
            }
        }
        this.isOwner = json.optBoolean("isOwner", this.isOwner);
        this.reported = json.optBoolean("reported", this.reported);
        this.timestamp = json.optString("timestamp", this.timestamp);
        this.title = json.optString("title", this.title);
    }

    @Override
    public final JsonRecord copy() {
        return new ChannelDetails2(this);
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
        // Folds each field into a running value as 31 times the result so far plus the field's
        // hash. Every field counts, exists included, so the hash changes after fromJson or
        // setState, and a record changed while stored in a hashed collection can no longer be
        // found there.
        int result = 1;
        result = 31 * result + (this.author == null ? 0 : this.author.hashCode());
        result = 31 * result + (this.body == null ? 0 : this.body.hashCode());
        result = 31 * result + (this.channelUri == null ? 0 : this.channelUri.hashCode());
        result = 31 * result + (this.commentCount == null ? 0 : this.commentCount.hashCode());
        result = 31 * result + (this.cropRect == null ? 0 : this.cropRect.hashCode());
        result = 31 * result + (this.description == null ? 0 : this.description.hashCode());
        result = 31 * result + (this.header == null ? 0 : this.header.hashCode());
        result = 31 * result + (this.hypeCount == null ? 0 : this.hypeCount.hashCode());
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        result = 31 * result + Boolean.valueOf(this.hyped).hashCode();
        result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
        result = 31 * result + (this.imagePath == null ? 0 : this.imagePath.hashCode());
        result = 31 * result + (this.images == null ? 0 : this.images.hashCode());
        result = 31 * result + Boolean.valueOf(this.isOwner).hashCode();
        result = 31 * result + Boolean.valueOf(this.reported).hashCode();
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
        // Comparing exact classes means an instance of a subclass is never equal to a plain
        // ChannelDetails2, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final ChannelDetails2 other = (ChannelDetails2) obj;
        // The state is compared too, so two records with the same data but states MAYBE and
        // another value are not equal.
        return ObjectUtils.areEqual(this.author, other.author)
                && ObjectUtils.areEqual(this.body, other.body)
                && ObjectUtils.areEqual(this.channelUri, other.channelUri)
                && ObjectUtils.areEqual(this.commentCount, other.commentCount)
                && ObjectUtils.areEqual(this.cropRect, other.cropRect)
                && ObjectUtils.areEqual(this.description, other.description)
                && ObjectUtils.areEqual(this.header, other.header)
                && ObjectUtils.areEqual(this.hypeCount, other.hypeCount)
                && this.hyped == other.hyped
                && ObjectUtils.areEqual(this.id, other.id)
                && ObjectUtils.areEqual(this.imagePath, other.imagePath)
                && ObjectUtils.areEqual(this.images, other.images)
                && this.isOwner == other.isOwner
                && this.reported == other.reported
                && ObjectUtils.areEqual(this.timestamp, other.timestamp)
                && ObjectUtils.areEqual(this.title, other.title)
                && ObjectUtils.areEqual(this.exists, other.exists);
    }
}
