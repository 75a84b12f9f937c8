package com.app.request.cache;

import com.app.request.model.JsonRecord;
import com.app.util.Factory;

import org.json.JSONObject;

/**
 * The record key of a list element given as JSON.
 */
public final class ElementKeys {

    private ElementKeys() {
    }

    public static <T extends JsonRecord> String keyOf(JSONObject json, Class<T> elementClass) {
        T record = Factory.create(elementClass);
        record.fromJson(json);
        return record.getKey();
    }
}
