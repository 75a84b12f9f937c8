package com.calvilio.group;

import java.util.List;

import org.json.JSONObject;

/**
 * Builds the requests the group screens send on the Groups stream.
 */
public final class ActionFactory {

    private ActionFactory() {
    }

    /**
     * Clears the new-content mark of one section ("Chats", "Calendar", "Lists", "Pictures") of a group.
     */
    public static GroupClearSplatGroupRequest create(String groupUri, String splat) {
        return new GroupClearSplatGroupRequest(groupUri, splat);
    }

    /**
     * Changes fields of elements of a core list; each element carries its key and the changed fields.
     */
    public static RequestListChangeRequest createAction(List<JSONObject> elements, String type) {
        return new RequestListChangeRequest(elements, type);
    }

    public static GroupSubscriptionsDelete createListRequest(List<JSONObject> elements, String type) {
        return new GroupSubscriptionsDelete(elements, type);
    }

    public static GroupMemberInviteRequest createMemberInvite(String groupUri, String invitee) {
        return new GroupMemberInviteRequest(groupUri, invitee);
    }

    public static GroupInvitationResponseRequest inviteResponse(String invitationId, String response) {
        return new GroupInvitationResponseRequest(invitationId, response);
    }

    public static GroupMemberAdminAddRequest addAdmin(String contactUri, String groupUri) {
        return new GroupMemberAdminAddRequest(contactUri, groupUri);
    }

    public static GroupLeaveRequest leaveGroup(String groupUri) {
        return new GroupLeaveRequest(groupUri);
    }

    public static GroupListItemDeleteRequest deleteItem(String listUri, String itemId) {
        return new GroupListItemDeleteRequest(listUri, itemId);
    }

    public static GroupListItemEditRequest updateListItem(String listUri, String itemId) {
        return new GroupListItemEditRequest(listUri, itemId);
    }

    public static GroupListItemCreateNewRequest addListItem(String listUri, String itemName, String priority,
                                                            String status) {
        return new GroupListItemCreateNewRequest(listUri, itemName, priority, status);
    }

    public static GroupListDeleteRequest deleteList(String listUri) {
        return new GroupListDeleteRequest(listUri);
    }

    public static GroupConversationClearRequest clearChat(String conversationUri) {
        return new GroupConversationClearRequest(conversationUri);
    }

    /**
     * Tells the core whether the user's own barcode screen is showing.
     */
    public static GroupPersonalQRCodeDisplayedRequest createSetOnlineState(boolean displayed) {
        return new GroupPersonalQRCodeDisplayedRequest(displayed);
    }

    /**
     * Asks the core for the group's barcode; it comes back on the group's qrCode list messages.
     */
    public static GroupQRCodeGetRequest createGroupSubscribe(String groupUri) {
        return new GroupQRCodeGetRequest(groupUri);
    }
}
