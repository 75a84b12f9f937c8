/*
 * Builds and fills a chat row showing a channel post shared into a conversation. createView
 * inflates the post layout and puts a click listener on the whole row; bind styles the bubble,
 * picks a status icon, then reads the post JSON from the message's context record and fills
 * sender, date, body, title, channel name, badge and an optional image. bind leaves postData,
 * postId and channelUri in package-visible fields that ChannelPostClickListener reads when the row
 * is tapped.
 */
package com.calvilio.ui.messages;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.calvilio.livelist.MessageTextFormatter;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.Message;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.app.ui.ChannelPostMessageView;
import com.app.ui.activities.ChatBubbleStyles;
import com.app.util.ImageLoader;
import com.app.util.ImageRequestFactory;
import com.app.util.StringUtils;
import com.app.util.TriState;
import com.calvilio.util.image.ImageUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChannelPostViewHolder implements MessageHolder
{
   private ChannelPostMessageView postView;
   private ImageView statusView;
   private TextView bodyView;
   private ImageLoader postImageLayout;

   /**
    * Set in bind only when the context record's state is YES, and read by the click listener;
    * before the first such bind postData is null and taps do nothing.
    */
   String postId;
   String channelUri;
   JSONObject postData;
   
   /**
    * Static fields are initialized when the class loads, before any instance exists, so
    * emptyMessage is ready here although it is declared below.
    */
   private ChatMessage message = emptyMessage;
   private final UserProfileManager dataStore;
   final Context context;
   private final ChatBubbleStyles activity;

   private View.OnTouchListener touchListener = null;
   private final MessageStyles styles;

   private static ChatMessage emptyMessage = new ChatMessage();
   
   public ChannelPostViewHolder(Context context, UserProfileManager dataStore, ChatBubbleStyles activity,
         View.OnTouchListener l, MessageStyles styles)
   {
      this.context = context;
      this.dataStore = dataStore;
      this.activity = activity;
      this.touchListener = l;
      this.styles = styles;
   }

   @Override
   public final View createView(LayoutInflater inflater, ViewGroup parent)
   {
      View view = inflater.inflate(R.layout.list_item_message_channel_post, parent, false);
      this.postView = (ChannelPostMessageView) view;
      // The status and body views are looked up inside the post view, which is the inflated root
      // itself.
      this.statusView = (ImageView) this.postView.findViewById(R.id.message_status);
      this.bodyView = (TextView) this.postView.findViewById(R.id.message_body);
      this.bodyView.setOnTouchListener(this.touchListener);

      View.OnClickListener openListener = new ChannelPostClickListener(this);
      this.postView.setOnClickListener(openListener);
      return view;
   }

   @Override
   public final void bind(final MessageItem2 item, boolean closed)
   {
      this.message = item.message;
      BubbleStyler.applySharedBubbleBackground(this.postView, item);

      // Reset on each bind so a recycled row drops the previous post's image loader.
      this.postImageLayout = null;
      if (this.statusView != null)
      {
         Drawable drawable = null;
         // Same icon rules as the other holders: for example an outgoing Read message shows
         // readIcon when closed and readReceiptIcon when open.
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
         this.statusView.setImageDrawable(drawable);
      }

      // The context record is fetched by textMessageContextId; sender and date are set whatever
      // its state.
      Message systemMessage = this.dataStore.getTextMessageContext(item.message.textMessageContextId);
      ChatMessage textMessage = item.message;
      UserProfile contact = this.dataStore.getUserProfile(textMessage.senderUri);
      this.postView.setSenderText(MessageTextFormatter.getDisplayName2(contact));
      this.postView.setDateText(textMessage.timestamp);
      // Post fields, image and texts are filled only when the context record's state is YES.
      if (systemMessage.state == TriState.YES)
      {
         this.postData = systemMessage.sharedChannelPost;
         // optString returns an empty string for a missing key, so channelUri and postId are never
         // null after this.
         this.channelUri = this.postData.optString("channelUri");
         this.postId = this.postData.optString("postId");
         // A present sharedText key is shown even when its value is empty; only an absent key
         // shows the default body.
         if (this.postData.has("sharedText"))
         {
            this.postView.setBodyText(this.postData.optString("sharedText"));
         }
         else
         {
            this.postView.showDefaultMessageBody();
         }
         String channelName = this.postData.optString("channelDisplayName");
         // A missing or non-array postImages value gives null, which leaves the list empty and
         // hides the image view below.
         JSONArray rawImageArray = this.postData.optJSONArray("postImages");
         ArrayList<JSONObject> postImages = new ArrayList<JSONObject>();
         int displaySize = 0;
         if (rawImageArray != null)
         {
            displaySize = rawImageArray.length();
            for (int index = 0; index < displaySize; index++)
            {
               // optJSONObject gives null for an entry that is not an object, and that null is
               // added to the list too.
               postImages.add(rawImageArray.optJSONObject(index));
            }
         }
         String text = this.postData.optString("postContent");
         String title = this.postData.optString("postTitle");
         boolean verified = this.postData.optBoolean("channelBadge", false);
         if (postImages.size() > 0)
         {
            this.postImageLayout = ImageRequestFactory.create(postImages, this.channelUri, this.postId);
            this.postView.getChannelPostImage().setVisibility(View.VISIBLE);
            this.postView.getChannelPostImage().setLimitedLengthAnimation(false);
            int width = this.postImageLayout.width;
            int height = this.postImageLayout.height;
            // The height is capped at the device's bitmap limit and the width scaled by the same
            // ratio: with a limit of 4096 and a 1000 by 8192 image, ratio is 0.5, so width 500 and
            // height 4096; the width alone is never capped.
            int bitmapLimit = ImageUtils.getMaxBitmapDimension(this.context);
            // Scale the width down when the height exceeds the bitmap limit
            if (height > bitmapLimit)
            {
               double ratio = (double) bitmapLimit / this.postImageLayout.height;
               width = (int) Math.ceil(ratio * this.postImageLayout.width);
               height = bitmapLimit;
            }
            // The image loads at the possibly scaled size, not the loader's raw width and height.
            this.postImageLayout.load(this.postView.getChannelPostImage(), null, width, height, true);
         }
         else
         {
            this.postView.getChannelPostImage().setVisibility(View.GONE);
         }
         this.postView.setChannelPostText(text);
         // A blank title hides the title view, but its text is still set on the next line.
         this.postView.setChannelPostTitleVisibility((StringUtils
               .isBlank(title)) ? View.GONE : View.VISIBLE);
         this.postView.setChannelPostTitleText(title);
         this.postView.setChannelNameText(channelName);
         this.postView.setChannelVerified(verified);
      }
   }
}
