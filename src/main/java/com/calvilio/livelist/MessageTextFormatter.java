/*
 * Static helpers that turn profile and message data into display text, with no state of their own.
 * They cover a name fallback, a local time label, a summary per chat message type, status lines,
 * and lookups of a contact's user and avatar. buildMessageSpannedDetailed looks up any missing
 * conversation, sender or inviter through the UserProfileManager, then picks the text by
 * MessageType. Names are HTML-escaped before they are placed in strings that Html.fromHtml parses,
 * while plain texts are wrapped in SpannableString and shown as they are.
 */
package com.calvilio.livelist;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.app.Alaska;
import com.app.AppComponents;
import com.app.R;
import com.calvilio.group.Contact;
import com.calvilio.request.CallMessage;
import com.calvilio.request.ChannelInfo;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.Conversation;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.FileTransfer;
import com.calvilio.request.FileTransfer2;
import com.calvilio.request.Message;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.app.observable.ItemSource;
import com.calvilio.ui.messages.MessageType;
import com.app.util.ActivityUtils;
import com.app.util.StorageUtils;
import com.app.util.TriState;
import com.google.common.base.Optional;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class MessageTextFormatter {
    /**
     * Returns the first pin, or "" when the pin list is null or empty.
     */
    public static String getFirstAlias(UserProfile profile) {
        List pins = profile.pins;
        return pins != null && pins.size() > 0?(String)pins.get(0):"";
    }

    /**
     * Tries each source in order: nickname, displayName, the first pin in upper case, then the
     * email address, which is returned even if it is empty. For example, an empty nickname and
     * displayName with pins ["ab12"] give "AB12". Locale.US keeps the upper-casing the same
     * whatever the device locale is. The nickname and displayName must be non-null.
     */
    public static String getDisplayName(UserProfile profile) {
        String name = profile.nickname;
        if(name.isEmpty()) {
            name = profile.displayName;
            if(name.isEmpty()) {
                String alias = getFirstAlias(profile);
                if(!alias.isEmpty()) {
                    name = alias.toUpperCase(Locale.US);
                } else {
                    name = profile.emailAddress;
                }
            }
        }

        return name;
    }

    /** The name the lists and notifications show: the same fallback as getDisplayName. */
    public static String getDisplayName2(UserProfile profile) {
        return getDisplayName(profile);
    }

    /**
     * Reads the current time in the profile's zone. An unknown zone id makes TimeZone fall back to
     * GMT. Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE. The hour is not padded, but the
     * minute is, so 9:05 gives "9:05" followed by a space and the short zone name.
     */
    public static String getLocalTimeLabel(UserProfile profile) {
        String label = "";
        TimeZone timeZone = TimeZone.getTimeZone(profile.timezone);
        GregorianCalendar calendar = new GregorianCalendar(timeZone);
        int hour = calendar.get(11);
        int minute = calendar.get(12);
        String minutes = "";
        if(minute < 10) {
            StringBuilder minuteBuilder = (new StringBuilder()).append(minutes).append("0");
            int currentMinute = calendar.get(12);
            minutes = minuteBuilder.append(currentMinute).toString();
        } else {
            minutes = String.valueOf(calendar.get(12));
        }

        // Short name of the zone's variant in effect now (daylight or standard); style 0 is TimeZone.SHORT.
        String zoneName = calendar.getTimeZone().getDisplayName(calendar.getTimeZone().inDaylightTime(calendar.getTime()), 0);
        // Without a location the label is only the time and zone. With a location such as "Paris",
        // the label becomes "*Paris*14:07" followed by the zone name, with asterisks around the
        // location.
        boolean noLocation = profile.location.isEmpty();
        if(noLocation) {
            StringBuilder timeBuilder = (new StringBuilder()).append(hour).append(":").append(minutes).append(" ");
            label = label + timeBuilder.append(zoneName).toString();
        } else {
            StringBuilder locationBuilder = (new StringBuilder()).append(label).append("*");
            String location = profile.location;
            StringBuilder timeBuilder = locationBuilder.append(location).append("*").append(hour).append(":");
            label = timeBuilder.append(minutes).append(" ").append(zoneName).toString();
        }

        return label;
    }

    /**
     * Passes null for the conversation, sender and inviter, so all three are looked up from the
     * message.
     */
    public static Spanned buildMessageSpanned(Context context, UserProfileManager manager, ChatMessage message) {
        return buildMessageSpannedDetailed(context, manager, message, (Conversation)null, (UserProfile)null, (UserProfile)null);
    }

    /**
     * Arguments left null are looked up: the conversation from the message's conversation id, the
     * sender from its sender uri, and the inviter from the conversation's inviter uri. That makes
     * the conversation required even when only the inviter is missing. The result is null for the
     * types that set no text.
     */
    public static Spanned buildMessageSpannedDetailed(Context context, UserProfileManager manager, ChatMessage message, Conversation conversation, UserProfile sender, UserProfile inviter) {
        Spanned result = null;
        if(conversation == null) {
            String conversationId = message.conversationId;
            conversation = manager.getConversation(UserProfileManager.conversationUri(conversationId));
        }

        if(sender == null) {
            String senderUri = message.senderUri;
            sender = manager.getUserProfile(senderUri);
        }

        if(inviter == null) {
            String inviterUri = conversation.inviterUri;
            inviter = manager.getUserProfile(inviterUri);
        }

        List participants = conversation.participants;
        MessageType type = MessageType.fromValue(message.type);
        // Both names are escaped because the strings they go into are parsed by Html.fromHtml,
        // which would otherwise read characters such as "<" or "&" in a name as markup.
        String senderName = TextUtils.htmlEncode(getDisplayName(sender));
        String inviterName = TextUtils.htmlEncode(getDisplayName(inviter));
        switch(type) {
            // No text is built for this type, so the method returns null here.
            case CONF_INCOMING_INVITE_REQ:
                break;
            case CONF_OUTGOING_INVITE_REQ:
                // Arguments are ordered sender then inviter here, but inviter then sender for the
                // denied case below.
                result = Html.fromHtml(context.getString(R.string.conversation_outgoing_invite_req, new Object[]{senderName, inviterName}));
                break;
            case CONF_OUTGOING_INVITE_REQ_DENIED:
                result = Html.fromHtml(context.getString(R.string.conversation_outgoing_invite_req_denied, new Object[]{inviterName, senderName}));
                break;
            case CONF_WE_JOINED: {
                // The participant count picks the wording: 0 gives the "you joined" text, 1 the
                // singular string, and any larger count the plural one.
                int count = participants.size();
                if(count == 0) {
                    result = Html.fromHtml(context.getString(R.string.conversation_you_joined_the_chat));
                    break;
                }

                String names = "";
                if(participants != null) {
                    StringBuilder builder = new StringBuilder();

                    for(int i = 0; i < participants.size(); ++i) {
                        UserProfile participant = manager.getUserProfile((String)participants.get(i));
                        String participantName = getDisplayName(participant);
                        // A separator goes before every name after the first unless that name is
                        // empty. For example, "A", "" and "C" join to "A, C". The whole list is
                        // escaped once after joining.
                        if(i > 0 && !TextUtils.isEmpty(participantName)) {
                            builder.append(", ");
                        }

                        builder.append(participantName);
                    }

                    names = builder.toString();
                }

                String encodedNames = TextUtils.htmlEncode(names);
                int textId;
                if(count == 1) {
                    textId = R.string.conversation_is_already_in_the_chat;
                } else {
                    textId = R.string.conversation_are_already_in_the_chat;
                }

                result = Html.fromHtml(context.getString(textId, new Object[]{encodedNames}));
                break;
            }
            case CONF_INVITED: {
                String invitedText;
                // When the inviter's uri equals manager.getPersonalMessage(), the you-invited
                // wording is used with only the sender's name. Otherwise both names are shown.
                if(inviter.uri.equals(manager.getPersonalMessage())) {
                    invitedText = context.getString(R.string.conversation_you_invited, new Object[]{senderName});
                } else {
                    invitedText = context.getString(R.string.conversation_invited, new Object[]{inviterName, senderName});
                }

                result = Html.fromHtml(invitedText);
                break;
            }
            case CONF_USER_JOINED:
                result = Html.fromHtml(context.getString(R.string.conversation_joined_the_chat, new Object[]{senderName}));
                break;
            case CONF_USER_LEFT:
                result = Html.fromHtml(context.getString(R.string.conversation_left_the_chat, new Object[]{senderName}));
                break;
            case PING:
                // Fixed strings like this one are wrapped as plain text with no HTML parsing.
                result = new SpannableString(context.getString(R.string.conversation_ping));
                break;
            case PICTURE_TRANSFER:
            // Both picture types show the status text that StorageUtils gives for the picture
            // transfer.
            case HIGH_QUALITY_PICTURE_REQUEST: {
                FileTransfer2 pictureTransfer = manager.getPicture(message.pictureTransferId);
                String pictureStatus = StorageUtils.getStatusText(context, pictureTransfer);
                result = new SpannableString(pictureStatus);
                break;
            }
            case FILE_TRANSFER: {
                FileTransfer fileTransfer = manager.getFileTransfer(message.fileTransferId);
                String fileStatus = StorageUtils.getStatusText(context, fileTransfer);
                result = new SpannableString(fileStatus);
                break;
            }
            case LOCATION: {
                String locationText;
                if(message.incoming) {
                    locationText = context.getString(R.string.conversation_location_received);
                } else {
                    locationText = context.getString(R.string.conversation_location_sent);
                }

                result = new SpannableString(locationText);
                break;
            }
            case TEXT_WITH_CONTEXT: {
                Message messageContext = manager.getTextMessageContext(message.textMessageContextId);
                // The context type is matched ignoring case. Realtime locations and shared channel
                // posts get fixed sent or received strings, and any other context shows the
                // message text.
                if(messageContext.type.equalsIgnoreCase("RealtimeLocation")) {
                    String brirotoText;
                    if(message.incoming) {
                        brirotoText = context.getString(R.string.briroto_received);
                    } else {
                        brirotoText = context.getString(R.string.briroto_sent);
                    }

                    result = new SpannableString(brirotoText);
                } else if(messageContext.type.equalsIgnoreCase("SharedChannelPost")) {
                    int postTextId;
                    if(message.incoming) {
                        postTextId = R.string.shared_channel_post_received;
                    } else {
                        postTextId = R.string.shared_channel_post_sent;
                    }

                    String postText = context.getString(postTextId);
                    result = new SpannableString(postText);
                } else {
                    String text = message.messageText;
                    result = new SpannableString(text);
                }
                break;
            }
            case CHANNEL_PARTICIPANT_LEFT:
                result = Html.fromHtml(context.getString(R.string.channel_chat_participant_left, new Object[]{senderName}));
                break;
            case CALL_EVENT: {
                CallMessage callEvent = manager.getCallEvent(message.callEventId);
                // The text starts as "", so an unlisted event type, or a call type other than
                // Voice or Video, produces an empty Spanned. The caller's profile is looked up for
                // every event, even where its name is not used.
                String callText = "";
                String eventType = callEvent.eventType;
                String callType = callEvent.callType;
                UserProfile caller = manager.getUserProfile(callEvent.userUri);
                // Ended and disconnected calls show the duration formatted by ActivityUtils.
                if("Ended".equals(eventType)) {
                    long duration = callEvent.duration;
                    if("Voice".equals(callType)) {
                        callText = context.getString(R.string.chat_history_ended_voice_chat, new Object[]{ActivityUtils.formatDuration(duration)});
                    } else if("Video".equals(callType)) {
                        callText = context.getString(R.string.chat_history_ended_video_chat, new Object[]{ActivityUtils.formatDuration(duration)});
                    }
                } else if("Disconnected".equals(eventType)) {
                    long duration = callEvent.duration;
                    if("Voice".equals(callType)) {
                        callText = context.getString(R.string.chat_history_disconnected_voice_chat, new Object[]{ActivityUtils.formatDuration(duration)});
                    } else if("Video".equals(callType)) {
                        callText = context.getString(R.string.chat_history_disconnected_video_chat, new Object[]{ActivityUtils.formatDuration(duration)});
                    }
                } else if("Missed".equals(eventType)) {
                    // Missed, busy, unavailable and declined calls show the caller's escaped name.
                    // Busy and unavailable use one string for both call types.
                    if("Voice".equals(callType)) {
                        callText = context.getString(R.string.chat_history_missed_voice_chat, new Object[]{TextUtils.htmlEncode(getDisplayName(caller))});
                    } else if("Video".equals(callType)) {
                        callText = context.getString(R.string.chat_history_missed_video_chat, new Object[]{TextUtils.htmlEncode(getDisplayName(caller))});
                    }
                } else if("Busy".equals(eventType)) {
                    if("Voice".equals(callType)) {
                        callText = context.getString(R.string.chat_history_contact_busy, new Object[]{TextUtils.htmlEncode(getDisplayName(caller))});
                    } else if("Video".equals(callType)) {
                        callText = context.getString(R.string.chat_history_contact_busy, new Object[]{TextUtils.htmlEncode(getDisplayName(caller))});
                    }
                } else if("Unavailable".equals(eventType)) {
                    if("Voice".equals(callType)) {
                        callText = context.getString(R.string.chat_history_contact_unavailable, new Object[]{TextUtils.htmlEncode(getDisplayName(caller))});
                    } else if("Video".equals(callType)) {
                        callText = context.getString(R.string.chat_history_contact_unavailable, new Object[]{TextUtils.htmlEncode(getDisplayName(caller))});
                    }
                } else if("Cancelled".equals(eventType)) {
                    if("Voice".equals(callType)) {
                        callText = context.getString(R.string.chat_history_canceled_voice_chat);
                    } else if("Video".equals(callType)) {
                        callText = context.getString(R.string.chat_history_canceled_video_chat);
                    }
                } else if("Declined".equals(eventType)) {
                    if("Voice".equals(callType)) {
                        callText = context.getString(R.string.chat_history_declined_voice_chat, new Object[]{TextUtils.htmlEncode(getDisplayName(caller))});
                    } else if("Video".equals(callType)) {
                        callText = context.getString(R.string.chat_history_declined_video_chat, new Object[]{TextUtils.htmlEncode(getDisplayName(caller))});
                    }
                } else if("ConnectionError".equals(eventType)) {
                    // A connection error uses a single string whatever the call type.
                    callText = context.getString(R.string.chat_history_connection_error);
                }

                result = Html.fromHtml(callText);
                break;
            }
            case STICKER: {
                String stickerText;
                if(message.incoming) {
                    stickerText = context.getString(R.string.filetransfer_status_stickerreceived);
                } else {
                    stickerText = context.getString(R.string.filetransfer_status_stickersent);
                }

                // Unlike location and channel invitation texts, sticker status strings are parsed
                // as HTML.
                result = Html.fromHtml(stickerText);
                break;
            }
            case SHARED_AD: {
                // Ad messages and any type without its own case show the raw message text.
                String adText = message.messageText;
                result = new SpannableString(adText);
                break;
            }
            case CHANNEL_INVITATION: {
                int inviteTextId;
                if(message.incoming) {
                    inviteTextId = R.string.channel_invite_received;
                } else {
                    inviteTextId = R.string.channel_invite_sent;
                }

                result = new SpannableString(context.getString(inviteTextId));
                break;
            }
            default:
                result = new SpannableString(message.messageText);
                break;
        }

        return result;
    }

    public static String getContactStatusText(Context context, AppComponents components) {
        // Reads the status and personal message of the self contact from the data store.
        UserProfile self = components.dataStore.getSelfContact();
        String status = self.currentStatus;
        String personalMessage = self.personalMessage;
        return formatStatus(context, personalMessage, status);
    }

    public static String getUserStatusText(Context context, UserProfile profile) {
        return formatStatus(context, profile.personalMessage, profile.currentStatus);
    }

    /**
     * For Busy or Available, an empty personal message is replaced by the localized status label,
     * and a non-empty one is returned alone. For any other status, an empty message yields the raw
     * status string. Otherwise the status and message are combined through
     * main_mood_status_format, so "Away" with "lunch" are formatted as (status, message). The
     * status must be non-null.
     */
    public static String formatStatus(Context context, String personalMessage, String status) {
        if(status.equals("Busy")) {
            if(personalMessage.isEmpty()) {
                personalMessage = context.getString(R.string.main_status_busy);
            }
        } else if(status.equals("Available")) {
            if(personalMessage.isEmpty()) {
                personalMessage = context.getString(R.string.main_status_available);
            }
        } else {
            if(personalMessage.isEmpty()) {
                personalMessage = status;
            } else {
                String format = context.getString(R.string.main_mood_status_format);
                Object[] formatArgs = new Object[]{status, personalMessage};
                personalMessage = String.format(format, formatArgs);
            }

        }
        return personalMessage;
    }

    public static Optional<UserProfile> findVisibleUser(Contact contact) {
        UserProfileManager manager = Alaska.getUserProfileManager();
        String contactUri = contact.uri;
        ChannelInfo info = manager.getChannelInfo(contactUri);
        Optional result;
        // A user is returned only when both the channel info and the user profile have state YES.
        // Any other state gives absent.
        if(info.state == TriState.YES) {
            String userUri = info.userUri;
            UserProfile profile = manager.getUserProfile(userUri);
            if(profile.state == TriState.YES) {
                result = Optional.fromNullable(profile);
                return result;
            }
        }

        result = Optional.absent();
        return result;
    }

    /**
     * Without a user, the contact's own displayName is used as is, without the profile fallback
     * chain.
     */
    public static String getDisplayNameOrDefault(Optional<UserProfile> user, Contact contact) {
        String name;
        if(user.isPresent()) {
            name = getDisplayName(user.get());
        } else {
            name = contact.displayName;
        }

        return name;
    }

    /**
     * Applies the same two YES checks as findVisibleUser, but returns null rather than an Optional
     * when either check fails.
     */
    public static ItemSource<DrawableHolder> getAvatarForUser(String uri, UserProfileManager manager) {
        ChannelInfo info = manager.getChannelInfo(uri);
        ItemSource result;
        if(info.state == TriState.YES) {
            String userUri = info.userUri;
            UserProfile profile = manager.getUserProfile(userUri);
            if(profile.state == TriState.YES) {
                result = manager.fetchContactConversation(profile);
                return result;
            }
        }

        result = null;
        return result;
    }
}
