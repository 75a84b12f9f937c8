/*
 * Builds and fills one chat-bubble row for a text, ping or broadcast message, inflating an
 * incoming or outgoing layout. createView must run first, because it caches the row's child views
 * in fields that bind later reads. bind styles the bubble and then sets the avatar, sender name,
 * status icon, body and date from the bound MessageItem2, its ChatMessage and the channel read
 * from conversationSource. getIconKey turns a message's direction, type and status into a string
 * key, and MessageStyles.getIconBackground turns that key into the drawable shown in the status
 * view.
 */
package com.calvilio.ui.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.observable.ItemSource;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.app.ui.InlineImageTextView;
import com.app.ui.ObservingImageView;
import com.app.ui.activities.ChatBubbleStyles;
import com.app.util.TimeUtils;
import com.app.util.TriState;

/**
 * One row is created per instance, and bind may be called again to refill the same views with
 * another message.
 */
public final class MessageItem implements MessageHolder {
    private final boolean isIncoming;
    private final UserProfileManager dataStore;
    private final Context context;
    private final MessageStyles styles;
    private final ChatBubbleStyles eventHandler;
    private final View.OnTouchListener touchListener;
    /**
     * When false, bind hides the avatar and never toggles its height.
     */
    private final boolean showAvatar;
    /**
     * Supplies the current channel on every bind, so group state and ownership are read fresh each
     * time.
     */
    private final ItemSource<ChannelDetails> conversationSource;
    /**
     * Stored by createView and later passed to BubbleStyler in bind, so bind needs createView to
     * have run.
     */
    private View itemView;
    private ObservingImageView photoView;
    private TextView senderView;
    TextView dateView;
    ImageView statusView;
    private InlineImageTextView bodyView;

    public MessageItem(Context context, boolean isIncoming, UserProfileManager dataStore, MessageStyles styles, ChatBubbleStyles eventHandler, View.OnTouchListener touchListener, boolean showAvatar, ItemSource<ChannelDetails> conversationSource) {
        this.isIncoming = isIncoming;
        this.dataStore = dataStore;
        this.context = context;
        this.styles = styles;
        this.eventHandler = eventHandler;
        this.touchListener = touchListener;
        this.showAvatar = showAvatar;
        this.conversationSource = conversationSource;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        final View view;

        // The layout is chosen by the constructor's isIncoming, not by the isIncoming passed to
        // bind.
        if (!isIncoming) {
            view = inflater.inflate(R.layout.list_item_message_outgoing, parent, false);
        } else {
            view = inflater.inflate(R.layout.list_item_message_incoming, parent, false);
        }
        // findViewById yields null when the inflated layout lacks an id, so bind checks photoView,
        // statusView, bodyView and dateView for null before using them.
        photoView = (ObservingImageView) view.findViewById(R.id.message_photo);
        senderView = (TextView) view.findViewById(R.id.message_sender);
        dateView = (TextView) view.findViewById(R.id.message_date);
        statusView = (ImageView) view.findViewById(R.id.message_status);
        bodyView = (InlineImageTextView) view.findViewById(R.id.message_body);
        bodyView.setOnTouchListener(touchListener);
        this.itemView = view;
        return view;
    }

    @Override
    public void bind(MessageItem2 messageItem, boolean isIncoming) {
        // The background is applied before the verdict check, so the bubble is styled even when
        // bind returns early.
        BubbleStyler.applyBubbleBackground(itemView, eventHandler, messageItem, isIncoming);

        final ChatMessage message = messageItem.message;
        // Only messages whose verdict is YES are filled. Any other verdict logs and returns,
        // leaving the remaining views as they were.
        if (message.verdict != TriState.YES){
            AppLogger.logDebug("Shouldn't ever get here. Nonexistent messages have their own item type.");
            return;
        }
        final UserProfile userProfile = dataStore.getUser(message.senderUri);
        final ChannelDetails channelDetails = conversationSource.get();
        // The conversation counts as a group only when the channel's triState is YES.
        final boolean groupConversation = channelDetails.triState == TriState.YES;

        if (photoView != null) {
            if (showAvatar) {
                photoView.setVisibility(View.VISIBLE);
                ItemSource<DrawableHolder> pictureHolderSource = null;

                // In a group, the channel's picture replaces the sender's avatar in two cases: the
                // viewer subscribes and the message is incoming, or the viewer owns the channel
                // and the message is outgoing. For example, an owner's own outgoing message shows
                // the channel picture.
                if(groupConversation && ((channelDetails.isSubscriber && message.incoming) || (channelDetails.isOwner && !message.incoming))) {
                    pictureHolderSource = dataStore.fetchMessageConversation(channelDetails);
                }

                // This covers both the non-channel case and a channel fetch that returned null,
                // falling back to the sender's avatar keyed by uri and avatar hash.
                if (pictureHolderSource == null) {
                    pictureHolderSource = dataStore.fetchConversation(userProfile.uri, userProfile.avatarHash);
                }

                photoView.setObservableImage(pictureHolderSource);
                photoView.setAnimationAllowed(false); // Dont fade in the image when adding to message
            } else {
                photoView.setVisibility(View.GONE);
            }
        }

        // The same subscriber or owner condition as the avatar picks the channel's display name
        // over the sender's name.
        if (groupConversation && ((channelDetails.isSubscriber && message.incoming) || (channelDetails.isOwner && !message.incoming))) {
            senderView.setText(channelDetails.displayName);
        } else {

            if (senderView != null) {
                senderView.setText(MessageTextFormatter.getDisplayName2(userProfile));
            }
        }

        MessageType messageType = MessageType.fromValue(message.type);

        if (this.statusView != null) {
            // The bind parameter isIncoming is passed, but getIconKey branches first on
            // message.incoming and uses the parameter only for some outgoing statuses.
            String iconKey = getIconKey(isIncoming, message);
            // A key that has no registered drawable, including the empty key, yields null and
            // clears the icon. The key is also stored as the view's tag.
            statusView.setImageDrawable(MessageStyles.getIconBackground(iconKey));
            statusView.setTag(iconKey);
        }

        if (bodyView != null) {
            // The color is set in every branch, so a refilled row never keeps the previous
            // message's color. A PING shows a fixed string instead of the message text.
            if(MessageType.PING.equals(messageType)){
                bodyView.setTextColor(styles.pingColor);
                bodyView.setText(context.getString(R.string.conversation_ping));
            } else if (MessageType.BROADCAST.equals(messageType)) {
                bodyView.setTextColor(styles.broadcastColor);
                bodyView.setText(message.messageText);
            } else {
                bodyView.setTextColor(styles.contentColor);
                bodyView.setText(message.messageText);
            }
        }

        // A timestamp of zero or less clears the date text, so a recycled view shows no earlier
        // date.
        if (dateView != null && message.timestamp > 0) {
            dateView.setText(TimeUtils.formatDateShort(context, message.timestamp));
        } else if (dateView != null) {
            dateView.setText("");
        }

        // Details are collapsed or restored only when all three views exist in the layout.
        if (photoView != null && senderView != null && dateView != null) {
            // With hideDetails, the avatar becomes INVISIBLE with zero height, and the sender and
            // date are removed with GONE.
            if (messageItem.hideDetails) {
                if (showAvatar) {
                    photoView.setVisibility(View.INVISIBLE);
                    // The cast requires the photo's layout params to be RelativeLayout params; any
                    // other type throws ClassCastException.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                    params.height = 0;
                    photoView.setLayoutParams(params);
                }
                senderView.setVisibility(View.GONE);
                dateView.setVisibility(View.GONE);
            } else {
                if (showAvatar) {
                    photoView.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                    // Restores the avatar height from the avatar-size dimension, undoing a zero
                    // height left by an earlier bind of this row.
                    params.height = (int) context.getResources().getDimension(R.dimen.conversation_chat_bubble_avatar_size);
                    photoView.setLayoutParams(params);
                }
                senderView.setVisibility(View.VISIBLE);
                dateView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps a message to a status-icon key. Incoming messages get a broadcast read or unread key,
     * the ping key, or a plain read or unread key. Outgoing broadcasts get the broadcast keys.
     * Other outgoing messages use the status text, compared case-insensitively. For example,
     * outgoing, non-broadcast, status "delivered" and isIncoming false give
     * "message_icon_delivered", while isIncoming true gives "message_icon_read". An unmatched
     * status, or "Failed" with isIncoming true, returns the empty string. status must be non-null.
     */
    public static String getIconKey(boolean isIncoming, ChatMessage message) {
        MessageType messageType = MessageType.fromValue(message.type);
        String iconKey = "";
        String status = message.status;
        if (message.incoming) {
            if (MessageType.BROADCAST.equals(messageType)) {
                if (status.equalsIgnoreCase("Read")) {
                    iconKey = "message_icon_broadcast_read";
                } else {
                    iconKey = "message_icon_broadcast_unread";
                }
            } else if (MessageType.PING.equals(messageType)) {
                iconKey = "message_icon_ping";
            } else {
                if (status.equalsIgnoreCase("Read")) {
                    iconKey = "message_icon_read";
                } else {
                    iconKey = "message_icon_unread";
                }
            }

        } else {
            if (MessageType.BROADCAST.equals(messageType)) {
                if (status.equalsIgnoreCase("Read")) {
                    iconKey = "message_icon_broadcast_read";
                } else {
                    iconKey = "message_icon_broadcast_unread";
                }
            } else {
                if (status.equalsIgnoreCase("Pending")) {
                    iconKey = "message_icon_pending";
                } else if (status.equalsIgnoreCase("Sending")){
                    iconKey = "message_icon_sending";
                } else if (status.equalsIgnoreCase("Sent")) {
                    iconKey = "message_icon_sent";
                } else if (status.equalsIgnoreCase("Read")) {
                    // Here the isIncoming parameter, not message.incoming, chooses between the
                    // read icon and the read-receipt key.
                    if (isIncoming) {
                        iconKey = "message_icon_read";
                    } else {
                        iconKey = "message_icon_r";
                    }
                } else if (status.equalsIgnoreCase("Delivered")) {
                    if (isIncoming) {
                        iconKey = "message_icon_read";
                    } else {
                        iconKey = "message_icon_delivered";
                    }
                } else if (status.equalsIgnoreCase("Failed")) {
                    if (!isIncoming) {
                        iconKey = "message_icon_fail";
                    }
                }
            }
        }
        return iconKey;
    }
}
