/*
 * Holds one entry of a group's update feed as public fields that fromJson patches from a JSON
 * object: each field takes the value under its key when present and keeps its current value
 * otherwise. getKey returns updateId, and copy duplicates every field including the existence
 * state. setState and getState hold that state, and fromJson never touches it. equals and hashCode
 * cover the same thirteen fields, so two records that differ only in state are unequal.
 */
package com.calvilio.group;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * A change in a group shown in the updates (core type "groupUpdates"), keyed by its updateId.
 */
public class GroupUpdate implements JsonRecord {
    public String updateId = "";
    public String type = "";
    public String groupUri = "";
    public String listUri = "";
    public String pictureUri = "";
    public String eventUri = "";
    /**
     * userUri and userName are filled from the JSON keys "contactUri" and "contactName", not from
     * keys matching their own names.
     */
    public String userUri = "";
    public String userName = "";
    public String itemName = "";
    public String itemDetail = "";
    public String subject = "";
    public long timestamp = 0;
    /**
     * Starts as MAYBE, and only setState or copy change it afterwards.
     */
    public TriState exists = TriState.MAYBE;

    public GroupUpdate() {
    }

    /**
     * Field-by-field copy. fromJson only reassigns fields and never alters an object in place, so
     * patching the duplicate leaves the source unchanged.
     */
    private GroupUpdate(GroupUpdate another) {
        updateId = another.updateId;
        type = another.type;
        groupUri = another.groupUri;
        listUri = another.listUri;
        pictureUri = another.pictureUri;
        eventUri = another.eventUri;
        userUri = another.userUri;
        userName = another.userName;
        itemName = another.itemName;
        itemDetail = another.itemDetail;
        subject = another.subject;
        timestamp = another.timestamp;
        exists = another.exists;
    }

    @Override
    public final String getKey() {
        return updateId;
    }

    @Override
    public final void fromJson(JSONObject json) {
        // Any key missing from json leaves the current value, so calling fromJson with
        // {"subject":"x"} on a filled record changes only subject.
        updateId = json.optString("updateId", updateId);
        type = json.optString("type", type);
        groupUri = json.optString("groupUri", groupUri);
        listUri = json.optString("listUri", listUri);
        pictureUri = json.optString("pictureUri", pictureUri);
        eventUri = json.optString("eventUri", eventUri);
        userUri = json.optString("contactUri", userUri);
        userName = json.optString("contactName", userName);
        itemName = json.optString("itemName", itemName);
        itemDetail = json.optString("itemDetail", itemDetail);
        subject = json.optString("subject", subject);
        // An absent timestamp keeps the old value. A present one is read as text, so 42 or "42"
        // gives 42 and "" gives 0. Anything Long.parseLong rejects throws NumberFormatException
        // and stops the patch after the fields already assigned above.
        if (json.has("timestamp")) {
            String value = json.optString("timestamp", "");
            timestamp = !value.isEmpty() ? Long.parseLong(value) : 0;
        }
    }

    @Override
    public final JsonRecord copy() {
        return new GroupUpdate(this);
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
        // Each field is hashed null-safely. Every String field starts as "" and fromJson keeps a
        // String there, but the public fields can still be set to null directly.
        result = 31 * result + (updateId == null ? 0 : updateId.hashCode());
        result = 31 * result + (type == null ? 0 : type.hashCode());
        result = 31 * result + (groupUri == null ? 0 : groupUri.hashCode());
        result = 31 * result + (listUri == null ? 0 : listUri.hashCode());
        result = 31 * result + (pictureUri == null ? 0 : pictureUri.hashCode());
        result = 31 * result + (eventUri == null ? 0 : eventUri.hashCode());
        result = 31 * result + (userUri == null ? 0 : userUri.hashCode());
        result = 31 * result + (userName == null ? 0 : userName.hashCode());
        result = 31 * result + (itemName == null ? 0 : itemName.hashCode());
        result = 31 * result + (itemDetail == null ? 0 : itemDetail.hashCode());
        result = 31 * result + (subject == null ? 0 : subject.hashCode());
        // Folds the 64-bit timestamp into 32 bits the way Long.hashCode does, so a timestamp of 42
        // adds 42.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return 31 * result + (exists == null ? 0 : exists.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class match means a subclass instance never equals a GroupUpdate, which keeps
        // equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        GroupUpdate other = (GroupUpdate) obj;
        return ObjectUtils.areEqual(updateId, other.updateId)
                && ObjectUtils.areEqual(type, other.type)
                && ObjectUtils.areEqual(groupUri, other.groupUri)
                && ObjectUtils.areEqual(listUri, other.listUri)
                && ObjectUtils.areEqual(pictureUri, other.pictureUri)
                && ObjectUtils.areEqual(eventUri, other.eventUri)
                && ObjectUtils.areEqual(userUri, other.userUri)
                && ObjectUtils.areEqual(userName, other.userName)
                && ObjectUtils.areEqual(itemName, other.itemName)
                && ObjectUtils.areEqual(itemDetail, other.itemDetail)
                && ObjectUtils.areEqual(subject, other.subject)
                && timestamp == other.timestamp
                && ObjectUtils.areEqual(exists, other.exists);
    }
}
