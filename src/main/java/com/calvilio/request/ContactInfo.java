/*
 * Holds one contact record, filled from JSON, duplicated by copy, keyed by its numeric id as text
 * and tagged with a TriState that the JSON never sets. fromJson changes only the keys present.
 */
package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.TriState;
import org.json.JSONObject;

public class ContactInfo implements JsonRecord {
    public boolean canDelete;
    public long id;
    public String name;
    public TriState state;
    
    public ContactInfo() {
        // canDelete defaults to true, so a JSON object without that key leaves the contact
        // deletable.
        this.canDelete = true;
        this.id = 0L;
        this.name = "";
        this.state = TriState.MAYBE;
    }
    
    private ContactInfo(final ContactInfo contactInfo) {
        this.canDelete = true;
        this.id = 0L;
        this.name = "";
        this.state = TriState.MAYBE;
        this.canDelete = contactInfo.canDelete;
        this.id = contactInfo.id;
        this.name = contactInfo.name;
        this.state = contactInfo.state;
    }
    
    @Override
    public final void fromJson(final JSONObject jsonObject) {
        this.canDelete = jsonObject.optBoolean("canDelete", this.canDelete);
        // id is set only when the key is present; a non-numeric value becomes 0 and a fraction is
        // dropped, so 42.7 gives 42.
        if (jsonObject.has("id")) {
            this.id = (long)jsonObject.optDouble("id", 0.0);
        }
        this.name = jsonObject.optString("name", this.name);
    }

    @Override
    public final JsonRecord copy() {
        return new ContactInfo(this);
    }

    @Override
    public final String getKey() {
        // The key is the decimal text of id, e.g. 42 gives "42", and a contact never filled gives
        // "0".
        return String.valueOf(this.id);
    }

    @Override
    public final TriState getState() {
        return this.state;
    }
    
    @Override
    public final void setState(final TriState state) {
        this.state = state;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (canDelete ? 1231 : 1237);
        // Only the low 32 bits of id go into the hash, so ids differing by a multiple of 2^32
        // collide.
        result = prime * result + (int) id;
        result = prime * result + (name == null ? 0 : name.hashCode());
        result = prime * result + (state == null ? 0 : state.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (getClass() != obj.getClass()) {
            return false;
        } else {
            // canDelete, id, name and then state must all match for two contacts to be equal.
            ContactInfo other = (ContactInfo) obj;
            if (canDelete != other.canDelete) {
                return false;
            } else if (id != other.id) {
                return false;
            } else if (name == null) {
                if (other.name != null) {
                    return false;
                }
            } else if (!name.equals(other.name)) {
                return false;
            }
            if (!state.equals(other.state)) {
                return false;
            }
            return true;
        }
    }

}
