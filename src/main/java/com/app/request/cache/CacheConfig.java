package com.app.request.cache;

import com.calvilio.events.Message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The specs of every element type a cache service knows, by type name.
 */
public final class CacheConfig {

    private final Map<String, CacheSpec> specs = new HashMap<String, CacheSpec>();

    public final void addSpec(CacheSpec spec) {
        specs.put(spec.type, spec);
    }

    public final CacheSpec getSpec(String type) {
        return specs.get(type);
    }

    /**
     * The key of the list a list message is about, from its "type" and optional "id".
     */
    public final CacheKey keyFor(Message msg) {
        JSONObject data = msg.getData();
        String id = data.optString("id", null);
        return new CacheKey(data.optString("type"), id);
    }
}
