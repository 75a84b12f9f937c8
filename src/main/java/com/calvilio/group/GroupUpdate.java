package com.calvilio.group;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * x
 */
public class GroupUpdate implements JsonRecord {
    public String updateId = "";
    public TriState status = TriState.MAYBE;

    public GroupUpdate() {
    }

    private GroupUpdate(GroupUpdate another) {
        updateId = another.updateId;
        status = another.status;
    }

    @Override
    public final String getKey() {
        return updateId;
    }

    @Override
    public final void fromJson(JSONObject json) {
        updateId = json.optString("updateId", updateId);
    }

    @Override
    public final JsonRecord copy() {
        return new GroupUpdate(this);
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
        result = 31 * result + (updateId == null ? 0 : updateId.hashCode());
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
        GroupUpdate other = (GroupUpdate) obj;
        return ObjectUtils.areEqual(updateId, other.updateId)
                && ObjectUtils.areEqual(status, other.status);
    }
}
