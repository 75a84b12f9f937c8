/*
 * Holds one chat message: the text, a message id used as the key, a sender URI, a favourite flag,
 * a timestamp and a TriState status that starts as MAYBE. fromJson updates the fields present in a
 * JSON object, parsing the timestamp from its string form, and copy duplicates every field through
 * the private constructor. equals and hashCode cover all six fields, including status, so a copy
 * whose status was later changed with setState no longer equals its source.
 */
package com.calvilio.group;

import com.app.request.model.JsonRecord;
import com.app.util.TriState;

import org.json.JSONObject;

public class Message implements JsonRecord {
    public boolean isFavourite = false;
    public String message = "";
    public String messageId = "";
    public String senderUri = "";
    public long timestamp = 0;
    public TriState status;

    public Message() {
        status = TriState.MAYBE;
    }

    /**
     * Used only by copy(); all six fields are copied, the strings by reference.
     */
    private Message(Message another) {
        isFavourite = another.isFavourite;
        message = another.message;
        messageId = another.messageId;
        senderUri = another.senderUri;
        timestamp = another.timestamp;
        status = another.status;
    }

    @Override
    public final String getKey() {
        return messageId;
    }

    @Override
    public final void fromJson(JSONObject json) {
        // Fields whose keys are absent keep their current values, so repeated calls merge JSON
        // updates into the same object.
        isFavourite = json.optBoolean("isFavourite", isFavourite);
        message = json.optString("message", message);
        messageId = json.optString("messageId", messageId);
        senderUri = json.optString("senderUri", senderUri);
        // The timestamp is read through optString and parsed, so a JSON number such as
        // 1700000000000 and the string "1700000000000" both give the same long; an empty string
        // resets it to 0, and a non-numeric string makes Long.parseLong throw
        // NumberFormatException.
        if (json.has("timestamp")) {
            String value = json.optString("timestamp", "");
            timestamp = !value.isEmpty() ? Long.parseLong(value) : 0;
        }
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
    public final JsonRecord copy() {
        return new Message(this);
    }

    @Override
    public int hashCode() {
        // Booleans contribute 1231 or 1237, the values Boolean.hashCode uses; the long timestamp
        // is cast to int, so only its low 32 bits take part, and 4294967297 contributes the same 1
        // as a timestamp of 1.
        int result = (((isFavourite ? 1231 : 1237) + 31) * 31
                + (message == null ? 0 : message.hashCode())) * 31
                + (messageId == null ? 0 : messageId.hashCode());
        return (((((result * 31)
                + (senderUri == null ? 0 : senderUri.hashCode())) * 31)
                + (int) timestamp) * 31)
                + (status == null ? 0 : status.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Message other = (Message) obj;
        // Primitive fields are compared with !=, strings with null-aware equals; any mismatch
        // returns false at once.
        if (isFavourite != other.isFavourite) {
            return false;
        }
        if (message == null) {
            if (other.message != null) {
                return false;
            }
        } else if (!message.equals(other.message)) {
            return false;
        }
        if (messageId == null) {
            if (other.messageId != null) {
                return false;
            }
        } else if (!messageId.equals(other.messageId)) {
            return false;
        }
        if (senderUri == null) {
            if (other.senderUri != null) {
                return false;
            }
        } else if (!senderUri.equals(other.senderUri)) {
            return false;
        }
        if (timestamp != other.timestamp) {
            return false;
        }
        return status.equals(other.status);
    }
}
