package com.calvilio.group;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * x
 */
public class GroupMessage implements JsonRecord {
    public String messageId = "";
    public TriState status = TriState.MAYBE;

    public GroupMessage() {
    }

    private GroupMessage(GroupMessage another) {
        messageId = another.messageId;
        status = another.status;
    }

    @Override
    public final String getKey() {
        return messageId;
    }

    @Override
    public final void fromJson(JSONObject json) {
        messageId = json.optString("messageId", messageId);
    }

    @Override
    public final JsonRecord copy() {
        return new GroupMessage(this);
    }

    @Override
    public final void setState(TriState status) {
        this.status = status;
    }

    @Override
    public final TriState getState() {
        return status;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (messageId == null ? 0 : messageId.hashCode());
        return 31 * result + (status == null ? 0 : status.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        GroupMessage other = (GroupMessage) obj;
        return ObjectUtils.areEqual(messageId, other.messageId)
                && ObjectUtils.areEqual(status, other.status);
    }
}
