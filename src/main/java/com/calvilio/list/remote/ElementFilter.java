package com.calvilio.list.remote;

import com.app.request.model.JsonRecord;

import java.util.Map;

/**
 * Picks the elements of a list; getCriteria gives the same test as field values for the core's
 * requestListMatching.
 */
public interface ElementFilter<T extends JsonRecord> {

    boolean matches(T element);

    Map<String, Object> getCriteria();
}
