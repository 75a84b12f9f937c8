/*
 * Builds and fills a chat row for a message tied to a context record such as an avatar, new
 * contact or display-name change. The incoming flag chosen at construction picks the layout and
 * decides whose avatar the context photo shows. createView caches the child views, most of which
 * are null-checked before use, and bind fills them from the message, its sender, the signed-in
 * user and the context record fetched from the data store. bind also applies the item's
 * hideDetails flag to the photo, sender and date.
 */
package com.calvilio.ui.messages;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.livelist.MessageTextFormatter;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.Message;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.app.ui.InlineImageTextView;
import com.app.ui.ObservingImageView;
import com.app.ui.activities.ChatBubbleStyles;
import com.app.util.TimeUtils;
import com.app.util.TriState;

public class MessageWithContextViewHolder implements MessageHolder
{
   private ImageView statusView;
   private InlineImageTextView bodyView;
   private ObservingImageView photoView;
   private TextView senderView;
   private TextView dateView;
   private ObservingImageView contextPhotoView;
   private InlineImageTextView contextLabelView;

   /**
    * Set by createView and used by bind for the bubble background.
    */
   private View rootView = null;

   private final boolean incoming;
   private final UserProfileManager dataStore;
   private final Context context;
   private final MessageStyles styles;
   private final ChatBubbleStyles activity;
   private final View.OnTouchListener touchListener;
   /**
    * Profile id whose avatar an outgoing row shows for an Avatar context.
    */
   private final String peerId;
   /**
    * When false the sender photo is hidden and hideDetails leaves the photo alone.
    */
   private final boolean showPhoto;

   public MessageWithContextViewHolder(Context context, boolean incoming, UserProfileManager dataStore,
         MessageStyles styles, ChatBubbleStyles activity, View.OnTouchListener touchListener, String peerId,
         boolean showPhoto)
   {
      this.incoming = incoming;
      this.dataStore = dataStore;
      this.context = context;
      this.styles = styles;
      this.activity = activity;
      this.touchListener = touchListener;
      this.peerId = peerId;
      this.showPhoto = showPhoto;
   }

   @Override
   public final View createView(LayoutInflater inflater, ViewGroup parent)
   {
      View view = null;
      // The flag picks between the outgoing and incoming layouts; both are read through the same
      // view ids.
      if (!incoming)
      {
         view = inflater.inflate(R.layout.list_item_message_with_context_outgoing, parent, false);

      }
      else
      {
         view = inflater.inflate(R.layout.list_item_message_with_context_incoming, parent, false);
      }
      this.photoView = (ObservingImageView) view.findViewById(R.id.message_photo);
      this.senderView = (TextView) view.findViewById(R.id.message_sender);
      this.dateView = (TextView) view.findViewById(R.id.message_date);
      this.statusView = (ImageView) view.findViewById(R.id.message_status);
      this.bodyView = (InlineImageTextView) view.findViewById(R.id.message_body);
      this.bodyView.setOnTouchListener(touchListener);
      this.contextPhotoView = (ObservingImageView) view.findViewById(R.id.message_context_photo);
      this.contextLabelView = (InlineImageTextView) view.findViewById(R.id.message_context_label);
      this.rootView = view;
      return view;
   }

   @Override
   public final void bind(MessageItem2 item, boolean closed)
   {
      // The background is applied even when the message's verdict is not YES and the rest of bind
      // is skipped.
      BubbleStyler.applyBubbleBackground(rootView, this.activity, item, closed);
      ChatMessage message = item.message;
      // Non-existent messages have their own item type.
      if (message.verdict != TriState.YES)
      {
         AppLogger.logDebug("Shouldn't ever get here. Nonexistent messages have their own item type.");
      }
      else
      {
        // The sender profile feeds both the photo and the name.
        UserProfile senderUser = this.dataStore.getUserProfile(message.senderUri);
         
         // Figure out which account the current user is logged in as.
         UserProfile myUser = this.dataStore.getSelfContact();
         
         // One context record drives both the context photo and the label text below.
         Message contextMessage = this.dataStore.getTextMessageContext(message.textMessageContextId);

         if (this.photoView != null)
         {
            if (this.showPhoto)
            {
               this.photoView.setVisibility(View.VISIBLE);
               this.photoView.setAnimationAllowed(false);
               // The sender's avatar is fetched by uri and avatarHash.
               this.photoView.setObservableImage(this.dataStore.fetchConversation(senderUser.uri, senderUser.avatarHash));
            }
            else
            {
               this.photoView.setVisibility(View.GONE);
            }
         }

         if (this.senderView != null)
         {
            this.senderView.setText(MessageTextFormatter.getDisplayName2(senderUser));
         }

         // The type is parsed once here and used only for the ping check.
         MessageType messageType = MessageType.fromValue(message.type);

         if (this.statusView != null)
         {
            String memoryCacheKey = MessageItem.getIconKey(closed, message);
            this.statusView.setImageDrawable(this.styles.getIconBackground(memoryCacheKey));
            // Remember which icon is shown.
            this.statusView.setTag(memoryCacheKey);
         }

         if (this.bodyView != null)
         {
            // A PING message shows a fixed string in the ping color instead of its text; every
            // other type shows messageText in the content color.
            if (MessageType.PING.equals(messageType))
            {
               this.bodyView.setTextColor(this.styles.pingColor);
               this.bodyView.setText(this.context.getString(R.string.conversation_ping));
            }
            else
            {
               this.bodyView.setTextColor(this.styles.contentColor);
               this.bodyView.setText(message.messageText);
            }
         }
         
         // A timestamp of 0 or less clears the date text, so a recycled view shows no earlier
         // date.
         if (this.dateView != null && message.timestamp > 0)
         {
            // Runs only when the timestamp is above 0; other timestamps fall to the branch that
            // clears the text.
            this.dateView.setText(TimeUtils.formatDateShort(context, message.timestamp));
         }
         else if (this.dateView != null)
         {
            this.dateView.setText("");
         }
         
         if (this.contextPhotoView != null)
         {
            // Only an Avatar context sets an image; its visibility is set in the label block
            // below.
            if ("Avatar".equals(contextMessage.type))
            {
            	// Incoming: show the current user's avatar
            	if (this.incoming)
            	{
            		// For an incoming message the avatar shown is the signed-in user's, found with
            		// getSelfContact.
            		this.contextPhotoView.setObservableImage(this.dataStore.fetchConversation(myUser.uri, myUser.avatarHash));
            	}
            	// otherwise the avatar of the person you are talking to.
            	else
            	{
            		UserProfile outgoingUserProfile = this.dataStore.getUserProfile(this.peerId);
            		this.contextPhotoView.setObservableImage(this.dataStore.fetchConversation(outgoingUserProfile.uri, outgoingUserProfile.avatarHash));
            	}
               
               // Avatar context images do not use limited-length animation.
               this.contextPhotoView.setLimitedLengthAnimation(false);
            }
         }
                 
         
         if (this.contextLabelView != null)
         {
            // The label always starts in the content color; part of it is recolored blue below.
            this.contextLabelView.setTextColor(this.styles.contentColor);
            
            SpannableString spannableAction;
            if ("Avatar".equals(contextMessage.type))
            {
            	// Show the avatar picture
            	this.contextPhotoView.setVisibility(View.VISIBLE);
               
               // Each known context type sets the context photo's visibility in its branch; the
               // final fallback branch leaves visibility as it was and uses an empty action.
               spannableAction = new SpannableString(this.context.getString(R.string.message_with_context_avatar));
            }
            else if ("NewContact".equals(contextMessage.type))
            {
               this.contextPhotoView.setVisibility(View.GONE);
               
               spannableAction = new SpannableString(this.context.getString(R.string.message_with_context_new_contact));
            }
            else if ("NowPlayingMessage".equals(contextMessage.type))
            {
               this.contextPhotoView.setVisibility(View.GONE);
               
               spannableAction = new SpannableString(this.context.getString(R.string.message_with_context_now_playing));
            }
            else if ("DisplayName".equals(contextMessage.type))
            {
               this.contextPhotoView.setVisibility(View.GONE);
               
               spannableAction = new SpannableString(this.context.getString(R.string.message_with_context_display_name));
            }
            else if ("RealtimeLocation".equals(contextMessage.type))
            {
               this.contextPhotoView.setVisibility(View.GONE);
               
               spannableAction = new SpannableString(this.context.getString(R.string.briroto_sent));
            }
            else if ("PersonalMessage".equals(contextMessage.type))
            {
               this.contextPhotoView.setVisibility(View.GONE);
               
               spannableAction = new SpannableString(this.context.getString(R.string.message_with_context_personal_message));
            }
            else
            {
               spannableAction = new SpannableString("");
            }
            
            // The sentence is action, a space, then the content, and the blue span runs from the
            // end of the action to the end: for an action of length 10 and content of length 5 the
            // sentence has length 16 and characters 10 to 16 are blue, so an empty action makes
            // the whole sentence blue.
            SpannableString subContent = new SpannableString(contextMessage.content);
            SpannableString spannableSentence = new SpannableString(TextUtils.concat(spannableAction, " ", subContent));
            ForegroundColorSpan blue = new ForegroundColorSpan(Color.BLUE);
            spannableSentence.setSpan(blue, spannableAction.length(), spannableSentence.length(), 0);
            this.contextLabelView.setText(spannableSentence, TextView.BufferType.SPANNABLE);
         }
         
         // Hide sender details when the item asks for it.
         if (this.photoView != null && this.senderView != null && this.dateView != null)
         {
            // This runs only when the photo, sender and date views all exist; otherwise their
            // visibility is left unchanged.
            if (item.hideDetails == true)
            {
               // Keep the photo in the layout but collapse its height.
               if(this.showPhoto)
               {
                  this.photoView.setVisibility(View.INVISIBLE);
                  RelativeLayout.LayoutParams photoParams = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                  // INVISIBLE keeps the photo's width in the layout while zero height removes its
                  // vertical space.
                  photoParams.height = 0;
                  this.photoView.setLayoutParams(photoParams);
               }

               this.senderView.setVisibility(View.GONE);
               this.dateView.setVisibility(View.GONE);
               
            }
            else
            {
               // The height is restored on every visible bind because a recycled row may still
               // hold the zero height set above.
               if(this.showPhoto)
               {
                  this.photoView.setVisibility(View.VISIBLE);
                  RelativeLayout.LayoutParams photoParams = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                  // getDimension returns pixels as a float, and the cast drops any fraction.
                  photoParams.height = (int)(context.getResources().getDimension(R.dimen.conversation_chat_bubble_avatar_size));
                  this.photoView.setLayoutParams(photoParams);
               }
               this.senderView.setVisibility(View.VISIBLE);
               this.dateView.setVisibility(View.VISIBLE);
            }
         }
      }
   }
}
