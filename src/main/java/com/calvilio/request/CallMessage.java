/*
 * Holds one call record that can be filled from a JSON object, duplicated, keyed by its id and
 * tagged with a TriState that the JSON never sets. fromJson updates only the keys present, so
 * other fields keep their earlier values; copy goes through the private constructor, and equals
 * and hashCode compare every field, state included.
 */
package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.TriState;
import org.json.JSONObject;

public class CallMessage implements JsonRecord {
    public String callType;
    public long duration;
    public String eventType;
    public String id;
    public boolean incoming;
    public String message;
    public String userUri;
    /**
     * Starts as MAYBE and changes only through setState or the copy constructor; fromJson leaves
     * it alone.
     */
    public TriState state;
    
    public CallMessage() {
        this.callType = "";
        this.duration = 0L;
        this.eventType = "";
        this.id = "";
        this.incoming = false;
        this.message = "";
        this.userUri = "";
        this.state = TriState.MAYBE;
    }
    
    /**
     * Takes every field, state included, from the source; the default assignments before them are
     * all overwritten.
     */
    private CallMessage(final CallMessage callMessage) {
        this.callType = "";
        this.duration = 0L;
        this.eventType = "";
        this.id = "";
        this.incoming = false;
        this.message = "";
        this.userUri = "";
        this.state = TriState.MAYBE;
        this.callType = callMessage.callType;
        this.duration = callMessage.duration;
        this.eventType = callMessage.eventType;
        this.id = callMessage.id;
        this.incoming = callMessage.incoming;
        this.message = callMessage.message;
        this.userUri = callMessage.userUri;
        this.state = callMessage.state;
    }

    @Override
    public final void fromJson(final JSONObject jsonObject) {
        // optString falls back to the current value, so a missing key leaves the field as it was.
        this.callType = jsonObject.optString("callType", this.callType);
        // duration is read only when the key exists; optDouble turns a non-numeric value into 0.0
        // and the cast drops any fraction, so 12.9 becomes 12.
        if (jsonObject.has("duration")) {
            this.duration = (long)jsonObject.optDouble("duration", 0.0);
        }
        this.eventType = jsonObject.optString("eventType", this.eventType);
        this.id = jsonObject.optString("id", this.id);
        this.incoming = jsonObject.optBoolean("incoming", this.incoming);
        this.message = jsonObject.optString("message", this.message);
        this.userUri = jsonObject.optString("userUri", this.userUri);
    }
    
    @Override
    public final JsonRecord copy() {
        return new CallMessage(this);
    }
    
    /**
     * Keyed by id, which is the empty string until fromJson or a direct assignment sets it.
     */
    @Override
    public final String getKey() {
        return this.id;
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
        int prime = 31;
        int result = 1;
        result = prime * result + (callType == null ? 0 : callType.hashCode());
        // The cast keeps only the low 32 bits, so a duration of 4294967297 hashes like 1.
        result = prime * result + (int) duration;
        result = prime * result + (eventType == null ? 0 : eventType.hashCode());
        result = prime * result + (id == null ? 0 : id.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = prime * result + (incoming ? 1231 : 1237);
        result = prime * result + (message == null ? 0 : message.hashCode());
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
        // Fields are compared in declaration order; the first difference ends the check with
        // false.
        CallMessage other = (CallMessage) obj;
        if (callType == null) {
            if (other.callType != null) {
                return false;
            }
        } else if (!callType.equals(other.callType)) {
            return false;
        }
        if (duration != other.duration) {
            return false;
        }
        if (eventType == null) {
            if (other.eventType != null) {
                return false;
            }
        } else if (!eventType.equals(other.eventType)) {
            return false;
        }
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        if (incoming != other.incoming) {
            return false;
        }
        if (message == null) {
            if (other.message != null) {
                return false;
            }
        } else if (!message.equals(other.message)) {
            return false;
        }
        if (userUri == null) {
            if (other.userUri != null) {
                return false;
            }
        } else if (!userUri.equals(other.userUri)) {
            return false;
        }
        // state is part of equality, so two records with identical data but different states are
        // not equal.
        if (!state.equals(other.state)) {
            return false;
        }
        return true;
    }

}
