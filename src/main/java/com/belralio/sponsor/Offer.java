package com.belralio.sponsor;

import com.app.request.model.JsonRecord;
import com.app.util.JsonUtil;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * Sponsored offer record. update applies partial JSON: each field keeps its current value unless
 * its key is present.
 */
public class Offer implements JsonRecord {
    public String channelUri;
    public long creationTime;
    public String description;
    public long expiryTime;
    public boolean hasOffer;
    public String header;
    public String id;
    public String image;
    public JSONObject interstitial;
    public boolean isOpened;
    public boolean isRendered;
    public boolean isSharable;
    public boolean isViewed;
    public JSONObject position;
    public String sponsorImage;
    public String sponsorName;
    public TriState state;
    public String type;
    public boolean wasShared;

    /**
     * Defaults are empty strings, zero times, false flags and empty JSON objects, with state
     * MAYBE.
     */
    public Offer() {
        this.state = TriState.MAYBE;
        this.channelUri = "";
        this.creationTime = 0;
        this.description = "";
        this.expiryTime = 0;
        this.hasOffer = false;
        this.header = "";
        this.id = "";
        this.image = "";
        this.interstitial = new JSONObject();
        this.isOpened = false;
        this.isRendered = false;
        this.isSharable = false;
        this.isViewed = false;
        this.position = new JSONObject();
        this.sponsorImage = "";
        this.sponsorName = "";
        this.type = "";
        this.wasShared = false;
    }

    /**
     * Field-by-field copy. interstitial and position are the same JSONObject references as in the
     * original, so mutating them affects both offers.
     */
    private Offer(Offer other) {
        this.state = TriState.MAYBE;
        this.channelUri = other.channelUri;
        this.creationTime = other.creationTime;
        this.description = other.description;
        this.expiryTime = other.expiryTime;
        this.hasOffer = other.hasOffer;
        this.header = other.header;
        this.id = other.id;
        this.image = other.image;
        this.interstitial = other.interstitial;
        this.isOpened = other.isOpened;
        this.isRendered = other.isRendered;
        this.isSharable = other.isSharable;
        this.isViewed = other.isViewed;
        this.position = other.position;
        this.sponsorImage = other.sponsorImage;
        this.sponsorName = other.sponsorName;
        this.type = other.type;
        this.wasShared = other.wasShared;
        this.state = other.state;
    }

    @Override // com.app.request.model.JsonRecord
    public final String getKey() {
        return this.id;
    }

    @Override // com.app.request.model.JsonRecord
    public final void fromJson(JSONObject json) {
        this.channelUri = json.optString("channelUri", this.channelUri);
        // Times arrive as strings. An empty string means 0, and a number is accepted because
        // optString converts it. A non-numeric value throws NumberFormatException, leaving the
        // fields set before it already changed.
        if (json.has("creationTime")) {
            String value = json.optString("creationTime", "");
            this.creationTime = value.isEmpty() ? 0L : Long.parseLong(value);
        }
        this.description = json.optString("description", this.description);
        if (json.has("expiryTime")) {
            String value2 = json.optString("expiryTime", "");
            this.expiryTime = value2.isEmpty() ? 0L : Long.parseLong(value2);
        }
        this.hasOffer = json.optBoolean("hasOffer", this.hasOffer);
        this.header = json.optString("header", this.header);
        // id may be replaced by update, which changes what getId returns.
        this.id = json.optString("id", this.id);
        this.image = json.optString("image", this.image);
        this.interstitial = JsonUtil.merge(json.optJSONObject("interstitial"), this.interstitial);
        this.isOpened = json.optBoolean("isOpened", this.isOpened);
        this.isRendered = json.optBoolean("isRendered", this.isRendered);
        this.isSharable = json.optBoolean("isSharable", this.isSharable);
        this.isViewed = json.optBoolean("isViewed", this.isViewed);
        this.position = JsonUtil.merge(json.optJSONObject("position"), this.position);
        this.sponsorImage = json.optString("sponsorImage", this.sponsorImage);
        this.sponsorName = json.optString("sponsorName", this.sponsorName);
        this.type = json.optString("type", this.type);
        this.wasShared = json.optBoolean("wasShared", this.wasShared);
    }

    @Override // com.app.request.model.JsonRecord
    public final JsonRecord copy() {
        return new Offer(this);
    }

    @Override // com.app.request.model.JsonRecord
    public final void setState(TriState triState) {
        this.state = triState;
    }

    @Override // com.app.request.model.JsonRecord
    public final TriState getState() {
        return this.state;
    }

    /**
     * Covers the same fields as equals, including state. An offer whose state changes therefore
     * hashes differently and must not be mutated while it sits in a hash-based collection.
     */
    @Override
    public int hashCode() {
        // 1231 and 1237 are the hash values Boolean uses for true and false. Times are cast to
        // int, so only their low 32 bits count.
        int result = (this.channelUri == null ? 0 : this.channelUri.hashCode()) + 31;
        result = (result * 31 + (int) this.creationTime) * 31;
        result = (((this.description == null ? 0 : this.description.hashCode()) + result) * 31 + (int) this.expiryTime) * 31;
        result = ((this.hasOffer ? 1231 : 1237) + result) * 31;
        result = ((this.header == null ? 0 : this.header.hashCode()) + result) * 31;
        result = ((this.id == null ? 0 : this.id.hashCode()) + result) * 31;
        result = ((this.image == null ? 0 : this.image.hashCode()) + result) * 31;
        // JSON fields use jsonHash so that the hash stays consistent with jsonEquals in equals.
        result = ((this.interstitial == null ? 0 : JsonUtil.jsonHash(this.interstitial)) + result) * 31;
        result = ((this.isOpened ? 1231 : 1237) + result) * 31;
        result = ((this.isRendered ? 1231 : 1237) + result) * 31;
        result = ((this.isSharable ? 1231 : 1237) + result) * 31;
        result = ((this.isViewed ? 1231 : 1237) + result) * 31;
        result = ((this.position == null ? 0 : JsonUtil.jsonHash(this.position)) + result) * 31;
        result = ((this.sponsorImage == null ? 0 : this.sponsorImage.hashCode()) + result) * 31;
        result = ((this.sponsorName == null ? 0 : this.sponsorName.hashCode()) + result) * 31;
        return (((this.type == null ? 0 : this.type.hashCode()) + result) * 31 + (this.wasShared ? 1231 : 1237)) * 31
                + (this.state != null ? this.state.hashCode() : 0);
    }

    /**
     * JSONObject does not override equals, so interstitial and position are compared through
     * JsonUtil.jsonEquals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Offer other = (Offer) obj;
        if (this.channelUri == null) {
            if (other.channelUri != null) {
                return false;
            }
        } else if (!this.channelUri.equals(other.channelUri)) {
            return false;
        }
        if (this.creationTime != other.creationTime) {
            return false;
        }
        if (this.description == null) {
            if (other.description != null) {
                return false;
            }
        } else if (!this.description.equals(other.description)) {
            return false;
        }
        if (this.expiryTime != other.expiryTime) {
            return false;
        }
        if (this.hasOffer != other.hasOffer) {
            return false;
        }
        if (this.header == null) {
            if (other.header != null) {
                return false;
            }
        } else if (!this.header.equals(other.header)) {
            return false;
        }
        if (this.id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!this.id.equals(other.id)) {
            return false;
        }
        if (this.image == null) {
            if (other.image != null) {
                return false;
            }
        } else if (!this.image.equals(other.image)) {
            return false;
        }
        if (this.interstitial == null) {
            if (other.interstitial != null) {
                return false;
            }
        } else if (!JsonUtil.jsonEquals(this.interstitial, other.interstitial)) {
            return false;
        }
        if (this.isOpened != other.isOpened) {
            return false;
        }
        if (this.isRendered != other.isRendered) {
            return false;
        }
        if (this.isSharable != other.isSharable) {
            return false;
        }
        if (this.isViewed != other.isViewed) {
            return false;
        }
        if (this.position == null) {
            if (other.position != null) {
                return false;
            }
        } else if (!JsonUtil.jsonEquals(this.position, other.position)) {
            return false;
        }
        if (this.sponsorImage == null) {
            if (other.sponsorImage != null) {
                return false;
            }
        } else if (!this.sponsorImage.equals(other.sponsorImage)) {
            return false;
        }
        if (this.sponsorName == null) {
            if (other.sponsorName != null) {
                return false;
            }
        } else if (!this.sponsorName.equals(other.sponsorName)) {
            return false;
        }
        if (this.type == null) {
            if (other.type != null) {
                return false;
            }
        } else if (!this.type.equals(other.type)) {
            return false;
        }
        if (this.wasShared != other.wasShared) {
            return false;
        }
        // state is part of equality, so offers with identical data but different states are
        // unequal.
        return this.state.equals(other.state);
    }
}
