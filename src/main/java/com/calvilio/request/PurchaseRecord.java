/*
 * Holds a pack record with an enabled flag, id, name and purchase time. fromJson reads these and
 * overwrites only the fields whose keys are present. getKey returns id, and status is a tri-state
 * flag changed only by setState but still compared in equals and hashed in hashCode. copy
 * duplicates all five fields.
 */
package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * A sticker pack and its purchase state (core type "stickerPack").
 */
public class PurchaseRecord implements JsonRecord {

    public boolean enabled = false;
    public String id = "";
    public String name = "";
    /**
     * Stays 0 until a "purchaseTime" key is read. A value that cannot be read as a long also
     * leaves it unchanged.
     */
    public long purchaseTime = 0;

    public TriState status = TriState.MAYBE;

    public PurchaseRecord() {
    }

    private PurchaseRecord(final PurchaseRecord other) {
        this.enabled = other.enabled;
        this.id = other.id;
        this.name = other.name;
        this.purchaseTime = other.purchaseTime;
        this.status = other.status;
    }

    @Override
    public final String getKey() {
        return this.id;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        this.enabled = json.optBoolean("enabled", this.enabled);
        this.id = json.optString("id", this.id);
        this.name = json.optString("name", this.name);
        this.purchaseTime = json.optLong("purchaseTime", this.purchaseTime);
    }

    @Override
    public final JsonRecord copy() {
        return new PurchaseRecord(this);
    }

    @Override
    public final TriState getState() {
        return this.status;
    }

    @Override
    public final void setState(final TriState state) {
        this.status = state;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Boolean.hashCode gives 1231 for true and 1237 for false. An enabled record therefore
        // starts at 31*1+1231 = 1262, and a disabled one at 1268.
        result = 31 * result + Boolean.valueOf(this.enabled).hashCode();
        result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
        result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
        result = 31 * result + Long.valueOf(this.purchaseTime).hashCode();
        result = 31 * result + (this.status == null ? 0 : this.status.hashCode());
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
        return this.enabled == other.enabled
                && ObjectUtils.areEqual(this.id, other.id)
                && ObjectUtils.areEqual(this.name, other.name)
                && this.purchaseTime == other.purchaseTime
                && ObjectUtils.areEqual(this.status, other.status);
    }
}
