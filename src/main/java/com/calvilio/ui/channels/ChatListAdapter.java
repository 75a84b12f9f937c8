/*
 * Renders each row of the chats list, which is either a conversation or a group invitation, on top
 * of the KeyedListAdapter base and its ItemSource. createView inflates a row and stores a
 * ChatViewHolder as the view's tag. bindView reads that tag back and fills the title, message
 * preview, status icons, date, avatars and call status from the fragment's store and dataStore.
 * setPhotos lays out up to four avatars in a two-column grid and swaps the last one for a
 * participant count above four. bindView returns without drawing while the fragment is not added.
 */
package com.calvilio.ui.channels;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.calvilio.call.VoiceCallManager;
import com.calvilio.group.Group;
import com.calvilio.group.GroupConversation;
import com.app.observable.ItemSource;
import com.calvilio.livelist.MessageTextFormatter;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.Conversation;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.app.ui.InlineImageTextView;
import com.app.ui.KeyedListAdapter;
import com.app.ui.ObservingImageView;
import com.app.ui.activities.ChannelListItem;
import com.calvilio.ui.messages.MessageType;
import com.app.util.ActivityUtils;
import com.app.util.GroupTitleUtils;
import com.app.util.StringUtils;
import com.app.util.TimeUtils;

import java.util.List;

final class ChatListAdapter extends KeyedListAdapter
{
    /**
     * Supplies store, dataStore, resources, context and every icon drawn in a row, so rows can
     * only be bound while this fragment is attached.
     */
    final ChatsFragment fragment;

    ChatListAdapter(ChatsFragment fragment, ItemSource delegate)
    {
        super(delegate);
        this.fragment = fragment;
    }

    @Override
    protected final Object toKey(Object item)
    {
        // Rows are keyed by their chat's uri (1:1 chats have no title).
        ChannelListItem chat = (ChannelListItem) item;
        return chat.isInvitation ? chat.invitation.uri : chat.post.conversationUri;
    }

    @Override
    public final void bindView(View view, Object object)
    {
        ChannelListItem chatListItem = (ChannelListItem) object;

        // The getString and getResources calls below need an attached fragment, so a detached one
        // leaves the recycled row showing its previous content.
        if (!this.fragment.isAdded())
        {
            return;
        }

        ChatViewHolder holder = (ChatViewHolder) view.getTag();
        // Rows are recycled, and only the incoming-message and invitation paths set the typeface
        // again, so without this reset an outgoing row could keep a bold title from an earlier
        // unread row.
        holder.title.setTypeface(null, Typeface.NORMAL);

        if (!chatListItem.isInvitation)
        {
            Conversation conversation = chatListItem.post;
            UserProfile conversationOwner = this.fragment.store.getUser(conversation.ownerUri);
            List<String> participantUris = conversation.participants;

            // Participant index fills these slots clockwise: 0 left top, 1 right top, 2 right
            // bottom, 3 left bottom; later participants only count toward the title and total.
            ItemSource<DrawableHolder> photoLeftBottom = null;
            ItemSource<DrawableHolder> photoRightTop = null;
            ItemSource<DrawableHolder> photoRightBottom = null;
            ItemSource<DrawableHolder> photoLeftTop = null;

            StringBuilder sb = new StringBuilder();

            int participantsCount = participantUris.size();
            // Joins display names, adding a separator only before a non-empty name, e.g. "Ann",
            // "", "Bo" gives "Ann" then "Ann" then "Ann, Bo".
            for (int i = 0; i < participantsCount; i++)
            {
                UserProfile userProfile = this.fragment.store.getUser(participantUris.get(i));
                String displayName = MessageTextFormatter.getDisplayName2(userProfile);

                if (i > 0 && !TextUtils.isEmpty(displayName))
                {
                    sb.append(", ");
                }
                sb.append(displayName);

                if (i == 0)
                {
                    // A plain channel that is not a group chat shows the channel's image in the
                    // first slot instead of the first participant's avatar.
                    if (conversation.isChannel && !conversation.isGroupChat)
                    {
                        photoLeftTop = this.fragment.store.fetchMessageConversation(chatListItem.channel);
                    }
                    else
                    {
                        photoLeftTop = this.fragment.store.getAvatarImage(userProfile.uri, userProfile.avatarHash);
                    }
                }
                else if (i == 1)
                {
                    photoRightTop = this.fragment.store.getAvatarImage(userProfile.uri, userProfile.avatarHash);
                }
                else if (i == 2)
                {
                    photoRightBottom = this.fragment.store.getAvatarImage(userProfile.uri, userProfile.avatarHash);
                }
                else if (i == 3)
                {
                    photoLeftBottom = this.fragment.store.getAvatarImage(userProfile.uri, userProfile.avatarHash);
                }
            }

            // The message key is the conversation uri's last path segment, a "|" and messageKey,
            // e.g. segment abc and key 42 give "abc|42".
            ChatMessage lastMessage = this.fragment.store.getMessage(
              UserProfileManager.lastPathSegment(conversation.conversationUri)
              + "|" + conversation.messageKey);

            // The sender is needed both as the fallback title name below and for the preview text.
            UserProfile messageOwner = this.fragment.store.getUser(lastMessage.senderUri);

            // Group chats of a channel replace the name list with the formatted "channel,
            // participants" title (only they carry a channel). If the list is blank, the last
            // sender's name stands in.
            if (chatListItem.post.isGroupChat && chatListItem.post.isChannel)
            {
                String participants = sb.toString();
                sb.setLength(0);
                if (StringUtils.isBlank(participants))
                {
                    participants = messageOwner.displayName;
                }
                sb.append(
                  String.format(this.fragment.getString(R.string.channel_chats_list_item), chatListItem.channel.displayName, participants));
            }

            // An empty participant list shows the default avatar alone; channels still show the
            // text built above, while other chats show the empty-chat string.
            if (participantUris.size() == 0)
            {
                Drawable drawable = this.fragment.getResources().getDrawable(R.drawable.default_avatar);
                setPhotos(holder, 1, new DrawableHolder(drawable), null, null, null);

                if (chatListItem.post.isChannel)
                {
                    holder.title.setText(sb.toString());
                }
                else
                {
                    holder.title.setText(R.string.chats_empty_chat);
                }
            }
            else
            {
                // Slots for missing participants stay null and are hidden by setPhotos, e.g. two
                // participants show only left top and right top; the count decides whether the
                // participant number replaces the last photo.
                setPhotos(holder, participantUris.size(),
                  photoLeftTop == null ? null : photoLeftTop.get(),
                  photoLeftBottom == null ? null : photoLeftBottom.get(),
                  photoRightTop == null ? null : photoRightTop.get(),
                  photoRightBottom == null ? null : photoRightBottom.get());

                holder.title.setText(sb.toString());
            }

            // Drives the title icon; it stays false when participant status is hidden or there are
            // no participants.
            boolean isBusy = false;

            if (!conversation.hideParticipantStatus)
            {
                String participantUri = null;
                if (participantUris.size() > 0)
                {
                    participantUri = participantUris.get(0);
                }

                // A pending row shows the "writing a message" text instead of the last message
                // preview.
                if (chatListItem.isPending)
                {
                    holder.message.setText(this.fragment.getResources().getString(
                      R.string.conversation_is_writing_a_message));
                }
                else
                {
                    holder.message.setText(
                      MessageTextFormatter.buildMessageSpannedDetailed(
                        this.fragment.context,
                        this.fragment.store,
                        lastMessage,
                        conversation,
                        messageOwner,
                        conversationOwner));
                }

                // Busy state comes only from the first participant, even in chats with several.
                if (participantUri != null)
                {
                    UserProfile participant = this.fragment.store.getUser(participantUri);
                    isBusy = participant.showBusy;
                }
            }
            else
            {
                holder.message.setText(
                  MessageTextFormatter.buildMessageSpannedDetailed(
                    this.fragment.context,
                    this.fragment.store,
                    lastMessage,
                    conversation,
                    messageOwner,
                    conversationOwner));
            }

            // A draft replaces whatever preview or pending text was set above.
            String draft = conversation.draftMessage;
            if (!TextUtils.isEmpty(draft))
            {
                holder.message.setText(draft);
            }

            Drawable drawable;
            // Incoming messages pick their icon by draft, then message type, then read state;
            // outgoing ones by draft, then the status string, compared case-insensitively, with
            // any unknown status falling back to availableIcon.
            MessageType messageType = MessageType.fromValue(lastMessage.type);

            if (lastMessage.incoming)
            {
                if (!TextUtils.isEmpty(draft))
                {
                    drawable = this.fragment.draftIcon;
                }
                else if (MessageType.PING.equals(messageType))
                {
                    drawable = this.fragment.pingIcon;
                }
                else if (MessageType.CALL_EVENT.equals(messageType))
                {
                    drawable = this.fragment.availableIcon;
                }
                else if (MessageType.PICTURE_TRANSFER.equals(messageType) ||
                         MessageType.FILE_TRANSFER.equals(messageType))
                {
                    drawable = this.fragment.fileIcon;
                }
                else if (lastMessage.status.equalsIgnoreCase("Read"))
                {
                    drawable = MessageType.BROADCAST.equals(messageType)?
                               this.fragment.broadcastReadIcon : this.fragment.readIcon;
                }
                else
                {
                    drawable = MessageType.BROADCAST.equals(messageType)?
                               this.fragment.broadcastUnreadIcon : this.fragment.unreadIcon;
                }

                // A bold title marks an unread incoming last message; this is the only place in
                // the conversation path that sets the typeface after the reset.
                if (!lastMessage.status.equalsIgnoreCase("Read"))
                {
                    holder.title.setTypeface(null, Typeface.BOLD);
                }
                else
                {
                    holder.title.setTypeface(null, Typeface.NORMAL);
                }
            }
            else if (!TextUtils.isEmpty(draft))
            {
                drawable = this.fragment.draftIcon;
            }
            else if (lastMessage.status.equalsIgnoreCase("Sending"))
            {
                // While sending, broadcasts show the unread broadcast icon, call events the
                // available icon, picture and file transfers the file icon, and everything else
                // the sending icon.
                if (MessageType.BROADCAST.equals(messageType))
                {
                    drawable = this.fragment.broadcastUnreadIcon;
                }
                else if (!MessageType.CALL_EVENT.equals(messageType))
                {
                    drawable = MessageType.PICTURE_TRANSFER.equals(messageType) ||
                               MessageType.FILE_TRANSFER.equals(messageType)?
                               this.fragment.fileIcon : this.fragment.sendingIcon;
                }
                else
                {
                    drawable = this.fragment.availableIcon;
                }
            }
            else if (lastMessage.status.equalsIgnoreCase("Sent"))
            {
                drawable = this.fragment.sentIcon;
            }
            else if (lastMessage.status.equalsIgnoreCase("Read"))
            {
                // With participant status hidden, read and delivered both show the plain read icon
                // instead of the receipt or delivered icons.
                drawable = conversation.hideParticipantStatus?
                           this.fragment.readIcon : this.fragment.receiptIcon;
            }
            else if (lastMessage.status.equalsIgnoreCase("Delivered"))
            {
                drawable = conversation.hideParticipantStatus?
                           this.fragment.readIcon : this.fragment.deliveredIcon;
            }
            else if (lastMessage.status.equalsIgnoreCase("Failed"))
            {
                drawable = this.fragment.failIcon;
            }
            else if (lastMessage.status.equalsIgnoreCase("Pending"))
            {
                drawable = this.fragment.clockIcon;
            }
            else
            {
                drawable = this.fragment.availableIcon;
            }

            holder.message.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            // The title icon reflects only the busy state of the first participant gathered above.
            holder.title.setCompoundDrawablesWithIntrinsicBounds(
              isBusy? this.fragment.busyIcon : this.fragment.availableIcon, null, null, null);

            // A timestamp of zero or less shows no date rather than a formatted one.
            if (lastMessage.timestamp > 0)
            {
                holder.date.setText(TimeUtils.formatDateShort(this.fragment.context, lastMessage.timestamp));
            }
            else
            {
                holder.date.setText("");
            }

            // These resets are needed because a recycled row may still show call UI from another
            // chat.
            holder.date.setVisibility(View.VISIBLE);
            holder.callIcon.setVisibility(View.GONE);
            holder.callProgress.setVisibility(View.GONE);

            // Call status appears only in one-to-one chats; when a status text is chosen it hides
            // the date, shows the call icon and overrides the preview text and icon, including any
            // draft.
            if (participantUris.size() == 1)
            {
                UserProfile participant = this.fragment.store.getUser(participantUris.get(0));
                VoiceCallManager vcm = VoiceCallManager.getInstance(this.fragment.context);
                boolean outbound = vcm.isActiveCallWith(participant);
                boolean active = vcm.isConnectedWith(participant);
                boolean isMute = vcm.isMuted();
                long time = vcm.getCallDuration();

                String statusText = null;
                if (outbound)
                {
                    holder.callProgress.setVisibility(View.VISIBLE);
                    // A call state equal to 2 shows the calling text; any other state while the
                    // call is active shows the connecting text.
                    if (vcm.getCallState() == 2)
                    {
                        statusText = this.fragment.context.getString(R.string.voicecall_status_calling);
                    }
                    else
                    {
                        statusText = this.fragment.context.getString(R.string.voicecall_status_connecting);
                    }

                } else if (active)
                {
                    holder.callProgress.setVisibility(View.GONE);
                    // A connected call shows its formatted duration, using the muted variant of
                    // the string when the microphone is muted.
                    statusText = this.fragment.context.getString(isMute? R.string.voicecall_status_duration_while_mute : R.string.voicecall_status_duration, ActivityUtils.formatDuration(time));
                }

                if (statusText != null)
                {
                    holder.date.setVisibility(View.GONE);
                    holder.callIcon.setVisibility(View.VISIBLE);
                    holder.message.setText(statusText);
                    holder.message.setCompoundDrawablesWithIntrinsicBounds(this.fragment.availableIcon, null, null, null);
                }
            }
        }
        else
        {
            // Invitation rows take their data from the group in dataStore, not from a
            // conversation.
            GroupConversation invitation = chatListItem.invitation;
            Group group = this.fragment.dataStore.getGroup(invitation.groupUri);

            Drawable chatPhoto = null;
            String groupPhotoPath = group.iconPath;
            // The group's icon file is tried first; an empty path or a file that cannot be decoded
            // leaves chatPhoto null, so the bundled group_icons entry at iconIndex is used.
            if (!groupPhotoPath.isEmpty())
            {
                chatPhoto = Drawable.createFromPath(groupPhotoPath);
            }
            if (chatPhoto == null)
            {
                TypedArray icons = this.fragment.getResources().obtainTypedArray(R.array.group_icons);
                chatPhoto = icons.getDrawable((int) group.iconIndex);
                // The TypedArray must be recycled once the drawable has been read from it.
                icons.recycle();
            }

            DrawableHolder photo = new DrawableHolder(chatPhoto);
            setPhotos(holder, 1, photo, null, null, null);

            holder.title.setText(
              this.fragment.getString(R.string.chats_group_chat_item_title, group.name, GroupTitleUtils.buildTitle(this.fragment.context, invitation)));
            holder.title.setCompoundDrawablesWithIntrinsicBounds(this.fragment.availableIcon, null, null, null);

            // The draft is looked up by the invitation uri and, when present, replaces the last
            // message text.
            String draft = this.fragment.dataStore.getDraft(invitation.uri);
            if (!TextUtils.isEmpty(draft))
            {
                holder.message.setText(draft);
            }
            else
            {
                holder.message.setText(invitation.lastMessage);
            }

            // Boldness follows the unread flag even when a draft is shown; only the message icon
            // is replaced by the draft icon afterwards.
            if (invitation.unread)
            {
                holder.message.setCompoundDrawablesWithIntrinsicBounds(this.fragment.unreadIcon, null, null, null);
                holder.title.setTypeface(null, Typeface.BOLD);
            }
            else
            {
                holder.message.setCompoundDrawablesWithIntrinsicBounds(this.fragment.readIcon, null, null, null);
                holder.title.setTypeface(null, Typeface.NORMAL);
            }

            if (!TextUtils.isEmpty(draft))
            {
                holder.message.setCompoundDrawablesWithIntrinsicBounds(this.fragment.draftIcon, null, null, null);
            }

            // A lastActivity of zero or less shows no date.
            if (invitation.lastActivity > 0)
            {
                holder.date.setText(TimeUtils.formatDateShort(this.fragment.context, invitation.lastActivity));
            }
            else
            {
                holder.date.setText("");
            }

            // Invitations never show call status, so the call views are hidden on every bind.
            holder.date.setVisibility(View.VISIBLE);
            holder.callIcon.setVisibility(View.GONE);
            holder.callProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public final View createView(int index, View view, ViewGroup viewGroup)
    {
        // The recycled view argument is ignored and a new row is inflated each time; passing the
        // parent with false gives the row layout params without attaching it.
        View convertView = LayoutInflater.from(Alaska.getInstance()).inflate(R.layout.list_item_chat, viewGroup, false);

        ChatViewHolder holder = new ChatViewHolder(this);
        holder.photoContainerLeft = (ViewGroup) convertView.findViewById(R.id.chat_photo_container_left);
        holder.photoLeftTop = (ObservingImageView) convertView.findViewById(R.id.chat_photo_left_top);
        holder.photoLeftBottom = (ObservingImageView) convertView.findViewById(R.id.chat_photo_left_bottom);
        holder.photoContainerRight = (ViewGroup) convertView.findViewById(R.id.chat_photo_container_right);
        holder.photoRightTop = (ObservingImageView) convertView.findViewById(R.id.chat_photo_right_top);
        holder.photoRightBottom = (ObservingImageView) convertView.findViewById(R.id.chat_photo_right_bottom);
        holder.participants = (TextView) convertView.findViewById(R.id.chat_photo_participants);
        holder.title = (InlineImageTextView) convertView.findViewById(R.id.chat_title);
        holder.message = (InlineImageTextView) convertView.findViewById(R.id.chat_message);
        holder.date = (TextView) convertView.findViewById(R.id.chat_date);
        holder.callIcon = (ImageView) convertView.findViewById(R.id.is_in_call_icon);
        holder.callProgress = (ProgressBar) convertView.findViewById(R.id.in_call_progress_chats_tab);
        // bindView depends on this tag being a ChatViewHolder and casts it back.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Shows each non-null slot and binds its image, hides each null one, and then hides a column
     * container only when nothing inside it is visible; e.g. six participants show "6" instead of
     * the right-bottom photo.
     */
    private static void setPhotos(
      ChatViewHolder holder,
      int participants,
      DrawableHolder photoLeftTop,
      DrawableHolder photoLeftBottom,
      DrawableHolder photoRightTop,
      DrawableHolder photoRightBottom)
    {
        if (photoLeftTop == null)
        {
            holder.photoLeftTop.setVisibility(View.GONE);
        }
        else
        {
            holder.photoLeftTop.setVisibility(View.VISIBLE);
            holder.photoLeftTop.setObservableImage(photoLeftTop);
        }
        if (photoLeftBottom == null)
        {
            holder.photoLeftBottom.setVisibility(View.GONE);
        }
        else
        {
            holder.photoLeftBottom.setVisibility(View.VISIBLE);
            holder.photoLeftBottom.setObservableImage(photoLeftBottom);
        }
        // The left container hides only when both of its photos are missing.
        holder.photoContainerLeft.setVisibility(photoLeftTop == null && photoLeftBottom == null? View.GONE : View.VISIBLE);

        if (photoRightTop == null)
        {
            holder.photoRightTop.setVisibility(View.GONE);
        }
        else
        {
            holder.photoRightTop.setVisibility(View.VISIBLE);
            holder.photoRightTop.setObservableImage(photoRightTop);
        }

        // With more than four participants the count replaces the last photo
        if (participants > 4)
        {
            holder.photoRightBottom.setVisibility(View.GONE);
            holder.participants.setText(Integer.toString(participants));
            holder.participants.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.participants.setVisibility(View.GONE);
            if (photoRightBottom == null)
            {
                holder.photoRightBottom.setVisibility(View.GONE);
            }
            else
            {
                holder.photoRightBottom.setVisibility(View.VISIBLE);
                holder.photoRightBottom.setObservableImage(photoRightBottom);
            }
        }
        // Reads back the visibilities just set, so the right column stays visible if the count
        // alone is shown.
        holder.photoContainerRight.setVisibility((
          holder.photoRightTop.getVisibility() == View.GONE &&
          holder.photoRightBottom.getVisibility() == View.GONE &&
          holder.participants.getVisibility() == View.GONE)?
          View.GONE : View.VISIBLE);
    }
}
