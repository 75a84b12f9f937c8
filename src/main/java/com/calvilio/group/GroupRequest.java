package com.calvilio.group;

import com.calvilio.events.ApiException;
import com.calvilio.events.Message;
import com.app.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request of the Groups stream: its action name and a parameter object. GroupClient.send puts
 * the body on the connection.
 */
public class GroupRequest {
    final Message body;

    GroupRequest(String action) {
        body = new Message(action, new JSONObject());
    }

    public static GroupConversationDeleteRequest removeConversation(String conversationUri) {
        return new GroupConversationDeleteRequest(conversationUri);
    }

    /**
     * Putting a name again replaces its value.
     */
    protected final void put(String name, Object value) {
        try {
            body.getData().put(name, JsonUtil.toJsonValue(value));
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    protected final void putParam(String name, Object value) {
        put(name, value);
    }
}
