/*
 * A list filter over purchase records: matches tests one record, getCriteria describes the same
 * condition as a key-value map, and two filters are equal when their enabled options are.
 */
package com.calvilio.request;

import com.app.util.ObjectUtils;
import com.calvilio.list.remote.ElementFilter;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks the sticker packs whose enabled flag has the given value; with no value set every pack
 * matches.
 */
public final class ContactEntry implements ElementFilter<PurchaseRecord> {

    public Optional<Boolean> enabled = Optional.absent();

    @Override
    public final boolean matches(PurchaseRecord record) {
        // When enabled is absent the check short-circuits and returns true without reading the
        // record; enabled = Optional.of(true) rejects a record whose enabled is false.
        return !enabled.isPresent() || enabled.get().booleanValue() == record.enabled;
    }

    @Override
    public final Map<String, Object> getCriteria() {
        Map<String, Object> criteria = new HashMap<String, Object>();
        if (enabled.isPresent()) {
            criteria.put("enabled", enabled.get());
        }
        return criteria;
    }

    @Override
    public final int hashCode() {
        return enabled.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ContactEntry && ObjectUtils.areEqual(enabled, ((ContactEntry) obj).enabled);
    }
}
