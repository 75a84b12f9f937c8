/*
 * Static factory for request types with package-private constructors, such as ChannelCreateRequest
 * and InviteSentRequest, so code outside this package can create them. Each method forwards its
 * parameters, in the order received, to one constructor and returns the new object. The class is
 * abstract and has no fields, so it is used only through these static methods. None of the methods
 * take optional fields; callers chain the returned object's with methods to add them.
 */
package com.calvilio.request;

import java.util.List;

import org.json.JSONObject;

public abstract class RequestFactory {
    public static BarcodeScreenStateRequest createBarcodeScreenState(String hash, String state) {
        return new BarcodeScreenStateRequest(hash, state);
    }

    public static ChannelClearNotificationsRequest createChannelClearNotifications(String channelUri, String type) {
        return new ChannelClearNotificationsRequest(channelUri, type);
    }

    /**
     * The argument order must match the constructor: categoryId, then chatEnabled and
     * commentsEnabled, displayName, imagePath, then isPrivate, searchable and showMap. Swapping
     * two booleans still compiles but sets the wrong flags.
     */
    public static ChannelCreateRequest createChannelCreate(String categoryId, boolean chatEnabled, boolean commentsEnabled, String displayName, String imagePath, boolean isPrivate, boolean searchable, boolean showMap) {
        return new ChannelCreateRequest(categoryId, chatEnabled, commentsEnabled, displayName, imagePath, isPrivate, searchable, showMap);
    }

    public static ChannelHideUpdateRequest createChannelHideUpdate(String channelUri, boolean hideUpdate) {
        return new ChannelHideUpdateRequest(channelUri, hideUpdate);
    }

    /**
     * channelUri and postId are both Strings, so only their position, on either side of hype,
     * tells them apart.
     */
    public static ChannelMarkPostAsHypedRequest createChannelMarkPostAsHyped(String channelUri, boolean hype, String postId) {
        return new ChannelMarkPostAsHypedRequest(channelUri, hype, postId);
    }

    public static ChannelMarkPostsAsReadRequest createChannelMarkPostsAsRead(String channelUri, List<String> ids) {
        return new ChannelMarkPostsAsReadRequest(channelUri, ids);
    }

    public static ChannelRemoveOwnedRequest createChannelRemoveOwned(String channelUri) {
        return new ChannelRemoveOwnedRequest(channelUri);
    }

    /**
     * Returns the request without a cookie or minAge; chain withCookie or withMinAge on the result
     * to add them.
     */
    public static ChannelSubscribeRequest createChannelSubscribe(String channelUri, String reason) {
        return new ChannelSubscribeRequest(channelUri, reason);
    }

    public static ConferenceInvitationResponseRequest createConferenceInvitationResponse(String requestId) {
        return new ConferenceInvitationResponseRequest(requestId);
    }

    public static ContactInvitationAcceptRequest createContactInvitationAccept(String id) {
        return new ContactInvitationAcceptRequest(id);
    }

    /**
     * ignore and sendResponse are both booleans, so their order here is the only guard against
     * mixing them up.
     */
    public static ContactInvitationDeleteRequest createContactInvitationDelete(String id, boolean ignore, boolean sendResponse) {
        return new ContactInvitationDeleteRequest(id, ignore, sendResponse);
    }

    public static ContactRemoveRequest createContactRemove(String uri) {
        return new ContactRemoveRequest(uri);
    }

    public static InviteCancelledRequest createInviteCancelled(String id) {
        return new InviteCancelledRequest(id);
    }

    public static InviteCreateRequest createInviteCreate(String type) {
        return new InviteCreateRequest(type);
    }

    /**
     * autoAccept comes first, ahead of the invite and type strings, matching the constructor.
     */
    public static InviteReceivedRequest createInviteReceived(boolean autoAccept, String invite, String type) {
        return new InviteReceivedRequest(autoAccept, invite, type);
    }

    public static InviteSentRequest createInviteSent(String id) {
        return new InviteSentRequest(id);
    }

    public static InviteToConferenceRequest createInviteToConference(String conversationUri, List<String> invitees) {
        return new InviteToConferenceRequest(conversationUri, invitees);
    }

    /**
     * All four parameters are required strings; parentId is added afterwards with withParentId.
     */
    public static PostChannelCommentRequest createPostChannelComment(String channelUri, String content, String cookie, String postId) {
        return new PostChannelCommentRequest(channelUri, content, cookie, postId);
    }

    public static RefreshStickerPacksRequest createRefreshStickerPacks(List<JSONObject> stickerPacks) {
        return new RefreshStickerPacksRequest(stickerPacks);
    }

    public static RequestChangeAvatarRequest createRequestChangeAvatar(String file, String type) {
        return new RequestChangeAvatarRequest(file, type);
    }

    /**
     * newCategoryId is a long, and the constructor boxes it as a Long.
     */
    public static RequestChangeCategoryRequest createRequestChangeCategory(List<String> contacts, long newCategoryId) {
        return new RequestChangeCategoryRequest(contacts, newCategoryId);
    }

    /**
     * The four list factories share one shape, a JSONObject list plus a type string, and differ
     * only in the request name that each constructor passes to super.
     */
    public static RequestListAddRequest createRequestListAdd(List<JSONObject> elements, String type) {
        return new RequestListAddRequest(elements, type);
    }

    public static RequestListChangeRequest createRequestListChange(List<JSONObject> elements, String type) {
        return new RequestListChangeRequest(elements, type);
    }

    /**
     * Only the elements variant offers withCookie, which is chained on the returned object.
     */
    public static RequestListElementsRequest createRequestListElements(List<JSONObject> elements, String type) {
        return new RequestListElementsRequest(elements, type);
    }

    public static RequestListRemoveRequest createRequestListRemove(List<JSONObject> elements, String type) {
        return new RequestListRemoveRequest(elements, type);
    }

    /**
     * Three strings in the order contextType, conversationUri, cookie; the compiler cannot catch a
     * swap.
     */
    public static RequestNewestTextMessagesRequest createRequestNewestTextMessages(String contextType, String conversationUri, String cookie) {
        return new RequestNewestTextMessagesRequest(contextType, conversationUri, cookie);
    }

    public static SetupDeviceSwitchRequest createSetupDeviceSwitch(String migrationMessage) {
        return new SetupDeviceSwitchRequest(migrationMessage);
    }

    public static TextMessageRequest createTextMessage(String text, List<String> to) {
        return new TextMessageRequest(text, to);
    }

    public static TextMessageWithContextRequest createTextMessageWithContext(String conversationUri, String text, String context) {
        return new TextMessageWithContextRequest(conversationUri, text, context);
    }

    public static ValidatePurchaseRequest createValidatePurchase(String purchase) {
        return new ValidatePurchaseRequest(purchase);
    }
}
