package com.calvilio.group;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * x
 */
public class GroupListItem implements JsonRecord {
    public String itemId = "";
    public TriState status = TriState.MAYBE;

    public GroupListItem() {
    }

    private GroupListItem(GroupListItem another) {
        itemId = another.itemId;
        status = another.status;
    }

    @Override
    public final String getKey() {
        return itemId;
    }

    @Override
    public final void fromJson(JSONObject json) {
        itemId = json.optString("itemId", itemId);
    }

    @Override
    public final JsonRecord copy() {
        return new GroupListItem(this);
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
        result = 31 * result + (itemId == null ? 0 : itemId.hashCode());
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
        GroupListItem other = (GroupListItem) obj;
        return ObjectUtils.areEqual(itemId, other.itemId)
                && ObjectUtils.areEqual(status, other.status);
    }
}
