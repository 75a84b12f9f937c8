package com.calvilio.group;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * x
 */
public class GroupInvitationSent implements JsonRecord {
    public String invitationId = "";
    public TriState status = TriState.MAYBE;

    public GroupInvitationSent() {
    }

    private GroupInvitationSent(GroupInvitationSent another) {
        invitationId = another.invitationId;
        status = another.status;
    }

    @Override
    public final String getKey() {
        return invitationId;
    }

    @Override
    public final void fromJson(JSONObject json) {
        invitationId = json.optString("invitationId", invitationId);
    }

    @Override
    public final JsonRecord copy() {
        return new GroupInvitationSent(this);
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
        result = 31 * result + (invitationId == null ? 0 : invitationId.hashCode());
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
        GroupInvitationSent other = (GroupInvitationSent) obj;
        return ObjectUtils.areEqual(invitationId, other.invitationId)
                && ObjectUtils.areEqual(status, other.status);
    }
}
