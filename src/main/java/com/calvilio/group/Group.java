/*
 * Holds one group's settings and new-content marks as the core sends them. fromJson merges a JSON
 * object into the current values under the core's own key names, copy gives a separate instance,
 * and setState and getState keep the existence flag, which fromJson never reads. equals and
 * hashCode cover every field, exists included, so any change to a mark or setting makes a record
 * unequal to an earlier copy.
 */
package com.calvilio.group;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * A group (core type "group"), keyed by its uri. The flags are the group's settings and its new-content marks.
 */
public class Group implements JsonRecord {
    public String uri = "";
    public String name = "";
    public String description = "";
    public String iconPath = "";
    /**
     * Parsed from the string the core sends under "icon"; it is 0 when that string is empty.
     */
    public long iconIndex = 0;
    public boolean isAdmin = false;
    /**
     * canInvite, messageAlerts and showPictures start true and the other flags start false, until
     * the core sends values.
     */
    public boolean canInvite = true;
    public boolean isProtected = false;
    public boolean hasSplat = false;
    public boolean hasChat = false;
    public boolean hasEvents = false;
    public boolean hasLists = false;
    public boolean hasPictures = false;
    public boolean ignoreUpdates = false;
    public boolean messageAlerts = true;
    public boolean showPictures = true;
    /**
     * Stays MAYBE until the cache sets it through setState.
     */
    public TriState exists = TriState.MAYBE;

    public Group() {
    }

    private Group(Group another) {
        uri = another.uri;
        name = another.name;
        description = another.description;
        iconPath = another.iconPath;
        iconIndex = another.iconIndex;
        isAdmin = another.isAdmin;
        canInvite = another.canInvite;
        isProtected = another.isProtected;
        hasSplat = another.hasSplat;
        hasChat = another.hasChat;
        hasEvents = another.hasEvents;
        hasLists = another.hasLists;
        hasPictures = another.hasPictures;
        ignoreUpdates = another.ignoreUpdates;
        messageAlerts = another.messageAlerts;
        showPictures = another.showPictures;
        exists = another.exists;
    }

    @Override
    public final String getKey() {
        return uri;
    }

    @Override
    public final void fromJson(JSONObject json) {
        // Every read falls back to the field's current value, so a partial update such as
        // {"isChatsUpdated":true} changes only hasChat.
        uri = json.optString("uri", uri);
        name = json.optString("name", name);
        description = json.optString("description", description);
        iconPath = json.optString("customIcon", iconPath);
        // The has check lets an update without "icon" keep iconIndex. A present but empty value
        // resets it to 0, and a non-numeric value makes Long.parseLong throw NumberFormatException
        // out of fromJson.
        if (json.has("icon")) {
            String value = json.optString("icon", "");
            iconIndex = !value.isEmpty() ? Long.parseLong(value) : 0;
        }
        isAdmin = json.optBoolean("isAdmin", isAdmin);
        canInvite = json.optBoolean("allowNonAdminToInvite", canInvite);
        isProtected = json.optBoolean("isProtected", isProtected);
        // These five keys are the new-content marks: first the group as a whole, then its chats,
        // calendar, lists and pictures.
        hasSplat = json.optBoolean("isGroupUpdated", hasSplat);
        hasChat = json.optBoolean("isChatsUpdated", hasChat);
        hasEvents = json.optBoolean("isCalendarUpdated", hasEvents);
        hasLists = json.optBoolean("isListsUpdated", hasLists);
        hasPictures = json.optBoolean("isPicturesUpdated", hasPictures);
        ignoreUpdates = json.optBoolean("ignoreUpdatesForThisGroup", ignoreUpdates);
        messageAlerts = json.optBoolean("showThisGroupsChatMessagesInTheMessageApp", messageAlerts);
        showPictures = json.optBoolean("showThisGroupsPicturesInTheMessageApp", showPictures);
    }

    @Override
    public final JsonRecord copy() {
        return new Group(this);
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
        result = 31 * result + (name == null ? 0 : name.hashCode());
        result = 31 * result + (description == null ? 0 : description.hashCode());
        result = 31 * result + (iconPath == null ? 0 : iconPath.hashCode());
        // Folds the 64-bit iconIndex into an int by XOR of its high and low halves, as
        // Long.hashCode does. For 2^32+1, the halves are 1 and 1, which gives 0.
        result = 31 * result + (int) (iconIndex ^ (iconIndex >>> 32));
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        result = 31 * result + (isAdmin ? 1231 : 1237);
        result = 31 * result + (canInvite ? 1231 : 1237);
        result = 31 * result + (isProtected ? 1231 : 1237);
        result = 31 * result + (hasSplat ? 1231 : 1237);
        result = 31 * result + (hasChat ? 1231 : 1237);
        result = 31 * result + (hasEvents ? 1231 : 1237);
        result = 31 * result + (hasLists ? 1231 : 1237);
        result = 31 * result + (hasPictures ? 1231 : 1237);
        result = 31 * result + (ignoreUpdates ? 1231 : 1237);
        result = 31 * result + (messageAlerts ? 1231 : 1237);
        result = 31 * result + (showPictures ? 1231 : 1237);
        return 31 * result + (exists == null ? 0 : exists.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Because classes are compared, an instance of a subclass never equals a plain Group.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Group other = (Group) obj;
        return ObjectUtils.areEqual(uri, other.uri)
                && ObjectUtils.areEqual(name, other.name)
                && ObjectUtils.areEqual(description, other.description)
                && ObjectUtils.areEqual(iconPath, other.iconPath)
                && iconIndex == other.iconIndex
                && isAdmin == other.isAdmin
                && canInvite == other.canInvite
                && isProtected == other.isProtected
                && hasSplat == other.hasSplat
                && hasChat == other.hasChat
                && hasEvents == other.hasEvents
                && hasLists == other.hasLists
                && hasPictures == other.hasPictures
                && ignoreUpdates == other.ignoreUpdates
                && messageAlerts == other.messageAlerts
                && showPictures == other.showPictures
                && ObjectUtils.areEqual(exists, other.exists);
    }
}
