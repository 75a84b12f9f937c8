/*
 * Holds one item of a group list as a mutable record merged from JSON and compared by value.
 * fromJson maps the payload's keys onto fields and updates only those present, so partial payloads
 * accumulate. copy duplicates every field, and setState/getState keep an existence flag that
 * fromJson never sets. equals and hashCode cover all sixteen fields.
 */
package com.calvilio.group;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * An item of a group list (core type "groupListItem"), keyed by its itemId.
 */
public class GroupListItem implements JsonRecord {
    /**
     * Used as the key by getKey, but filled from the payload's itemId key, not from a uri key.
     */
    public String uri = "";
    public String title = "";
    public String status = "";
    public String priority = "";
    public String category = "";
    /**
     * Holds the parsed dueDate value; it is 0 until a payload supplies one, and 0 again when a
     * payload supplies an empty string.
     */
    public long dueDate = 0;
    /**
     * The id and name of the assignee, creator and last editor are read from separate keys, so a
     * payload can update a name without its id, or the reverse.
     */
    public String assignedToId = "";
    public String assignedToName = "";
    public String creatorId = "";
    public String creatorName = "";
    public String lastEditorId = "";
    public String lastEditorName = "";
    public boolean deleted = false;
    /**
     * Set from the payload's isItemUpdated flag.
     */
    public boolean emphasized = false;
    public boolean locked = false;
    public TriState exists = TriState.MAYBE;

    public GroupListItem() {
    }

    private GroupListItem(GroupListItem another) {
        uri = another.uri;
        title = another.title;
        status = another.status;
        priority = another.priority;
        category = another.category;
        dueDate = another.dueDate;
        assignedToId = another.assignedToId;
        assignedToName = another.assignedToName;
        creatorId = another.creatorId;
        creatorName = another.creatorName;
        lastEditorId = another.lastEditorId;
        lastEditorName = another.lastEditorName;
        deleted = another.deleted;
        emphasized = another.emphasized;
        locked = another.locked;
        exists = another.exists;
    }

    @Override
    public final String getKey() {
        return uri;
    }

    @Override
    public final void fromJson(JSONObject json) {
        // Key mapping: itemId fills uri and itemName fills title. assignedToContactUri and
        // assignedToString fill the assignee pair, creatorUri and lastEditorUri fill creatorId and
        // lastEditorId, and isItemUpdated fills emphasized. The remaining keys match their field
        // names.
        uri = json.optString("itemId", uri);
        title = json.optString("itemName", title);
        status = json.optString("status", status);
        priority = json.optString("priority", priority);
        category = json.optString("category", category);
        // Parsing dueDate sits between the string fields. Non-numeric text makes parseLong throw
        // NumberFormatException with uri through category already updated, and the assignee,
        // creator, editor and flag fields left as they were.
        if (json.has("dueDate")) {
            String value = json.optString("dueDate", "");
            dueDate = !value.isEmpty() ? Long.parseLong(value) : 0;
        }
        assignedToId = json.optString("assignedToContactUri", assignedToId);
        assignedToName = json.optString("assignedToString", assignedToName);
        creatorId = json.optString("creatorUri", creatorId);
        creatorName = json.optString("creatorName", creatorName);
        lastEditorId = json.optString("lastEditorUri", lastEditorId);
        lastEditorName = json.optString("lastEditorName", lastEditorName);
        // A deleted flag only sets deleted to true and keeps the item as a record; nothing here
        // removes it or changes exists.
        deleted = json.optBoolean("deleted", deleted);
        emphasized = json.optBoolean("isItemUpdated", emphasized);
        locked = json.optBoolean("locked", locked);
    }

    @Override
    public final JsonRecord copy() {
        return new GroupListItem(this);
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
        result = 31 * result + (title == null ? 0 : title.hashCode());
        result = 31 * result + (status == null ? 0 : status.hashCode());
        result = 31 * result + (priority == null ? 0 : priority.hashCode());
        result = 31 * result + (category == null ? 0 : category.hashCode());
        // dueDate is folded to an int by XORing its high and low 32 bits, so 4294967296 (2^32) and
        // 1 both contribute 1.
        result = 31 * result + (int) (dueDate ^ (dueDate >>> 32));
        result = 31 * result + (assignedToId == null ? 0 : assignedToId.hashCode());
        result = 31 * result + (assignedToName == null ? 0 : assignedToName.hashCode());
        result = 31 * result + (creatorId == null ? 0 : creatorId.hashCode());
        result = 31 * result + (creatorName == null ? 0 : creatorName.hashCode());
        result = 31 * result + (lastEditorId == null ? 0 : lastEditorId.hashCode());
        result = 31 * result + (lastEditorName == null ? 0 : lastEditorName.hashCode());
        result = 31 * result + (deleted ? 1231 : 1237);
        result = 31 * result + (emphasized ? 1231 : 1237);
        result = 31 * result + (locked ? 1231 : 1237);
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
        GroupListItem other = (GroupListItem) obj;
        return ObjectUtils.areEqual(uri, other.uri)
                && ObjectUtils.areEqual(title, other.title)
                && ObjectUtils.areEqual(status, other.status)
                && ObjectUtils.areEqual(priority, other.priority)
                && ObjectUtils.areEqual(category, other.category)
                && dueDate == other.dueDate
                && ObjectUtils.areEqual(assignedToId, other.assignedToId)
                && ObjectUtils.areEqual(assignedToName, other.assignedToName)
                && ObjectUtils.areEqual(creatorId, other.creatorId)
                && ObjectUtils.areEqual(creatorName, other.creatorName)
                && ObjectUtils.areEqual(lastEditorId, other.lastEditorId)
                && ObjectUtils.areEqual(lastEditorName, other.lastEditorName)
                && deleted == other.deleted
                && emphasized == other.emphasized
                && locked == other.locked
                && ObjectUtils.areEqual(exists, other.exists);
    }
}
