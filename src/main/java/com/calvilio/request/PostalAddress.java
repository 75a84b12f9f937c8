/*
 * Holds a location record whose nine data fields all arrive as strings, the coordinates and
 * accuracy included. fromJson copies each key that is present over the current value, and getKey
 * returns id. The transferState tri-state flag is not read from JSON, but it takes part in
 * equality and hashing. copy duplicates all ten fields through the private constructor.
 */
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
    /**
     * horizontalAccuracy, latitude and longitude stay as the text optString produces, so a JSON
     * number such as 1.5 arrives as "1.5". Any numeric use must parse them first.
     */
    public String horizontalAccuracy = "";
    public String id = "";
    public String latitude = "";
    public String longitude = "";
    public String postalCode = "";
    public String region = "";
    public String street = "";

    public TriState transferState = TriState.MAYBE;

    public PostalAddress() {
    }

    /**
     * Every data field is a String, and Strings are immutable, so sharing the references lets
     * neither record change the other's text.
     */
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
        this.transferState = other.transferState;
    }

    @Override
    public final String getKey() {
        return this.id;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        this.city = json.optString("city", this.city);
        this.country = json.optString("country", this.country);
        this.horizontalAccuracy = json.optString("horizontalAccuracy", this.horizontalAccuracy);
        // id is read like the other keys. A JSON object without "id" leaves the earlier id in
        // place, and with it the earlier getKey value.
        this.id = json.optString("id", this.id);
        this.latitude = json.optString("latitude", this.latitude);
        this.longitude = json.optString("longitude", this.longitude);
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
        return this.transferState;
    }

    @Override
    public final void setState(final TriState state) {
        this.transferState = state;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Fields are folded in declaration order, and each step multiplies the running total by
        // 31. Reordering these lines changes every hash value even though equality stays the same.
        result = 31 * result + (this.city == null ? 0 : this.city.hashCode());
        result = 31 * result + (this.country == null ? 0 : this.country.hashCode());
        result = 31 * result + (this.horizontalAccuracy == null ? 0 : this.horizontalAccuracy.hashCode());
        result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
        result = 31 * result + (this.latitude == null ? 0 : this.latitude.hashCode());
        result = 31 * result + (this.longitude == null ? 0 : this.longitude.hashCode());
        result = 31 * result + (this.postalCode == null ? 0 : this.postalCode.hashCode());
        result = 31 * result + (this.region == null ? 0 : this.region.hashCode());
        result = 31 * result + (this.street == null ? 0 : this.street.hashCode());
        result = 31 * result + (this.transferState == null ? 0 : this.transferState.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // The getClass comparison stops a subclass instance from comparing equal to a
        // PostalAddress.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final PostalAddress other = (PostalAddress) obj;
        return ObjectUtils.areEqual(this.city, other.city)
                && ObjectUtils.areEqual(this.country, other.country)
                && ObjectUtils.areEqual(this.horizontalAccuracy, other.horizontalAccuracy)
                && ObjectUtils.areEqual(this.id, other.id)
                && ObjectUtils.areEqual(this.latitude, other.latitude)
                && ObjectUtils.areEqual(this.longitude, other.longitude)
                && ObjectUtils.areEqual(this.postalCode, other.postalCode)
                && ObjectUtils.areEqual(this.region, other.region)
                && ObjectUtils.areEqual(this.street, other.street)
                && ObjectUtils.areEqual(this.transferState, other.transferState);
    }
}
