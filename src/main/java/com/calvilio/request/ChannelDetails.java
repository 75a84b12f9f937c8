/*
 * Holds one channel's settings and the current account's relation to it as public fields that
 * fromJson patches from a JSON object: each scalar field takes the value under its own key when
 * present and otherwise keeps what it had. The two schedule lists are rebuilt from JSON arrays
 * whenever their keys appear, and the location object is passed with its current value to
 * JsonUtil.merge. getKey returns uri, and copy duplicates each field but shares the lists and the
 * location object. The state in triState changes only through setState or copy, and equals and
 * hashCode cover every field.
 */
package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.JsonUtil;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A channel (core type "channel"), keyed by its uri.
 */
public class ChannelDetails implements JsonRecord {

    public boolean approveComments = false;
    public boolean badge = false;
    public String categoryId = "";
    public boolean chatAvailable = false;
    public boolean chatEnabled = false;
    /**
     * Begins as the immutable empty list, as officeHours does, so a direct add throws
     * UnsupportedOperationException. fromJson builds a new ArrayList instead of adding to it.
     */
    public List<JSONObject> chatSchedule = Collections.<JSONObject>emptyList();
    public boolean commentsEnabled = false;
    public String contactEmailAddress = "";
    public String customStatus = "";
    public String defaultInvitationMessage = "";
    public String description = "";
    public String displayName = "";
    public boolean flagged = false;
    public boolean hasNewPost = false;
    public boolean hideUpdate = false;
    public String idPrefix = "";
    public String imagePath = "";
    public boolean isAdmin = false;
    public boolean isBlocked = false;
    public boolean isFavourite = false;
    public boolean isOwner = false;
    public boolean isPending = false;
    public boolean isPrivate = false;
    public boolean isRestricted = false;
    public boolean isSubscriber = false;
    /**
     * Each new instance gets its own empty JSONObject, while copy later shares this reference with
     * the duplicate.
     */
    public JSONObject location = new JSONObject();
    public long minAge = 0;
    public List<JSONObject> officeHours = Collections.<JSONObject>emptyList();
    /**
     * The only boolean that starts true, so a channel whose JSON never carries this key reads as
     * always available.
     */
    public boolean officeHoursAlwaysAvailable = true;
    public String ownerUri = "";
    public String phoneNumber = "";
    public String pin = "";
    public boolean readOnly = false;
    public boolean searchRestricted = false;
    public boolean searchable = false;
    public boolean showMap = false;
    public String status = "";
    public String timeZoneId = "";
    public String uri = "";
    public String webAddress = "";

    /**
     * The existence state, named triState here where the other records use exists. fromJson never
     * sets it.
     */
    public TriState triState = TriState.MAYBE;

    /**
     * Gives all defaults: empty strings, false flags except officeHoursAlwaysAvailable, empty
     * lists, an empty location and MAYBE. The key is "" until fromJson reads a uri.
     */
    public ChannelDetails() {
    }

    /**
     * Field-by-field copy. chatSchedule, officeHours and location are copied by reference, so the
     * duplicate and the source share those objects until fromJson assigns new ones. The other
     * fields are Strings and primitives plus the state.
     */
    private ChannelDetails(final ChannelDetails other) {
        this.approveComments = other.approveComments;
        this.badge = other.badge;
        this.categoryId = other.categoryId;
        this.chatAvailable = other.chatAvailable;
        this.chatEnabled = other.chatEnabled;
        this.chatSchedule = other.chatSchedule;
        this.commentsEnabled = other.commentsEnabled;
        this.contactEmailAddress = other.contactEmailAddress;
        this.customStatus = other.customStatus;
        this.defaultInvitationMessage = other.defaultInvitationMessage;
        this.description = other.description;
        this.displayName = other.displayName;
        this.flagged = other.flagged;
        this.hasNewPost = other.hasNewPost;
        this.hideUpdate = other.hideUpdate;
        this.idPrefix = other.idPrefix;
        this.imagePath = other.imagePath;
        this.isAdmin = other.isAdmin;
        this.isBlocked = other.isBlocked;
        this.isFavourite = other.isFavourite;
        this.isOwner = other.isOwner;
        this.isPending = other.isPending;
        this.isPrivate = other.isPrivate;
        this.isRestricted = other.isRestricted;
        this.isSubscriber = other.isSubscriber;
        this.location = other.location;
        this.minAge = other.minAge;
        this.officeHours = other.officeHours;
        this.officeHoursAlwaysAvailable = other.officeHoursAlwaysAvailable;
        this.ownerUri = other.ownerUri;
        this.phoneNumber = other.phoneNumber;
        this.pin = other.pin;
        this.readOnly = other.readOnly;
        this.searchRestricted = other.searchRestricted;
        this.searchable = other.searchable;
        this.showMap = other.showMap;
        this.status = other.status;
        this.timeZoneId = other.timeZoneId;
        this.uri = other.uri;
        this.webAddress = other.webAddress;
        // The state travels with the copy, so a copy equals its source only while both keep the
        // same state.
        this.triState = other.triState;
    }

    @Override
    public final String getKey() {
        // Returns "" until fromJson reads a uri, so records that are not yet filled all share the
        // empty key.
        return this.uri;
    }

    /**
     * Fields whose key is missing keep their value, so {"displayName":"A"} changes only
     * displayName. Each assignment reads a different key, so their order does not change the
     * result.
     */
    @Override
    public final void fromJson(final JSONObject json) {
        this.approveComments = json.optBoolean("approveComments", this.approveComments);
        this.badge = json.optBoolean("badge", this.badge);
        this.categoryId = json.optString("categoryId", this.categoryId);
        this.chatAvailable = json.optBoolean("chatAvailable", this.chatAvailable);
        this.chatEnabled = json.optBoolean("chatEnabled", this.chatEnabled);
        // A present "chatSchedule" always replaces the list, even when its new value is not an
        // array.
        if (json.has("chatSchedule")) {
            this.chatSchedule = new ArrayList<JSONObject>();
            // optJSONArray returns null rather than throwing when the value is not an array, and
            // the null check below then leaves the new list empty.
            final JSONArray arr = json.optJSONArray("chatSchedule");
            if (arr != null) {
                // Every array element is added, and one that is not an object is stored as null,
                // so [{"d":1},2] gives two entries whose second is null.
                for (int i = 0; i < arr.length(); ++i) {
                    this.chatSchedule.add(arr.optJSONObject(i));
                }
            }
        }
        this.commentsEnabled = json.optBoolean("commentsEnabled", this.commentsEnabled);
        this.contactEmailAddress = json.optString("contactEmailAddress", this.contactEmailAddress);
        this.customStatus = json.optString("customStatus", this.customStatus);
        this.defaultInvitationMessage = json.optString("defaultInvitationMessage", this.defaultInvitationMessage);
        this.description = json.optString("description", this.description);
        this.displayName = json.optString("displayName", this.displayName);
        this.flagged = json.optBoolean("flagged", this.flagged);
        this.hasNewPost = json.optBoolean("hasNewPost", this.hasNewPost);
        this.hideUpdate = json.optBoolean("hideUpdate", this.hideUpdate);
        this.idPrefix = json.optString("idPrefix", this.idPrefix);
        this.imagePath = json.optString("imagePath", this.imagePath);
        this.isAdmin = json.optBoolean("isAdmin", this.isAdmin);
        this.isBlocked = json.optBoolean("isBlocked", this.isBlocked);
        this.isFavourite = json.optBoolean("isFavourite", this.isFavourite);
        this.isOwner = json.optBoolean("isOwner", this.isOwner);
        this.isPending = json.optBoolean("isPending", this.isPending);
        this.isPrivate = json.optBoolean("isPrivate", this.isPrivate);
        this.isRestricted = json.optBoolean("isRestricted", this.isRestricted);
        this.isSubscriber = json.optBoolean("isSubscriber", this.isSubscriber);
        // optJSONObject gives null when "location" is missing or not an object. That result and
        // the current location go to JsonUtil.merge, and its return value replaces the field.
        this.location = JsonUtil.merge(json.optJSONObject("location"), this.location);
        this.minAge = json.optLong("minAge", this.minAge);
        // Same replacement rule as chatSchedule: the key's presence discards the old officeHours
        // list, a non-array value leaves it empty, and non-object elements become null.
        if (json.has("officeHours")) {
            this.officeHours = new ArrayList<JSONObject>();
            final JSONArray arr = json.optJSONArray("officeHours");
            if (arr != null) {
                for (int i = 0; i < arr.length(); ++i) {
                    this.officeHours.add(arr.optJSONObject(i));
                }
            }
        }
        this.officeHoursAlwaysAvailable = json.optBoolean("officeHoursAlwaysAvailable", this.officeHoursAlwaysAvailable);
        this.ownerUri = json.optString("ownerUri", this.ownerUri);
        this.phoneNumber = json.optString("phoneNumber", this.phoneNumber);
        this.pin = json.optString("pin", this.pin);
        this.readOnly = json.optBoolean("readOnly", this.readOnly);
        this.searchRestricted = json.optBoolean("searchRestricted", this.searchRestricted);
        this.searchable = json.optBoolean("searchable", this.searchable);
        this.showMap = json.optBoolean("showMap", this.showMap);
        this.status = json.optString("status", this.status);
        this.timeZoneId = json.optString("timeZoneId", this.timeZoneId);
        // An absent "uri" keeps the current key, so a patch without uri updates the record in
        // place under its existing key.
        this.uri = json.optString("uri", this.uri);
        this.webAddress = json.optString("webAddress", this.webAddress);
    }

    @Override
    public final JsonRecord copy() {
        return new ChannelDetails(this);
    }

    @Override
    public final TriState getState() {
        return this.triState;
    }

    /**
     * Besides copy, this is the only way to change triState, since the constructor and fromJson
     * leave it as MAYBE.
     */
    @Override
    public final void setState(final TriState state) {
        this.triState = state;
    }

    /**
     * Builds the usual 31-multiplier hash over every field in declaration order, with triState
     * last. The two lists and location hash through their own hashCode, and each reference field
     * adds 0 when null.
     */
    @Override
    public int hashCode() {
        int result = 1;
        // Boolean.valueOf(b).hashCode() adds 1231 for true and 1237 for false.
        result = 31 * result + Boolean.valueOf(this.approveComments).hashCode();
        result = 31 * result + Boolean.valueOf(this.badge).hashCode();
        result = 31 * result + (this.categoryId == null ? 0 : this.categoryId.hashCode());
        result = 31 * result + Boolean.valueOf(this.chatAvailable).hashCode();
        result = 31 * result + Boolean.valueOf(this.chatEnabled).hashCode();
        result = 31 * result + (this.chatSchedule == null ? 0 : this.chatSchedule.hashCode());
        result = 31 * result + Boolean.valueOf(this.commentsEnabled).hashCode();
        result = 31 * result + (this.contactEmailAddress == null ? 0 : this.contactEmailAddress.hashCode());
        result = 31 * result + (this.customStatus == null ? 0 : this.customStatus.hashCode());
        result = 31 * result + (this.defaultInvitationMessage == null ? 0 : this.defaultInvitationMessage.hashCode());
        result = 31 * result + (this.description == null ? 0 : this.description.hashCode());
        result = 31 * result + (this.displayName == null ? 0 : this.displayName.hashCode());
        result = 31 * result + Boolean.valueOf(this.flagged).hashCode();
        result = 31 * result + Boolean.valueOf(this.hasNewPost).hashCode();
        result = 31 * result + Boolean.valueOf(this.hideUpdate).hashCode();
        result = 31 * result + (this.idPrefix == null ? 0 : this.idPrefix.hashCode());
        result = 31 * result + (this.imagePath == null ? 0 : this.imagePath.hashCode());
        result = 31 * result + Boolean.valueOf(this.isAdmin).hashCode();
        result = 31 * result + Boolean.valueOf(this.isBlocked).hashCode();
        result = 31 * result + Boolean.valueOf(this.isFavourite).hashCode();
        result = 31 * result + Boolean.valueOf(this.isOwner).hashCode();
        result = 31 * result + Boolean.valueOf(this.isPending).hashCode();
        result = 31 * result + Boolean.valueOf(this.isPrivate).hashCode();
        result = 31 * result + Boolean.valueOf(this.isRestricted).hashCode();
        result = 31 * result + Boolean.valueOf(this.isSubscriber).hashCode();
        result = 31 * result + (this.location == null ? 0 : this.location.hashCode());
        // Long.valueOf(minAge).hashCode() folds the high and low 32 bits with XOR, so a minAge of
        // 18 adds 18.
        result = 31 * result + Long.valueOf(this.minAge).hashCode();
        result = 31 * result + (this.officeHours == null ? 0 : this.officeHours.hashCode());
        result = 31 * result + Boolean.valueOf(this.officeHoursAlwaysAvailable).hashCode();
        result = 31 * result + (this.ownerUri == null ? 0 : this.ownerUri.hashCode());
        result = 31 * result + (this.phoneNumber == null ? 0 : this.phoneNumber.hashCode());
        result = 31 * result + (this.pin == null ? 0 : this.pin.hashCode());
        result = 31 * result + Boolean.valueOf(this.readOnly).hashCode();
        result = 31 * result + Boolean.valueOf(this.searchRestricted).hashCode();
        result = 31 * result + Boolean.valueOf(this.searchable).hashCode();
        result = 31 * result + Boolean.valueOf(this.showMap).hashCode();
        result = 31 * result + (this.status == null ? 0 : this.status.hashCode());
        result = 31 * result + (this.timeZoneId == null ? 0 : this.timeZoneId.hashCode());
        result = 31 * result + (this.uri == null ? 0 : this.uri.hashCode());
        result = 31 * result + (this.webAddress == null ? 0 : this.webAddress.hashCode());
        // Hashing the state keeps hashCode in step with equals, which also compares triState.
        result = 31 * result + (this.triState == null ? 0 : this.triState.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class check means subclass instances never equal a ChannelDetails, which keeps
        // equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final ChannelDetails other = (ChannelDetails) obj;
        // Compares every field in the same order as hashCode, primitives with == and references
        // through ObjectUtils.areEqual. A copy shares the lists and location with its source, so
        // it matches on those fields.
        return this.approveComments == other.approveComments
                && this.badge == other.badge
                && ObjectUtils.areEqual(this.categoryId, other.categoryId)
                && this.chatAvailable == other.chatAvailable
                && this.chatEnabled == other.chatEnabled
                && ObjectUtils.areEqual(this.chatSchedule, other.chatSchedule)
                && this.commentsEnabled == other.commentsEnabled
                && ObjectUtils.areEqual(this.contactEmailAddress, other.contactEmailAddress)
                && ObjectUtils.areEqual(this.customStatus, other.customStatus)
                && ObjectUtils.areEqual(this.defaultInvitationMessage, other.defaultInvitationMessage)
                && ObjectUtils.areEqual(this.description, other.description)
                && ObjectUtils.areEqual(this.displayName, other.displayName)
                && this.flagged == other.flagged
                && this.hasNewPost == other.hasNewPost
                && this.hideUpdate == other.hideUpdate
                && ObjectUtils.areEqual(this.idPrefix, other.idPrefix)
                && ObjectUtils.areEqual(this.imagePath, other.imagePath)
                && this.isAdmin == other.isAdmin
                && this.isBlocked == other.isBlocked
                && this.isFavourite == other.isFavourite
                && this.isOwner == other.isOwner
                && this.isPending == other.isPending
                && this.isPrivate == other.isPrivate
                && this.isRestricted == other.isRestricted
                && this.isSubscriber == other.isSubscriber
                && ObjectUtils.areEqual(this.location, other.location)
                && this.minAge == other.minAge
                && ObjectUtils.areEqual(this.officeHours, other.officeHours)
                && this.officeHoursAlwaysAvailable == other.officeHoursAlwaysAvailable
                && ObjectUtils.areEqual(this.ownerUri, other.ownerUri)
                && ObjectUtils.areEqual(this.phoneNumber, other.phoneNumber)
                && ObjectUtils.areEqual(this.pin, other.pin)
                && this.readOnly == other.readOnly
                && this.searchRestricted == other.searchRestricted
                && this.searchable == other.searchable
                && this.showMap == other.showMap
                && ObjectUtils.areEqual(this.status, other.status)
                && ObjectUtils.areEqual(this.timeZoneId, other.timeZoneId)
                && ObjectUtils.areEqual(this.uri, other.uri)
                && ObjectUtils.areEqual(this.webAddress, other.webAddress)
                && ObjectUtils.areEqual(this.triState, other.triState);
    }
}
