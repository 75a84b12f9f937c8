/*
 * Builds a groupClearSplat request whose scope is chosen by chaining include calls after the
 * constructor. Each call adds one boolean field set to true and returns the same object, so calls
 * combine. For example, new GroupClearSplatRequest().includeChats().includeLists() adds the chats
 * and lists fields, and a category never included gets no field.
 */
package com.calvilio.group;

public final class GroupClearSplatRequest extends GroupRequest {

    public GroupClearSplatRequest() {
        super("groupClearSplat");
    }

    public final GroupClearSplatRequest includeChats() {
        put("chats", true);
        return this;
    }

    public final GroupClearSplatRequest includeEvents() {
        put("events", true);
        return this;
    }

    public final GroupClearSplatRequest includeInvites() {
        put("invites", true);
        return this;
    }

    public final GroupClearSplatRequest includeLists() {
        put("lists", true);
        return this;
    }

    public final GroupClearSplatRequest includeMembers() {
        put("members", true);
        return this;
    }

    public final GroupClearSplatRequest includePictures() {
        put("pictures", true);
        return this;
    }
}
