package com.calvilio.group;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * x
 */
public class Contact implements JsonRecord {
    public String uri = "";
    public TriState status = TriState.MAYBE;

    public Contact() {
    }

    private Contact(Contact another) {
        uri = another.uri;
        status = another.status;
    }

    @Override
    public final String getKey() {
        return uri;
    }

    @Override
    public final void fromJson(JSONObject json) {
        uri = json.optString("uri", uri);
    }

    @Override
    public final JsonRecord copy() {
        return new Contact(this);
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
        result = 31 * result + (uri == null ? 0 : uri.hashCode());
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
        Contact other = (Contact) obj;
        return ObjectUtils.areEqual(uri, other.uri)
                && ObjectUtils.areEqual(status, other.status);
    }
}
