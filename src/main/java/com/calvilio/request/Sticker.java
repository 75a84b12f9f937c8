/*
 * Holds a sticker record with its own id, an external id, an image URL and the id of its pack.
 * fromJson copies each key that is present, and getKey returns id only. exists is a tri-state flag
 * changed only through setState, yet it takes part in equals and hashCode along with the four
 * strings. copy goes through the private constructor.
 */
package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * One sticker of a sticker pack (core type "sticker").
 */
public class Sticker implements JsonRecord {

    public String externalId = "";
    public String id = "";
    public String imageUrl = "";
    /**
     * Links the sticker to a pack by that pack's id string. The value is stored as read and not
     * checked here.
     */
    public String stickerPackId = "";

    public TriState exists = TriState.MAYBE;

    public Sticker() {
    }

    private Sticker(final Sticker other) {
        this.externalId = other.externalId;
        this.id = other.id;
        this.imageUrl = other.imageUrl;
        this.stickerPackId = other.stickerPackId;
        this.exists = other.exists;
    }

    @Override
    public final String getKey() {
        return this.id;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        // externalId and id are read independently, so a change to externalId alone leaves getKey
        // unchanged.
        this.externalId = json.optString("externalId", this.externalId);
        this.id = json.optString("id", this.id);
        this.imageUrl = json.optString("imageUrl", this.imageUrl);
        this.stickerPackId = json.optString("stickerPackId", this.stickerPackId);
    }

    @Override
    public final JsonRecord copy() {
        return new Sticker(this);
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
        // Fields are folded in declaration order, each step multiplying by 31. Reordering these
        // lines changes the hash values without affecting equals.
        result = 31 * result + (this.externalId == null ? 0 : this.externalId.hashCode());
        result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
        result = 31 * result + (this.imageUrl == null ? 0 : this.imageUrl.hashCode());
        result = 31 * result + (this.stickerPackId == null ? 0 : this.stickerPackId.hashCode());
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
        final Sticker other = (Sticker) obj;
        return ObjectUtils.areEqual(this.externalId, other.externalId)
                && ObjectUtils.areEqual(this.id, other.id)
                && ObjectUtils.areEqual(this.imageUrl, other.imageUrl)
                && ObjectUtils.areEqual(this.stickerPackId, other.stickerPackId)
                && ObjectUtils.areEqual(this.exists, other.exists);
    }
}
