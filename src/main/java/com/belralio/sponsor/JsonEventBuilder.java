package com.belralio.sponsor;

import com.calvilio.events.ApiException;
import com.calvilio.events.Message;
import com.app.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a Message event whose data object is filled one property at a time.
 */
public class JsonEventBuilder {
    Message event;

    JsonEventBuilder(String event_id) {
        this.event = new Message(event_id, new JSONObject());
    }

    /**
     * A JSONException from put is rethrown unchecked as ApiException.
     */
    final void putProperty(String itemName, Object itemValue) {
        try {
            this.event.getData().put(itemName, JsonUtil.toJsonValue(itemValue));
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
}
