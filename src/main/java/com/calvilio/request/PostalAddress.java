package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * A shared location (core type "location").
 */
public class PostalAddress implements JsonRecord {

    public String city = "";
    public String country = "";
    public double horizontalAccuracy = 0;
    public String id = "";
    public double latitude = 0;
    public double longitude = 0;
    public String postalCode = "";
    public String region = "";
    public String street = "";

    public TriState zzState = TriState.MAYBE;

    public PostalAddress() {
    }

    private PostalAddress(final PostalAddress other) {
        this.city = other.city;
        this.country = other.country;
        this.horizontalAccuracy = other.horizontalAccuracy;
        this.id = other.id;
        this.latitude = other.latitude;
        this.longitude = other.longitude;
        this.postalCode = other.postalCode;
        this.region = other.region;
        this.street = other.street;
        this.zzState = other.zzState;
    }

    @Override
    public final String getKey() {
        return this.id;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        this.city = json.optString("city", this.city);
        this.country = json.optString("country", this.country);
        this.horizontalAccuracy = json.optDouble("horizontalAccuracy", this.horizontalAccuracy);
        this.id = json.optString("id", this.id);
        this.latitude = json.optDouble("latitude", this.latitude);
        this.longitude = json.optDouble("longitude", this.longitude);
        this.postalCode = json.optString("postalCode", this.postalCode);
        this.region = json.optString("region", this.region);
        this.street = json.optString("street", this.street);
    }

    @Override
    public final JsonRecord copy() {
        return new PostalAddress(this);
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
        result = 31 * result + (this.city == null ? 0 : this.city.hashCode());
        result = 31 * result + (this.country == null ? 0 : this.country.hashCode());
        result = 31 * result + Double.valueOf(this.horizontalAccuracy).hashCode();
        result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
        result = 31 * result + Double.valueOf(this.latitude).hashCode();
        result = 31 * result + Double.valueOf(this.longitude).hashCode();
        result = 31 * result + (this.postalCode == null ? 0 : this.postalCode.hashCode());
        result = 31 * result + (this.region == null ? 0 : this.region.hashCode());
        result = 31 * result + (this.street == null ? 0 : this.street.hashCode());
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
        final PostalAddress other = (PostalAddress) obj;
        return ObjectUtils.areEqual(this.city, other.city)
                && ObjectUtils.areEqual(this.country, other.country)
                && Double.compare(this.horizontalAccuracy, other.horizontalAccuracy) == 0
                && ObjectUtils.areEqual(this.id, other.id)
                && Double.compare(this.latitude, other.latitude) == 0
                && Double.compare(this.longitude, other.longitude) == 0
                && ObjectUtils.areEqual(this.postalCode, other.postalCode)
                && ObjectUtils.areEqual(this.region, other.region)
                && ObjectUtils.areEqual(this.street, other.street)
                && ObjectUtils.areEqual(this.zzState, other.zzState);
    }
}
