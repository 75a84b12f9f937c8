/*
 * Builds and fills a chat row that shows a channel invitation. createView inflates the invite
 * layout, caches its child views and wires the preview button and a one-shot layout listener; bind
 * then styles the bubble, picks a status icon from the message's direction, status and the closed
 * flag, and fills the invite view from the sender profile, the invitation and the channel fetched
 * from the data store. The bound message sits in a package-visible field, so the join and preview
 * listeners act on whichever message was bound last.
 */
package com.calvilio.ui.messages;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.calvilio.livelist.MessageTextFormatter;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.ChannelInvitation;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.app.ui.ChannelInviteMessageView;
import com.app.ui.ObservingImageView;
import com.app.ui.activities.ChatBubbleStyles;
import com.app.util.StringUtils;
import com.app.util.TriState;

public class ChannelInviteViewHolder implements MessageHolder
{
   ImageView statusView;
   ObservingImageView avatarView;
   TextView inviteStatusView;
   Button joinButton;
   Button previewButton;
   private TextView bodyView;
   private ChannelInviteMessageView inviteView;

   /**
    * Shared placeholder so message is never null before the first bind.
    */
   private static ChatMessage emptyMessage = new ChatMessage();

   ChatMessage message = emptyMessage;
   final private UserProfileManager dataStore;
   final private Context context;
   final private ChatBubbleStyles activity;
   /**
    * Read by the join and preview listeners when their buttons are tapped.
    */
   final ItemActionListener actions;

   private View.OnTouchListener touchListener = null;
   private final MessageStyles styles;

   public ChannelInviteViewHolder(Context context, UserProfileManager dataStore,
         ChatBubbleStyles activity, ItemActionListener action, View.OnTouchListener l,
         MessageStyles styles)
   {
      this.context = context;
      this.dataStore = dataStore;
      this.activity = activity;
      this.actions = action;
      this.touchListener = l;
      this.styles = styles;
   }

   @Override
   public final View createView(LayoutInflater inflater, ViewGroup parent)
   {
      View view = inflater.inflate(R.layout.list_item_message_channel_invite, parent, false);

      this.statusView = (ImageView) view.findViewById(R.id.message_status);
      this.bodyView = (TextView) view.findViewById(R.id.message_body);
      this.bodyView.setOnTouchListener(this.touchListener);
      this.avatarView = (ObservingImageView) view.findViewById(R.id.channel_avatar);
      // The avatar view is looked up by id and may be absent, so animation is turned off only when
      // it was found.
      if(this.avatarView != null)
      {
         this.avatarView.setAnimationAllowed(false);
      }
      this.inviteStatusView = (TextView) view.findViewById(R.id.invite_status);
      this.joinButton = (Button) view.findViewById(R.id.invite_join);
      this.previewButton = (Button) view.findViewById(R.id.invite_preview);
      
      this.previewButton.setOnClickListener(new ChannelInvitePreviewListener(this));
      // The layout's root view itself is cast, so that root must be a ChannelInviteMessageView.
      this.inviteView = (ChannelInviteMessageView) view;
      view.getViewTreeObserver().addOnGlobalLayoutListener(new ChannelInviteLayoutListener(this, view)); 
       return view;
   }

   @Override
   public final void bind(final MessageItem2 item, boolean closed)
   {
      // Stored before anything else so the listeners created in createView act on this item's
      // message.
      this.message = item.message;
      BubbleStyler.applyBubbleBackground(this.inviteView, this.activity, item, closed);

      if (this.statusView != null)
      {
         Drawable drawable = null;
         // Incoming messages use two icons: status Read, in any letter case, gives readIcon and
         // every other status gives unreadIcon.
         if (this.message.incoming)
         {
            if (this.message.status.equalsIgnoreCase("Read"))
            {
               drawable = this.styles.readIcon;
            }
            else
            {
               drawable = this.styles.unreadIcon;
            }
         }
         else
         {
            // Outgoing statuses are matched ignoring case, and the closed flag changes three of
            // them: for example Delivered gives unreadIcon when closed and deliveredIcon when
            // open, while Failed gives no icon when closed.
            if (this.message.status.equalsIgnoreCase("Pending"))
            {
               drawable = this.styles.pendingIcon;
            }
            else if (this.message.status.equalsIgnoreCase("Sending"))
            {
               drawable = this.styles.sendingIcon;
            }
            else if (this.message.status.equalsIgnoreCase("Sent"))
            {
               drawable = this.styles.sentIcon;
            }
            else if (this.message.status.equalsIgnoreCase("Read"))
            {
               if (closed)
               {
                  drawable = this.styles.readIcon;
               }
               else
               {
                  drawable = this.styles.readReceiptIcon;
               }
            }
            else if (this.message.status.equalsIgnoreCase("Delivered"))
            {
               if (closed)
               {
                  drawable = this.styles.unreadIcon;
               }
               else
               {
                  drawable = this.styles.deliveredIcon;
               }
            }
            else if (this.message.status.equalsIgnoreCase("Failed"))
            {
               if (!closed)
               {
                  drawable = this.styles.failIcon;
               }
            }
         }
         // A status matching no branch leaves drawable null, which clears the image so a recycled
         // row shows no earlier icon.
         this.statusView.setImageDrawable(drawable);
      }

      ChatMessage textMessage = item.message;
      // Messages without an invitation id return here, after the bubble and status icon are set
      // but before any sender, date or invite text is written.
      if(TextUtils.isEmpty(textMessage.channelInvitationId))
      {
         return;
      }
      UserProfile contact = this.dataStore.getUserProfile(textMessage.senderUri);
      this.inviteView.setSenderText(MessageTextFormatter.getDisplayName2(contact));
      this.inviteView.setDateText(textMessage.timestamp);
      ChannelInvitation invitation = this.dataStore.getChannelInvitation(textMessage.channelInvitationId);
      // Only an invitation whose state is YES is shown in detail; any other state falls back to
      // the invite view's own bind with the data store.
      if (invitation.state == TriState.YES)
      {
         this.inviteView.setBodyText(invitation.inviteMessage);

         ChannelDetails channel = this.dataStore.getChannel(invitation.channelUri);
         if (channel.triState == TriState.YES)
         {
            // A new join listener is made on each bind so a tap uses this channel's minAge.
            this.joinButton.setOnClickListener(new ChannelInviteJoinListener(this, channel)); 
            // A blank display name falls back to the channel's pin.
            this.inviteView.setChanneNameText((StringUtils.isBlank(channel.displayName) ? channel.pin : channel.displayName));
            this.inviteView.setChanneDescriptionText(channel.description);
            this.inviteView.setChannelAvatar(this.dataStore.fetchMessageConversation(channel));
            // For an incoming invite the status text is cleared; a restricted channel gets the
            // restricted state, otherwise setInviteeState is true when the invite was Accepted or
            // the user already owns or subscribes to the channel.
            if (invitation.incoming)
            {
               this.inviteView.setInviteStatusText("");
               if(channel.isRestricted)
               {
                  this.inviteView.setInviteeRestritedState();
               }
               else
               {
                  this.inviteView.setInviteeState((invitation.status.equals("Accepted") || channel.isOwner || channel.isSubscriber));
               }
            }
            else
            {
               // For an outgoing invite the status is matched case-sensitively: Error and Accepted
               // get their own strings, and any other value shows as pending.
               this.inviteView.setInviteStatusText((invitation.status.equals("Error"))
                     ? R.string.channel_invite_status_error
                     : (invitation.status.equals("Accepted"))
                           ? R.string.channel_invite_status_accepted
                           : R.string.channel_invite_status_pending);
               this.inviteView.setInviterState();
            }
         }
         else
         {
             // A channel whose triState is not YES gets the same fallback as an unresolved
             // invitation.
             this.inviteView.bind(this.dataStore);
         }
      }
      else
      {
         this.inviteView.bind(this.dataStore);
      }
   }
}
