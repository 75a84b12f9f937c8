/*
 * Holds a user record keyed by its URI, filled from JSON, duplicated through the private
 * constructor and tagged with a TriState that fromJson never sets; equality covers both fields.
 */
package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.TriState;
import org.json.JSONObject;

public class UserInfo implements JsonRecord {
    public String userUri;
    /**
     * Starts as MAYBE; only setState and the copy constructor change it.
     */
    public TriState state;
    
    public UserInfo() {
        this.userUri = "";
        this.state = TriState.MAYBE;
    }
    
    private UserInfo(final UserInfo userInfo) {
        this.userUri = "";
        this.state = TriState.MAYBE;
        this.userUri = userInfo.userUri;
        this.state = userInfo.state;
    }
    
    @Override
    public final void fromJson(final JSONObject jsonObject) {
        // A missing userUri key keeps the current value, which starts as the empty string.
        this.userUri = jsonObject.optString("userUri", this.userUri);
    }
    
    @Override
    public final JsonRecord copy() {
        return new UserInfo(this);
    }
    
    @Override
    public final String getKey() {
        // The key is the URI itself, so a record never filled has the empty string as its key.
        return this.userUri;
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
        result = prime * result + (userUri == null ? 0 : userUri.hashCode());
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
        }
        UserInfo other = (UserInfo) obj;
        if (userUri == null) {
            if (other.userUri != null) {
                return false;
            }
        } else if (!userUri.equals(other.userUri)) {
            return false;
        }
        // Two records with the same URI but different states are unequal, matching hashCode, which
        // mixes in state too.
        if (!state.equals(other.state)) {
            return false;
        }
        return true;
    }

}
