package com.app.request.cache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes one element type of the core: the fields that form its key, whether single elements
 * may be looked up by key and whether the whole list may be requested, and the default value (as
 * text) of fields the core may leave out.
 */
public final class CacheSpec {

    public final String type;

    public final List<String> keyFields;

    public boolean lookupEnabled;

    public boolean listEnabled;

    public final Map<String, String> defaults = new HashMap<String, String>();

    public CacheSpec(String type, List<String> keyFields) {
        this.type = type;
        this.keyFields = keyFields;
    }

    public final void addDefault(String field, String value) {
        defaults.put(field, value);
    }

    /**
     * The key object the core expects for one element: each key field with its part of the
     * "|"-joined record key, e.g. "a|b" under (userUri, conversationUri).
     */
    public final JSONObject encodeKey(String key) {
        JSONObject json = new JSONObject();
        String[] parts = key.split("\\|", -1);
        try {
            for (int i = 0; i < keyFields.size() && i < parts.length; i++) {
                json.put(keyFields.get(i), parts[i]);
            }
        }
        catch (JSONException exception) {
            throw new IllegalStateException(exception);
        }
        return json;
    }
}
