/*
 * Turns one ChatMessage into notification content. load fetches the sender's profile into contact
 * and, for file transfers and context messages, the related record; it promotes the conversation's
 * deep link with the tracker only when each fetched state is YES. getText chooses a template by
 * message type, getIcon scales the sender's avatar, and getIntent opens the conversation above the
 * chat list. getText and getIcon read contact, so load has to run before them. Ping messages also
 * carry a vibration policy.
 */
package com.calvilio.ui.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;

import com.app.Alaska;
import com.app.DeepLinks;
import com.app.R;
import com.app.observable.BackgroundTask;
import com.calvilio.livelist.MessageTextFormatter;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.FileTransfer;
import com.calvilio.request.Message;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.calvilio.ui.messages.MessageType;
import com.app.util.TriState;
import com.calvilio.util.image.ImageUtils;
import com.calvilio.request.DrawableHolder;
import com.google.common.base.Optional;

/**
 * A notification for a chat message
 */
final class MessageNotification extends BackgroundTask implements NotificationItem {

    private final PendingItemsTracker callback;
    private final UserProfileManager database;
    private final Context context;
    private final ChatMessage message;
    /**
     * Non-null only for PING messages; getVibration returns it directly, so it returns null for
     * every other type.
     */
    private final PingCondition pingState;
    private UserProfile contact;
    private FileTransfer file;
    private Message textMessage;

    public MessageNotification(PendingItemsTracker callback, ChatMessage message) {
        super((byte) 0);
        this.callback = callback;
        this.message = message;
        this.database = Alaska.getUserProfileManager();
        this.context = Alaska.getInstance();
        // The type is decided once, at construction, so getVibration needs no lookup later.
        if (MessageType.fromValue(message.type) == MessageType.PING) {
            this.pingState = new PingCondition((byte) 0);
        } else {
            this.pingState = null;
        }
    }

    @Override
    public String getTitle() {
        // Fetches the profile again by senderUri instead of using contact, so the title does not
        // depend on load having run.
        return MessageTextFormatter.getDisplayName2(this.database.getUserProfile(this.message.senderUri));
    }

    @Override
    public String getText() {
        // The name is encoded because it is inserted into HTML format strings below. A name "A<b>"
        // becomes "A&lt;b&gt;", which fromHtml decodes back to "A<b>" instead of reading it as a
        // tag.
        String senderName = TextUtils.htmlEncode(MessageTextFormatter.getDisplayName2(this.contact));
        MessageType type = MessageType.fromValue(this.message.type);
        Spanned spanned;
        switch (type) {
            case CONF_INCOMING_INVITE_REQ:
                spanned = Html.fromHtml(this.context.getString(R.string.conversation_notification_conf_incoming_invite_req, senderName));
                break;
            case CONF_OUTGOING_INVITE_REQ:
                spanned = Html.fromHtml(this.context.getString(R.string.conversation_notification_conf_outgoing_invite_req, senderName));
                break;
            case CONF_OUTGOING_INVITE_REQ_DENIED:
                spanned = Html.fromHtml(this.context.getString(R.string.conversation_notification_conf_outgoing_invite_req_denied, senderName));
                break;
            case CONF_WE_JOINED:
                spanned = Html.fromHtml(this.context.getString(R.string.conversation_notification_conf_we_joined, senderName));
                break;
            case CONF_INVITED:
                spanned = Html.fromHtml(this.context.getString(R.string.conversation_notification_conf_invited, senderName));
                break;
            case CONF_USER_JOINED:
                spanned = Html.fromHtml(this.context.getString(R.string.conversation_joined_the_chat, senderName));
                break;
            case CONF_USER_LEFT:
                spanned = Html.fromHtml(this.context.getString(R.string.conversation_left_the_chat, senderName));
                break;
            case PING:
                // Built without fromHtml, so no tag stripping or entity decoding is applied to the
                // ping string.
                spanned = new SpannableString(this.context.getString(R.string.conversation_ping));
                break;
            case PICTURE_TRANSFER:
                // The incoming flag picks between the received and sent wording; most cases below
                // repeat this pattern.
                spanned = Html.fromHtml(this.context.getString(this.message.incoming ? R.string.conversation_notification_picture_received
                        : R.string.conversation_notification_picture_sent));
                break;
            case HIGH_QUALITY_PICTURE_REQUEST:
                spanned = Html.fromHtml(this.context.getString(this.message.incoming ? R.string.filetransfer_status_requesthigherquality
                        : R.string.filetransfer_status_requesthigherqualitysent));
                break;
            case FILE_TRANSFER: {
                // Looked up again here instead of being taken from the file field that load sets.
                FileTransfer transfer = this.database.getFileTransfer(this.message.fileTransferId);
                // The generic pending or sent text, used only when none of the three MIME types
                // below matches.
                SpannableString fileText = new SpannableString(this.context.getString(this.message.incoming
                        ? R.string.conversation_notification_file_pending
                        : R.string.conversation_notification_file_sent));
                // Compared case-insensitively, so "AUDIO/AMR" also counts as a voice note.
                if (transfer.mimeType.equalsIgnoreCase("audio/amr")) {
                    spanned = new SpannableString(this.context.getString(this.message.incoming
                            ? R.string.conversation_notification_voice_note_received
                            : R.string.conversation_notification_voice_note_sent));
                } else if (transfer.mimeType.equalsIgnoreCase("text/x-vcard")) {
                    spanned = new SpannableString(this.context.getString(this.message.incoming
                            ? R.string.conversation_notification_contact_card_received
                            : R.string.conversation_notification_contact_card_sent));
                } else if (transfer.mimeType.equalsIgnoreCase("text/x-vcalendar")) {
                    spanned = new SpannableString(this.context.getString(this.message.incoming
                            ? R.string.conversation_notification_calendar_received
                            : R.string.conversation_notification_calendar_sent));
                } else {
                    spanned = fileText;
                }
                break;
            }
            case LOCATION:
                spanned = new SpannableString(this.message.incoming ? this.context.getString(R.string.conversation_location_received)
                        : this.context.getString(R.string.conversation_location_sent));
                break;
            case TEXT_WITH_CONTEXT: {
                Message contextMessage = this.database.getTextMessageContext(this.message.textMessageContextId);
                // A RealtimeLocation or SharedChannelPost context replaces the text with a fixed
                // string; any other context type shows the message text itself.
                if (contextMessage.type.equalsIgnoreCase("RealtimeLocation")) {
                    spanned = new SpannableString(this.message.incoming ? this.context.getString(R.string.briroto_received)
                            : this.context.getString(R.string.briroto_sent));
                    break;
                }
                if (contextMessage.type.equalsIgnoreCase("SharedChannelPost")) {
                    spanned = new SpannableString(this.context.getString(this.message.incoming ? R.string.shared_channel_post_received
                            : R.string.shared_channel_post_sent));
                    break;
                }
                // No fromHtml is applied here, so the raw message text passes through unchanged.
                spanned = new SpannableString(this.message.messageText);
                break;
            }
            case STICKER:
                spanned = Html.fromHtml(this.context.getString(this.message.incoming ? R.string.conversation_notification_sticker_received
                        : R.string.conversation_notification_sticker_sent));
                break;
            case CHANNEL_INVITATION:
                spanned = new SpannableString(this.context.getString(this.message.incoming ? R.string.channel_invite_received
                        : R.string.channel_invite_sent));
                break;
            // The outer ternary tests for empty text and the inner one tests the direction. Empty
            // incoming text gives the default incoming string, and non-empty text is shown as is
            // whatever its direction.
            default:
                // Empty messages fall back to a generic text
                spanned = new SpannedString(this.message.messageText.isEmpty()
                        ? this.message.incoming ? this.context.getString(R.string.conversation_notification_default_incomming)
                        : this.context.getString(R.string.conversation_notification_default_outgoing)
                        : this.message.messageText);
                break;
        }
        // Spans are dropped, so fromHtml only strips tags and decodes entities here, e.g. "&amp;"
        // becomes "&".
        return spanned.toString();
    }

    @Override
    public int getColor() {
        return -1;
    }

    @Override
    public Bitmap getIcon() {
        DrawableHolder profile = (DrawableHolder) this.database.fetchConversation(contact.uri, contact.avatarHash).getValue();
        Bitmap icon = null;
        if (profile != null) {
            Optional<Bitmap> bitmapOptional = Optional.fromNullable(ImageUtils.resultToBitmap(profile).orNull());
            if (bitmapOptional.isPresent()) {
                Bitmap bitmapImage = bitmapOptional.get();
                // Scaled the same way as the invite avatar: width and height are set independently
                // to the large-icon size with filtering off.
                icon = Bitmap.createScaledBitmap(bitmapImage, (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_width), (int) context.getResources()
                        .getDimension(android.R.dimen.notification_large_icon_height), false);
            }
        }

        if (icon == null) {
            icon = BitmapFactory.decodeResource(Alaska.getInstance().getResources(), R.drawable.default_avatar);
        }

        return icon;
    }

    @Override
    public Long getTimestamp() {
        return this.message.timestamp;
    }

    @Override
    public PendingIntent getIntent() {
        // buildConversationIntent returns null only for a null link, and conversationLink's result
        // is passed straight through.
        return NotificationIntents.buildConversationIntent(this.context, DeepLinks.conversationLink(this.message.conversationId));
    }

    @Override
    public VibrationPolicy getVibration() {
        return this.pingState;
    }

    @Override
    protected void load() {
        // Do not show notification for users that suppressed them
        this.contact = this.database.getUserProfile(this.message.senderUri);
        // Returning early skips promotion, but contact stays assigned, so getText and getIcon can
        // still read it.
        if (this.contact.state != TriState.YES) {
            return;
        }

        // Do not show text notification if file transfer is suppressed
        MessageType type = MessageType.fromValue(this.message.type);
        if (type == MessageType.FILE_TRANSFER) {
            // The transfer record is kept in file; a transfer whose state is not YES stops here
            // without promotion.
            this.file = this.database.getFileTransfer(this.message.fileTransferId);
            if (this.file.transferState != TriState.YES) {
                return;
            }
        } else if (type == MessageType.TEXT_WITH_CONTEXT) {
            // Likewise, a context message whose state is not YES stops before promotion.
            this.textMessage = this.database.getTextMessageContext(this.message.textMessageContextId);
            if (this.textMessage.state != TriState.YES) {
                return;
            }
        }

        // Keyed by the conversation deep link, the same key MissedCallNotification promotes for
        // the same conversation.
        this.callback.promote(DeepLinks.conversationLink(this.message.conversationId));
    }

    @Override
    public int getFlags() {
        // 4 here, against 2, 8 and 16 in the invite, missed-call and group-picture notifications.
        return 4;
    }
}
