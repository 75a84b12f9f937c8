package com.belralio.sponsor;

import com.app.request.model.JsonRecord;
import com.calvilio.list.remote.ElementFilter;
import com.app.util.ObjectUtils;
import com.google.b.a.l;

import java.util.HashMap;
import java.util.Map;

/**
 * Filters offers by type and wasShared. The keys in toMap match Offer's JSON names.
 */
public final class OfferFilter implements ElementFilter {
    private l<String> typeFilter = l.d();
    private l<Boolean> wasSharedFilter = l.d();

    @Override // com.calvilio.list.remote.ElementFilter
    public final boolean matches(JsonRecord record) {
        // The cast throws ClassCastException for any record that is not an Offer.
        Offer offer = (Offer) record;
        boolean ret = true;
        if (this.typeFilter.a()) {
            ret = ObjectUtils.areEqual(this.typeFilter.b(), offer.type);
        }
        if (ret && this.wasSharedFilter.a()) {
            return ObjectUtils.areEqual(this.wasSharedFilter.b(), Boolean.valueOf(offer.wasShared));
        }
        return ret;
    }

    /**
     * Returns this so that criteria can be chained.
     */
    public final OfferFilter withType(String value) {
        this.typeFilter = l.b(value);
        return this;
    }

    public final OfferFilter withWasShared(Boolean value) {
        this.wasSharedFilter = l.b(value);
        return this;
    }

    @Override
    public final int hashCode() {
        return (((this.typeFilter.a() ? this.typeFilter.hashCode() : 0) + 31) * 31) + (this.wasSharedFilter.a() ? this.wasSharedFilter.hashCode() : 0);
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
        if (this.typeFilter.a()) {
            hashMap.put("type", this.typeFilter.b());
        }
        if (this.wasSharedFilter.a()) {
            hashMap.put("wasShared", this.wasSharedFilter.b());
        }
        return hashMap;
    }
}
