/*
 * Static factories that build group request objects, including ones whose constructors are
 * package-private and so cannot be built outside this package. Each method passes its arguments,
 * in the same order, to one constructor and returns the new object. The comments below name the
 * type each method actually returns.
 */
package com.calvilio.group;

import java.util.List;

import org.json.JSONObject;

/**
 * Abstract, so the class itself cannot be instantiated, and all of its members are static.
 */
public abstract class GroupRequests {
    /**
     * Lets code outside the package build a GroupClearSplatGroupRequest, whose constructor is
     * package-private.
     */
    public static GroupClearSplatGroupRequest clearSplatGroup(String uri, String splat) {
        return new GroupClearSplatGroupRequest(uri, splat);
    }

    /**
     * Lets code outside the package build a GroupConversationClearRequest, whose constructor is
     * package-private.
     */
    public static GroupConversationClearRequest conversationClear(String conversationUri) {
        return new GroupConversationClearRequest(conversationUri);
    }

    /**
     * Lets code outside the package build a GroupCreateNewRequest, whose constructor is
     * package-private.
     */
    public static GroupCreateNewRequest createGroup(boolean allowNonAdminToInvite, String name) {
        return new GroupCreateNewRequest(allowNonAdminToInvite, name);
    }

    /**
     * Passes response through as the responseType field of a GroupInvitationResponseRequest.
     */
    public static GroupInvitationResponseRequest invitationResponse(String invitationId,
                                                                    String response) {
        return new GroupInvitationResponseRequest(invitationId, response);
    }

    /**
     * Returns a GroupLeaveRequest built from groupUri.
     */
    public static GroupLeaveRequest deleteGroupList(String groupUri) {
        return new GroupLeaveRequest(groupUri);
    }

    /**
     * Returns a GroupListDeleteRequest built from groupUri.
     */
    public static GroupListDeleteRequest groupResult(String groupUri) {
        return new GroupListDeleteRequest(groupUri);
    }

    /**
     * Returns a GroupListItemCreateNewRequest. The four strings go to its constructor in this
     * order: latitude, listUri, logitude, name.
     */
    public static GroupListItemCreateNewRequest updateCalendarAppointment(String latitude, String listUri,
                                                                   String logitude, String name) {
        return new GroupListItemCreateNewRequest(latitude, listUri, logitude, name);
    }

    /**
     * Returns a GroupListItemDeleteRequest built from itemUri and listUri.
     */
    public static GroupListItemDeleteRequest updateContact(String itemUri,
                                                           String listUri) {
        return new GroupListItemDeleteRequest(itemUri, listUri);
    }

    /**
     * Returns a GroupListItemEditRequest built from itemUri and name.
     */
    public static GroupListItemEditRequest updateContactSettings(String itemUri, String name) {
        return new GroupListItemEditRequest(itemUri, name);
    }

    /**
     * Returns a GroupMemberAdminAddRequest built from id and uri.
     */
    public static GroupMemberAdminAddRequest updatePicture(String id, String uri) {
        return new GroupMemberAdminAddRequest(id, uri);
    }

    /**
     * Returns a GroupMemberInviteRequest built from memberUri and role.
     */
    public static GroupMemberInviteRequest updateSettings(String memberUri, String role) {
        return new GroupMemberInviteRequest(memberUri, role);
    }

    /**
     * Returns a GroupPersonalQRCodeDisplayedRequest built from the popupDisplayed flag.
     */
    public static GroupPersonalQRCodeDisplayedRequest togglePin(boolean popupDisplayed) {
        return new GroupPersonalQRCodeDisplayedRequest(popupDisplayed);
    }

    /**
     * Returns a GroupQRCodeGetRequest built from notificationFilter.
     */
    public static GroupQRCodeGetRequest getQRCode(String notificationFilter) {
        return new GroupQRCodeGetRequest(notificationFilter);
    }

    /**
     * Returns a RequestListChangeRequest built from the list of JSONObject items and the display
     * name.
     */
    public static RequestListChangeRequest subscriptions(List<JSONObject> deletedItems,
                                                         String displayName) {
        return new RequestListChangeRequest(deletedItems, displayName);
    }

    /**
     * Returns a GroupSubscriptionsDelete built from the same two arguments that subscriptions
     * takes.
     */
    public static GroupSubscriptionsDelete subscriptionsDelete(List<JSONObject> deletedItems,
                                                               String displayName) {
        return new GroupSubscriptionsDelete(deletedItems, displayName);
    }

}
