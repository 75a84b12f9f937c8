package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * A sticker pack and its purchase state (core type "stickerPack").
 */
public class PurchaseRecord implements JsonRecord {

    public String id = "";
    public String name = "";
    public String packId = "";
    public long purchaseTime = 0;
    public String stickerPackId = "";

    public TriState zzState = TriState.MAYBE;

    public PurchaseRecord() {
    }

    private PurchaseRecord(final PurchaseRecord other) {
        this.id = other.id;
        this.name = other.name;
        this.packId = other.packId;
        this.purchaseTime = other.purchaseTime;
        this.stickerPackId = other.stickerPackId;
        this.zzState = other.zzState;
    }

    @Override
    public final String getKey() {
        return this.id;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        this.id = json.optString("id", this.id);
        this.name = json.optString("name", this.name);
        this.packId = json.optString("packId", this.packId);
        this.purchaseTime = json.optLong("purchaseTime", this.purchaseTime);
        this.stickerPackId = json.optString("stickerPackId", this.stickerPackId);
    }

    @Override
    public final JsonRecord copy() {
        return new PurchaseRecord(this);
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
        result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
        result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
        result = 31 * result + (this.packId == null ? 0 : this.packId.hashCode());
        result = 31 * result + Long.valueOf(this.purchaseTime).hashCode();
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
        final PurchaseRecord other = (PurchaseRecord) obj;
        return ObjectUtils.areEqual(this.id, other.id)
                && ObjectUtils.areEqual(this.name, other.name)
                && ObjectUtils.areEqual(this.packId, other.packId)
                && this.purchaseTime == other.purchaseTime
                && ObjectUtils.areEqual(this.stickerPackId, other.stickerPackId)
                && ObjectUtils.areEqual(this.zzState, other.zzState);
    }
}
