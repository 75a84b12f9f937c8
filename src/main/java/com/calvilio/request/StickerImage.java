/*
 * A JSON-backed record of one sticker image, keyed by its id, that fills its four string fields
 * from a JSONObject and carries a tri-state existence flag. fromJson never touches the flag, so
 * whoever loads the record sets it through setState. copy gives a field-for-field duplicate, and
 * equality and hashing cover all five fields, the flag included.
 */
package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * The image of a sticker (core type "stickerImage").
 */
public class StickerImage implements JsonRecord {

    /**
     * Strings start empty rather than null, but these fields are public, so hashCode and equals
     * still check for a null assigned directly.
     */
    public String id = "";
    public String size = "";
    public String stickerId = "";
    public String url = "";

    /**
     * Stays MAYBE until setState changes it; fromJson leaves it alone.
     */
    public TriState exists = TriState.MAYBE;

    public StickerImage() {
    }

    /**
     * Private, so copy() is the only way in; the strings are immutable, so sharing their
     * references is enough for an independent copy.
     */
    private StickerImage(final StickerImage other) {
        this.id = other.id;
        this.size = other.size;
        this.stickerId = other.stickerId;
        this.url = other.url;
        this.exists = other.exists;
    }

    @Override
    public final String getKey() {
        return this.id;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        // optString falls back to the current value, so a key missing from the JSON keeps what the
        // record already had and a partial object merges onto it; a present key replaces the
        // value.
        this.id = json.optString("id", this.id);
        this.size = json.optString("size", this.size);
        this.stickerId = json.optString("stickerId", this.stickerId);
        this.url = json.optString("url", this.url);
    }

    @Override
    public final JsonRecord copy() {
        return new StickerImage(this);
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
        result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
        result = 31 * result + (this.size == null ? 0 : this.size.hashCode());
        result = 31 * result + (this.stickerId == null ? 0 : this.stickerId.hashCode());
        result = 31 * result + (this.url == null ? 0 : this.url.hashCode());
        // The flag is part of the hash, so the same image held as MAYBE and as YES hashes and
        // compares unequal.
        result = 31 * result + (this.exists == null ? 0 : this.exists.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing exact classes means a subclass instance never equals a plain StickerImage,
        // keeping equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final StickerImage other = (StickerImage) obj;
        return ObjectUtils.areEqual(this.id, other.id)
                && ObjectUtils.areEqual(this.size, other.size)
                && ObjectUtils.areEqual(this.stickerId, other.stickerId)
                && ObjectUtils.areEqual(this.url, other.url)
                && ObjectUtils.areEqual(this.exists, other.exists);
    }
}
