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
    public String packId = "";
    public String stickerId = "";
    public String stickerPackId = "";

    public TriState zzState = TriState.MAYBE;

    public Sticker() {
    }

    private Sticker(final Sticker other) {
        this.externalId = other.externalId;
        this.id = other.id;
        this.imageUrl = other.imageUrl;
        this.packId = other.packId;
        this.stickerId = other.stickerId;
        this.stickerPackId = other.stickerPackId;
        this.zzState = other.zzState;
    }

    @Override
    public final String getKey() {
        return this.id;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        this.externalId = json.optString("externalId", this.externalId);
        this.id = json.optString("id", this.id);
        this.imageUrl = json.optString("imageUrl", this.imageUrl);
        this.packId = json.optString("packId", this.packId);
        this.stickerId = json.optString("stickerId", this.stickerId);
        this.stickerPackId = json.optString("stickerPackId", this.stickerPackId);
    }

    @Override
    public final JsonRecord copy() {
        return new Sticker(this);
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
        result = 31 * result + (this.externalId == null ? 0 : this.externalId.hashCode());
        result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
        result = 31 * result + (this.imageUrl == null ? 0 : this.imageUrl.hashCode());
        result = 31 * result + (this.packId == null ? 0 : this.packId.hashCode());
        result = 31 * result + (this.stickerId == null ? 0 : this.stickerId.hashCode());
        result = 31 * result + (this.stickerPackId == null ? 0 : this.stickerPackId.hashCode());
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
        final Sticker other = (Sticker) obj;
        return ObjectUtils.areEqual(this.externalId, other.externalId)
                && ObjectUtils.areEqual(this.id, other.id)
                && ObjectUtils.areEqual(this.imageUrl, other.imageUrl)
                && ObjectUtils.areEqual(this.packId, other.packId)
                && ObjectUtils.areEqual(this.stickerId, other.stickerId)
                && ObjectUtils.areEqual(this.stickerPackId, other.stickerPackId)
                && ObjectUtils.areEqual(this.zzState, other.zzState);
    }
}
