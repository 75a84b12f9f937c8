package com.calvilio.request;

import com.app.util.ObjectUtils;
import com.calvilio.list.remote.ElementFilter;
import com.google.b.a.l;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks the sticker packs whose enabled flag has the given value; with no value set every pack
 * matches.
 */
public final class ContactEntry implements ElementFilter<PurchaseRecord> {

    public l<Boolean> enabled = l.d();

    @Override
    public final boolean matches(PurchaseRecord record) {
        return !enabled.a() || enabled.b().booleanValue() == record.enabled;
    }

    @Override
    public final Map<String, Object> getCriteria() {
        Map<String, Object> criteria = new HashMap<String, Object>();
        if (enabled.a()) {
            criteria.put("enabled", enabled.b());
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
