/*
 * Holds an image record keyed by imageId alone. fromJson lays imageId over the current value when
 * the key is present, and exists is a tri-state flag that only setState changes. copy, equals and
 * hashCode all cover both fields.
 */
package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * The image of a channel post (core type "postImage").
 */
public class PostImage implements JsonRecord {

    public String imageId = "";

    public TriState exists = TriState.MAYBE;

    public PostImage() {
    }

    private PostImage(final PostImage other) {
        this.imageId = other.imageId;
        this.exists = other.exists;
    }

    @Override
    public final String getKey() {
        return this.imageId;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        // A missing key keeps the current imageId, so the call can be applied again and again as a
        // partial update.
        this.imageId = json.optString("imageId", this.imageId);
    }

    @Override
    public final JsonRecord copy() {
        return new PostImage(this);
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
        // For imageId "a" (hash 97) this gives 31*1+97 = 128, and the next line makes it 128*31
        // plus the hash of exists.
        result = 31 * result + (this.imageId == null ? 0 : this.imageId.hashCode());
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
        final PostImage other = (PostImage) obj;
        return ObjectUtils.areEqual(this.imageId, other.imageId)
                && ObjectUtils.areEqual(this.exists, other.exists);
    }
}
