package com.belralio.sponsor;

import com.app.request.model.JsonRecord;
import com.calvilio.list.remote.ElementFilter;
import com.app.util.ObjectUtils;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

/**
 * Filters offers by type and wasShared. The keys in toMap match Offer's JSON names.
 */
public final class OfferFilter implements ElementFilter {
    private Optional<String> typeFilter = Optional.absent();
    private Optional<Boolean> wasSharedFilter = Optional.absent();

    @Override // com.calvilio.list.remote.ElementFilter
    public final boolean matches(JsonRecord record) {
        // The cast throws ClassCastException for any record that is not an Offer.
        Offer offer = (Offer) record;
        boolean ret = true;
        if (this.typeFilter.isPresent()) {
            ret = ObjectUtils.areEqual(this.typeFilter.get(), offer.type);
        }
        if (ret && this.wasSharedFilter.isPresent()) {
            return ObjectUtils.areEqual(this.wasSharedFilter.get(), Boolean.valueOf(offer.wasShared));
        }
        return ret;
    }

    /**
     * Returns this so that criteria can be chained.
     */
    public final OfferFilter withType(String value) {
        this.typeFilter = Optional.of(value);
        return this;
    }

    public final OfferFilter withWasShared(Boolean value) {
        this.wasSharedFilter = Optional.of(value);
        return this;
    }

    @Override
    public final int hashCode() {
        return (((this.typeFilter.isPresent() ? this.typeFilter.hashCode() : 0) + 31) * 31) + (this.wasSharedFilter.isPresent() ? this.wasSharedFilter.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        OfferFilter other = (OfferFilter) obj;
        if (!this.typeFilter.equals(other.typeFilter)) {
            return false;
        }
        return this.wasSharedFilter.equals(other.wasSharedFilter);
    }

    @Override // com.calvilio.list.remote.ElementFilter
    public final Map<String, Object> getCriteria() {
        HashMap hashMap = new HashMap();
        if (this.typeFilter.isPresent()) {
            hashMap.put("type", this.typeFilter.get());
        }
        if (this.wasSharedFilter.isPresent()) {
            hashMap.put("wasShared", this.wasSharedFilter.get());
        }
        return hashMap;
    }
}
