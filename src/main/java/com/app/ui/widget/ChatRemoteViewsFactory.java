/*
 * Binds each row of the chat list widget from a ChannelListItem, which is either a group
 * conversation or a conversation post. The class overrides BaseRemoteViewsFactory's hooks:
 * createLoader supplies a ConversationListLoader that builds the row list, isDataUnavailable
 * reports while the source lists are still loading, keyFor gives each item a key, and bindItem
 * fills a row built by createRowView. Status icons are decoded once in the constructor and shared
 * by all rows. The profile store is fetched lazily through getDataStore, which the loader also
 * calls, and the static setPhotoBitmaps lays out up to four avatars or a participant count.
 */
package com.app.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.app.Alaska;
import com.app.R;
import com.calvilio.call.VoiceCallManager;
import com.calvilio.group.ApiClient;
import com.calvilio.group.Group;
import com.calvilio.group.GroupConversation;
import com.app.observable.ItemSource;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.Conversation;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.ui.activities.ChannelListItem;
import com.calvilio.ui.messages.MessageType;
import com.app.util.TimeUtils;
import com.calvilio.util.image.ImageUtils;
import com.google.common.base.Optional;

import java.util.List;

public final class ChatRemoteViewsFactory extends BaseRemoteViewsFactory {

    /**
     * Package-private so ConversationListLoader can read it through its owner reference; it also
     * supplies resources and the package name for row layouts.
     */
    final Context context;
    private final Alaska app;
    /**
     * Null until getDataStore first runs; bindItem calls getDataStore at its start, so the direct
     * field read in the call check later in bindItem finds it set.
     */
    private UserProfileManager dataStore;

    /**
     * The icon bitmaps below are decoded once per factory and reused for every row, so binding a
     * row never decodes an image resource.
     */
    private final Bitmap unreadBitmap;
    private final Bitmap readBitmap;
    private final Bitmap draftBitmap;
    private final Bitmap pingBitmap;
    private final Bitmap fileBitmap;
    private final Bitmap sentBitmap;
    private final Bitmap deliveredBitmap;
    private final Bitmap failedBitmap;
    private final Bitmap pendingBitmap;
    private final Bitmap readReceiptBitmap;
    private final Bitmap availableBitmap;
    private final Bitmap broadcastReadBitmap;
    private final Bitmap broadcastUnreadBitmap;
    private final Bitmap sendingBitmap;

    public ChatRemoteViewsFactory(Context context, int widgetId) {
        super(context, widgetId);
        this.context = context;
        this.app = Alaska.getInstance();

        final Resources resources = context.getResources();
        unreadBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_item_message_unread);
        readBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_item_message_read);
        draftBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_item_message_draft);
        pingBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_item_message_ping);
        fileBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_item_message_file);
        sentBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_item_message_sent);
        deliveredBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_item_message_delivered);
        failedBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_item_message_fail);
        pendingBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_item_message_clock);
        readReceiptBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_item_message_r);
        availableBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_item_message_available);
        broadcastReadBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_item_message_broadcast_read);
        broadcastUnreadBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_item_message_broadcast_unread);
        sendingBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_item_message_sending);
    }

    @Override
    protected final boolean isDataUnavailable() {
        UserProfileManager dataStore = Alaska.getUserProfileManager();
        // True while either the group-conversation source or the conversation list is pending;
        // ConversationListLoader returns an empty list under the same condition.
        return Alaska.getConnectionHelper().queryInvitations().isPending() || dataStore.getConversations().isPending();
    }

    @Override
    protected final Object keyFor(Object item) {
        ChannelListItem convItem = (ChannelListItem) item;
        // Group-conversation items are keyed by group uri concatenated with the item's own key,
        // and conversation items by the post key alone.
        return convItem.isInvitation
                ? convItem.invitation.groupUri + convItem.invitation.getKey()
                : convItem.post.getKey();
    }

    @Override
    public final int getViewTypeCount() {
        // Both kinds of item share the single row layout created by createRowView, so one view
        // type is enough.
        return 1;
    }

    @Override
    protected final RemoteViews createRowView() {
        return new RemoteViews(context.getPackageName(), R.layout.view_appwidget_chat_row);
    }

    @Override
    protected final void bindItem(RemoteViews views, Object item) {
        ChannelListItem convItem = (ChannelListItem) item;
        // Populates the cached dataStore field if it is still null; the code further down relies
        // on the field being set.
        UserProfileManager dataStore = getDataStore();

        // reset visibilities; the code below overrides them as needed
        views.setViewVisibility(R.id.chat_date, View.VISIBLE);
        // The title is duplicated in a normal and a bold view; exactly one of them is shown, and
        // the branches below choose which one by read state.
        views.setViewVisibility(R.id.chat_title_normal, View.VISIBLE);
        views.setViewVisibility(R.id.chat_title_bold, View.GONE);
        views.setViewVisibility(R.id.is_in_call_widget_icon, View.GONE);

        // fill-in intent for taps on the row
        Intent intent = new Intent();
        // The extra names match what TapOnWidgetActivity reads: conversation_uri for
        // conversations, and groupConversationUri plus groupUri for group conversations.
        // setOnClickFillInIntent merges them into the list's pending-intent template.
        if (convItem.isInvitation) {
            intent.putExtra("groupConversationUri", convItem.invitation.uri);
            intent.putExtra("groupUri", convItem.invitation.groupUri);
        }
        else {
            intent.putExtra("conversation_uri", convItem.post.conversationUri);            
        }
        views.setOnClickFillInIntent(R.id.view_appwidget_chat_row, intent);
        
        // Group-conversation branch; it fills photo, title, text, icon and date, then returns
        // early, so none of the conversation logic below applies to it.
        if (convItem.isInvitation) {
            GroupConversation ca = convItem.invitation;
            ApiClient connectionHelper = Alaska.getConnectionHelper();
            Group group = connectionHelper.getGroup(ca.groupUri);
            Resources res = context.getResources();

            // avatar (instead of avatar may be group icon)
            Drawable d = null;
            // The group icon file is tried first; an empty path, or a file Drawable.createFromPath
            // cannot load (null), falls back to the group_icons array entry at iconIndex.
            String groupIconPath = group.iconPath;
            if (!groupIconPath.isEmpty()) {
                d = Drawable.createFromPath(groupIconPath); 
            } 
            if (d == null) {
                TypedArray groupIconsArray = res.obtainTypedArray(R.array.group_icons);
                d = groupIconsArray.getDrawable((int) group.iconIndex);
                // TypedArray must be recycled after use; the drawable taken from it stays valid.
                groupIconsArray.recycle();
            }
            // A count of 1 with only the top-left bitmap shows a single large avatar; the right
            // container and the participant count stay hidden.
            setPhotoBitmaps(views, 1, ImageUtils.drawableToBitmap(d), null, null, null);

            // title
            views.setTextViewText(R.id.chat_title_normal,
                    res.getString(R.string.chats_group_chat_item_title, group.name, ca.name));
            views.setTextViewText(R.id.chat_title_bold,
                    res.getString(R.string.chats_group_chat_item_title, group.name, ca.name));

            // text
            String message = connectionHelper.getDraft(ca.uri);
            if (!TextUtils.isEmpty(message)) {
                views.setTextViewText(R.id.chat_message, message);
            } 
            else {
                views.setTextViewText(R.id.chat_message, ca.lastMessage);
            }

            // row icon
            if (ca.unread) {
                views.setImageViewBitmap(R.id.chat_message_icon, unreadBitmap);
                views.setViewVisibility(R.id.chat_title_normal, View.INVISIBLE);
                views.setViewVisibility(R.id.chat_title_bold, View.VISIBLE);
            } 
            else {
                views.setImageViewBitmap(R.id.chat_message_icon, readBitmap);
                views.setViewVisibility(R.id.chat_title_normal, View.VISIBLE);
                views.setViewVisibility(R.id.chat_title_bold, View.GONE);
            }

            // date
            if (ca.lastActivity > 0) {
                views.setTextViewText(R.id.chat_date, TimeUtils.formatDateShort(context, ca.lastActivity));
            } 
            else {
                views.setTextViewText(R.id.chat_date, "");
            }
            return;
        }

        Conversation conversation = convItem.post;
        UserProfile myProfile = dataStore.getUser(conversation.localUserUri);

        // Participants
        List<String> participants = conversation.participants;

        // Most recent message and its sender
        String conversationId = UserProfileManager.lastPathSegment(conversation.conversationUri);
        // The most recent message is looked up by conversation id plus lastMessageId; its sender
        // and type drive the text and icon below.
        ChatMessage mostRecentMessage = dataStore.makeKey(conversationId, conversation.lastMessageId);
        UserProfile mostRecentMessageSenderProfile = dataStore.getUser(mostRecentMessage.senderUri);

        // user name display, concatenate them into the string
        StringBuilder userNameb = new StringBuilder();
        // Names are joined with ", " inserted only before a non-empty name after the first;
        // display names A, empty and C give "A, C".
        for (int i = 0; i < participants.size(); i++) {
            UserProfile userProfile = dataStore.getUser(participants.get(i));
            String participantToDisplay = MessageTextFormatter.getDisplayName2(userProfile);
            if (i > 0 && !TextUtils.isEmpty(participantToDisplay)) {
                userNameb.append(", ");
            }
            userNameb.append(participantToDisplay);
        }

        // create resources class
        final Resources resources = this.context.getResources();

        // If we have no participants, replace photo with default icon
        if (participants.size() == 0) {
            // An empty participant list gets the default avatar top-left and the empty-chat title;
            // with a count of 0, setPhotoBitmaps hides the participant count.
            Bitmap defaultLuckyBitmap = ImageUtils.drawableToBitmap(
                                            this.context.getResources().getDrawable(R.drawable.default_avatar));
            setPhotoBitmaps(views, participants.size(), defaultLuckyBitmap, null, null, null);
            views.setTextViewText(R.id.chat_title_normal,
                    resources.getString(R.string.chats_empty_chat));
            views.setTextViewText(R.id.chat_title_bold,
                    resources.getString(R.string.chats_empty_chat));
        }
        // Else show all photos
        else {
            // Slots for the first four participants; the loop still fetches an avatar for every
            // participant, but indices from 4 on are discarded.
            Bitmap p1 = null;
            Bitmap p2 = null;
            Bitmap p3 = null;
            Bitmap p4 = null;
            for (int i = 0; i < participants.size(); i++) {
                UserProfile user = dataStore.getUser(participants.get(i));
                Optional<Bitmap> photoResult = Optional.absent();
                // The first slot may show the conversation's own photo
                if (i == 0 && conversation.hasCustomPhoto && !conversation.customPhotoHidden) {
                    // Slot 0 shows the conversation's own photo when it has one that is not
                    // hidden, fetched by channel; every other slot uses the participant's avatar
                    // by uri and hash.
                    photoResult = Optional.fromNullable(ImageUtils.resultToBitmap(
                            (DrawableHolder) dataStore.fetchMessageConversation(convItem.channel).getValue()).orNull());
                }
                // Else just try to show that participant's photo
                else {
                    photoResult = Optional.fromNullable(ImageUtils.resultToBitmap(
                            (DrawableHolder) dataStore.getAvatarImage(user.uri, user.avatarHash).getValue()).orNull());
                }

                // An absent photo leaves its slot null, and setPhotoBitmaps then hides that image
                // view.
                if (photoResult.isPresent()) {
                    if (i == 0) {
                        p1 = photoResult.get();
                    } else if (i == 1) {
                        p2 = photoResult.get();
                    } else if (i == 2) {
                        p3 = photoResult.get();
                    } else if (i == 3) {
                        p4 = photoResult.get();
                    }
                }
            }
            // Arguments are reordered: participant 0 goes top-left, 1 top-right, 2 bottom-right
            // and 3 bottom-left. Two participants with photos show top-left and top-right only,
            // with both containers visible.
            setPhotoBitmaps(views, participants.size(), p1, p4, p2, p3);

            views.setTextViewText(R.id.chat_title_normal, userNameb.toString());
            views.setTextViewText(R.id.chat_title_bold, userNameb.toString());
        }

        // Only non-group conversations show the typing text when the loader marked the item
        // pending; group chats always show the formatted last message.
        if (!conversation.isGroupChat) {
            // Write Message
            if (convItem.isPending) {
                views.setTextViewText(R.id.chat_message,
                        resources.getString(R.string.conversation_is_writing_a_message));
            } else {
                views.setTextViewText(R.id.chat_message,
                        MessageTextFormatter.buildMessageSpannedDetailed(this.context, dataStore, mostRecentMessage,
                                conversation, mostRecentMessageSenderProfile, myProfile));
            }
        } else {
            // Group Write Message
            views.setTextViewText(R.id.chat_message,
                    MessageTextFormatter.buildMessageSpannedDetailed(this.context, dataStore, mostRecentMessage, conversation,
                            mostRecentMessageSenderProfile, myProfile));
        }

        // If there is a draft message, show it instead
        String draftMessage = conversation.draftMessage;
        // A non-empty draft replaces whatever message text was set above, including the typing
        // text.
        if (!TextUtils.isEmpty(draftMessage)) {
            views.setTextViewText(R.id.chat_message, draftMessage);
        }

        // row icon depending on the state of the message
        MessageType mostRecentMessageType = MessageType.fromValue(mostRecentMessage.type);
        Bitmap chatMessageIcon;
        // Incoming: a draft wins, then ping, then picture or file transfer, then read or unread,
        // with broadcast variants of the read and unread icons.
        if (mostRecentMessage.incoming) {
            // In case of empty draft show message icon in function of the type
            if (TextUtils.isEmpty(draftMessage)) {
                if (MessageType.PING.equals(mostRecentMessageType)) {
                    chatMessageIcon = pingBitmap;
                } else if (MessageType.PICTURE_TRANSFER.equals(mostRecentMessageType)
                        || MessageType.FILE_TRANSFER.equals(mostRecentMessageType)) {
                    chatMessageIcon = fileBitmap;
                } else {
                    if (mostRecentMessage.status.equalsIgnoreCase("Read")) {
                        chatMessageIcon = MessageType.BROADCAST.equals(mostRecentMessageType) ? broadcastReadBitmap : readBitmap;
                    } else {
                        chatMessageIcon = MessageType.BROADCAST.equals(mostRecentMessageType) ? broadcastUnreadBitmap : unreadBitmap;
                    }
                }
            } else {
                chatMessageIcon = draftBitmap;
            }

            // bold title while the received message is unread
            if (!mostRecentMessage.status.equalsIgnoreCase("Read")) {
                views.setViewVisibility(R.id.chat_title_normal, View.INVISIBLE);
                views.setViewVisibility(R.id.chat_title_bold, View.VISIBLE);
            }
            else {
                views.setViewVisibility(R.id.chat_title_normal, View.VISIBLE);
                views.setViewVisibility(R.id.chat_title_bold, View.GONE);
            }

        } else {
            // In case of empty draft show message icon in function of the state
            if (TextUtils.isEmpty(draftMessage)) {

                // Outgoing status mapping: "Sending" picks the broadcast, file or sending icon by
                // type; unknown statuses fall through to availableBitmap. "delivered" in a
                // one-to-one chat gives deliveredBitmap, but in a group chat readBitmap.
                if (mostRecentMessage.status.equalsIgnoreCase("Sending")) {
                    chatMessageIcon = MessageType.BROADCAST.equals(mostRecentMessageType) ? broadcastUnreadBitmap
                            : MessageType.PICTURE_TRANSFER.equals(mostRecentMessageType)
                            || MessageType.FILE_TRANSFER.equals(mostRecentMessageType) ? fileBitmap : sendingBitmap;
                } else if (mostRecentMessage.status.equalsIgnoreCase("Sent")) {
                    chatMessageIcon = sentBitmap;
                } else if (mostRecentMessage.status.equalsIgnoreCase("Read")) {
                    chatMessageIcon = conversation.isGroupChat ? readBitmap : readReceiptBitmap;
                } else if (mostRecentMessage.status.equalsIgnoreCase("Delivered")) {
                    chatMessageIcon = conversation.isGroupChat ? readBitmap : deliveredBitmap;
                } else if (mostRecentMessage.status.equalsIgnoreCase("Failed")) {
                    chatMessageIcon = failedBitmap;
                } else if (mostRecentMessage.status.equalsIgnoreCase("Pending")) {
                    chatMessageIcon = pendingBitmap;
                } else {
                    chatMessageIcon = availableBitmap;
                }
            } else {
                // Draft message icon
                chatMessageIcon = draftBitmap;
            }
        }
        // The chosen icon is set once here; the in-call branch below may replace it.
        views.setImageViewBitmap(R.id.chat_message_icon, chatMessageIcon);

        // Show message date
        if (mostRecentMessage.timestamp > 0) {
            views.setTextViewText(R.id.chat_date,
                    TimeUtils.formatDateShort(this.context, mostRecentMessage.timestamp));
        } else {
            views.setTextViewText(R.id.chat_date, "");
        }

        // Hide message date if the conversation has the voice or video call icon
        if (participants.size() == 1) {          
            // Only one-participant conversations are checked for a call, matched by that
            // participant's profile against VoiceCallManager's connected and active-call tests.
            UserProfile profile = this.dataStore.getUser(participants.get(0));
            VoiceCallManager voiceCallManager = VoiceCallManager.getInstance(context);
            boolean isThisTheActiveConversation = voiceCallManager.isConnectedWith(profile);
            boolean isThisTheIncomingConversation = voiceCallManager.isActiveCallWith(profile);
            if (isThisTheActiveConversation || isThisTheIncomingConversation) {
                String callDurationText;
                // State 2 picks the calling text, state 3 the connecting text, and any other state
                // the ongoing-call text.
                final int callingState = voiceCallManager.getCallState();
                if (callingState == 2) {
                    callDurationText = context.getString(R.string.voicecall_status_calling);
                }
                else if (callingState == 3) {
                    callDurationText = context.getString(R.string.voicecall_status_connecting);
                }
                else {
                    callDurationText = context.getString(R.string.bbm_voice_ongoing_call);
                }              
                // A call overrides the row: call icon shown, message text replaced by the call
                // status, available icon set and date hidden, which is why the date was reset to
                // visible at the top.
                views.setViewVisibility(R.id.is_in_call_widget_icon, View.VISIBLE);
                views.setTextViewText(R.id.chat_message, callDurationText);
                views.setImageViewBitmap(R.id.chat_message_icon, availableBitmap);
                views.setViewVisibility(R.id.chat_date, View.INVISIBLE);            
            }            
        }
    }

    @Override
    protected final ItemSource<List<ChannelListItem>> createLoader() {
        // The loader gets this factory so it can use its context and shared data store.
        return new ConversationListLoader(this);
    }

    // Lazily fetched and cached
    final UserProfileManager getDataStore() {
        // Shared by bindItem and ConversationListLoader; the store is fetched on first use and
        // then reused.
        if (dataStore == null) {
            dataStore = Alaska.getUserProfileManager();
        }
        return dataStore;
    }

    @Override
    public final RemoteViews getLoadingView() {
        // Returning null lets RemoteViewsService fall back to its default loading view.
        return null;
    }

    /**
     * Centralizes the logic on View visibility determination depending on the input avatars bitmaps.
     * Hides non-existing avatars.
     * 
     * @param views
     *            The {@link RemoteViews} showed as row view
     * @param participants
     *            The total number of participants
     * @param p1
     *            The bitmap to assign to the top-left avatar or <code>null</code> if not existing
     * @param p2
     *            The bitmap to assign to the bottom-left avatar or <code>null</code> if not existing
     * @param p3
     *            The bitmap to assign to the top-right avatar or <code>null</code> if not existing
     * @param p4
     *            The bitmap to assign to the bottom-right avatar or <code>null</code> if not existing
     */
    private static void setPhotoBitmaps(final RemoteViews views, final int participants, final Bitmap p1, final Bitmap p2,
            final Bitmap p3, final Bitmap p4) {
        // Each image view is hidden when its bitmap is null, and both the image and the visibility
        // are set when it is not.
        if (p1 == null) {
            views.setViewVisibility(R.id.chat_photo_left_top, View.GONE);
        } else {
            views.setViewVisibility(R.id.chat_photo_left_top, View.VISIBLE);
            views.setImageViewBitmap(R.id.chat_photo_left_top, p1);
        }
        if (p2 == null) {
            views.setViewVisibility(R.id.chat_photo_left_bottom, View.GONE);
        } else {
            views.setViewVisibility(R.id.chat_photo_left_bottom, View.VISIBLE);
            views.setImageViewBitmap(R.id.chat_photo_left_bottom, p2);
        }
        // The left container is hidden only when both left photos are missing, so a single avatar
        // keeps the left column.
        if (p1 == null && p2 == null) {
            views.setViewVisibility(R.id.chat_photo_container_left, View.GONE);
        } else {
            views.setViewVisibility(R.id.chat_photo_container_left, View.VISIBLE);
        }
        if (p3 == null) {
            views.setViewVisibility(R.id.chat_photo_right_top, View.GONE);
        } else {
            views.setViewVisibility(R.id.chat_photo_right_top, View.VISIBLE);
            views.setImageViewBitmap(R.id.chat_photo_right_top, p3);
        }
        // For more than four participants show the participant count instead of the fourth photo
        if (participants > 4) {
            // With more than four participants the bottom-right photo is replaced by the count
            // text; six participants show "6" there.
            views.setViewVisibility(R.id.chat_photo_right_bottom, View.GONE);
            views.setViewVisibility(R.id.chat_photo_participants, View.VISIBLE);
            views.setTextViewText(R.id.chat_photo_participants, Integer.toString(participants));

        } // Otherwise show the fourth photo if there is one
        else {
            views.setViewVisibility(R.id.chat_photo_participants, View.GONE);
            if (p4 == null) {
                views.setViewVisibility(R.id.chat_photo_right_bottom, View.GONE);
            } else {
                views.setViewVisibility(R.id.chat_photo_right_bottom, View.VISIBLE);
                views.setImageViewBitmap(R.id.chat_photo_right_bottom, p4);
            }
        }
        // The right container is hidden only when both right photos are missing and no count is
        // shown; with more than four participants it stays visible for the count.
        if (p3 == null && p4 == null && participants <= 4) {
            views.setViewVisibility(R.id.chat_photo_container_right, View.GONE);
        } else {
            views.setViewVisibility(R.id.chat_photo_container_right, View.VISIBLE);
        }
    }

}
