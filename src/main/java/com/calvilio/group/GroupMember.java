/*
 * Holds one group member as a mutable record keyed by uri, merged from JSON and compared by value.
 * fromJson updates only the keys present and derives contactUri from uri when none has been set.
 * copy duplicates the fields, and setState/getState keep an existence flag that fromJson does not
 * touch.
 */
package com.calvilio.group;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * A member of a group (core type "groupMember"), keyed by its uri.
 */
public class GroupMember implements JsonRecord {
    public String uri = "";
    public String contactUri = "";
    public String displayName = "";
    public boolean isAdmin = false;
    public TriState exists = TriState.MAYBE;

    public GroupMember() {
    }

    private GroupMember(GroupMember another) {
        uri = another.uri;
        contactUri = another.contactUri;
        displayName = another.displayName;
        isAdmin = another.isAdmin;
        exists = another.exists;
    }

    @Override
    public final String getKey() {
        return uri;
    }

    @Override
    public final void fromJson(JSONObject json) {
        // uri must be read before contactUri, because the fallback below uses the freshly merged
        // uri. Example: {"uri":"m1"} sets contactUri to m1 and a later {"contactUri":"c9"} sets
        // c9. A later {"uri":"m2"} then leaves c9, since contactUri is no longer empty.
        uri = json.optString("uri", uri);
        // Until a record names its contactUri, the member's own uri is the contact's.
        contactUri = json.optString("contactUri", contactUri.isEmpty() ? uri : contactUri);
        displayName = json.optString("displayName", displayName);
        // isAdmin keeps its current value when the key is absent, so a member stays admin until a
        // payload says false.
        isAdmin = json.optBoolean("isAdmin", isAdmin);
    }

    @Override
    public final JsonRecord copy() {
        return new GroupMember(this);
    }

    @Override
    public final void setState(TriState state) {
        this.exists = state;
    }

    @Override
    public final TriState getState() {
        return exists;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (uri == null ? 0 : uri.hashCode());
        result = 31 * result + (contactUri == null ? 0 : contactUri.hashCode());
        result = 31 * result + (displayName == null ? 0 : displayName.hashCode());
        result = 31 * result + (isAdmin ? 1231 : 1237);
        return 31 * result + (exists == null ? 0 : exists.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        GroupMember other = (GroupMember) obj;
        return ObjectUtils.areEqual(uri, other.uri)
                && ObjectUtils.areEqual(contactUri, other.contactUri)
                && ObjectUtils.areEqual(displayName, other.displayName)
                && isAdmin == other.isAdmin
                && ObjectUtils.areEqual(exists, other.exists);
    }
}
