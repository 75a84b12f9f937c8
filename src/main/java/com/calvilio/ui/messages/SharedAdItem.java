/*
 * Builds and fills the list row for a message that shares a sponsored offer. createView inflates
 * the layout, sizes the ad image through AdHelper and makes the whole row clickable through
 * SharedAdClickListener. bind sets the bubble, status icon, date, sender and optional body text.
 * It then restarts SharedAdRefresher, which fills the ad container from the offer named by
 * message.adId. openAd is the click path to SponsoredAdActivity. The refresher, the click handler
 * and bind all share the message field.
 */
package com.calvilio.ui.messages;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.UserProfile;
import com.calvilio.livelist.MessageTextFormatter;
import com.belralio.sponsor.AdHelper;
import com.belralio.sponsor.RequestFactory;
import com.belralio.sponsor.Offer;
import com.app.observable.BackgroundTask;
import com.app.ui.InlineImageTextView;
import com.app.ui.LinkifyTextView;
import com.app.ui.ObservingImageView;
import com.app.ui.activities.AdAction;
import com.app.ui.activities.ChatBubbleStyles;
import com.app.ui.activities.SponsoredAdActivity;
import com.app.util.TimeUtils;
import com.app.util.TriState;
import com.calvilio.util.image.ImageWorker;

public final class SharedAdItem implements MessageHolder
{
    /**
     * Static and shared by every item, so message is never null before the first bind.
     */
    private static ChatMessage placeholderMessage = new ChatMessage();
    final Context context;
    ChatMessage message = SharedAdItem.placeholderMessage;
    TextView sponsorNameView;
    TextView headerView;
    LinkifyTextView descriptionView;
    ObservingImageView adImage;
    RelativeLayout adContainer;
    private TextView senderView;
    ImageView statusIcon;
    private TextView dateView;
    private InlineImageTextView bodyView;
    private final MessageStyles iconSet;
    /**
     * Gates the click handler and also decides, in bind, which set of icons the status is mapped
     * to.
     */
    final boolean showAds;
    final ImageWorker imageLoader;
    private final ChatBubbleStyles conversation;
    private View rootView;
    /**
     * Holds this item as its owner and reads its message, views and imageLoader when it runs.
     */
    private final BackgroundTask refresher = new SharedAdRefresher(this);
    
    // opens the sponsored ad screen while the offer is loaded, unexpired and has an interstitial
    static void openAd(SharedAdItem item)
    {
        Offer offer = Alaska.getSponsorService().getOffer(item.message.adId);
        if (offer.state == TriState.YES) {
            // expiryTime is compared with the current time in whole seconds, and equal values
            // count as expired. An expiry of 1000 is expired at second 1000 but not at second 999.
            boolean expired = offer.expiryTime > (System.currentTimeMillis() / 1000L) ? false : true;
            if (!expired && offer.interstitial != null) {
                Intent intent = new Intent(item.context, SponsoredAdActivity.class);
                intent.putExtra("sponsored_ad_id", item.message.adId);
                AdAction.CHAT.writeTo(intent);
                item.context.startActivity(intent);
                // The Opened tracking request goes out only after the activity has been started.
                Alaska.getSponsorService().send(RequestFactory.trackRequest("Opened", "Banner", offer.id));
            }
        }
    }
    
    public SharedAdItem(Context context, boolean showAds, ImageWorker offerImageWorker,
            ChatBubbleStyles chatBubbleStyles,
            MessageStyles messageIcons)
    {
        this.context = context;
        this.showAds = showAds;
        this.conversation = chatBubbleStyles;
        this.iconSet = messageIcons;
        this.imageLoader = offerImageWorker;
    }
    
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent)
    {
        View inflated = inflater.inflate(R.layout.list_item_message_sharedad, parent, false);
        senderView = (TextView)inflated.findViewById(R.id.message_sender);
        statusIcon = (ImageView)inflated.findViewById(R.id.message_status);
        dateView = (TextView)inflated.findViewById(R.id.message_date);
        bodyView = (InlineImageTextView)inflated.findViewById(R.id.message_body);
        sponsorNameView = (TextView)inflated.findViewById(R.id.message_sharedad_sponsorname);
        headerView = (TextView)inflated.findViewById(R.id.message_sharedad_header);
        descriptionView = (LinkifyTextView)inflated.findViewById(R.id.message_sharedad_description);
        adImage = (ObservingImageView)inflated.findViewById(R.id.message_adImage);
        AdHelper.applyAdImageLayout(context, adImage.getLayoutParams());
        adContainer = (RelativeLayout)inflated.findViewById(R.id.ad_container);
        rootView = inflated;
        
        // The listener sits on the root view, so a tap anywhere on the row goes through the
        // showAds check.
        rootView.setOnClickListener(new SharedAdClickListener(this));
        return inflated;
    }
    
    @Override
    public final void bind(MessageItem2 messageItem, boolean selected)
    {
        this.message = messageItem.message;
        // The profile comes from the global Alaska manager rather than from a store passed to the
        // constructor.
        UserProfile profile = Alaska.getUserProfileManager().getUserProfile(this.message.senderUri);
        View rootView = this.rootView;
        
        BubbleStyler.applySharedBubbleBackground(rootView, messageItem);
        Drawable icon = null;
        
        // With showAds true, only read or unread is chosen. Otherwise statuses map as for outgoing
        // location rows. An unknown status or a selected Failed one leaves icon null, which clears
        // the view's drawable. status is dereferenced directly, so it must not be null here.
        if (showAds) {
            if (this.message.status.equalsIgnoreCase("Read")) {
                icon = iconSet.readIcon;
            } else {
                icon = iconSet.unreadIcon;
            }
        } else if (this.message.status.equalsIgnoreCase("Pending")) {
            icon = iconSet.pendingIcon;
        } else if (this.message.status.equalsIgnoreCase("Sending")) {
            icon = iconSet.sendingIcon;
        } else if (this.message.status.equalsIgnoreCase("Sent")) {
            icon = iconSet.sentIcon;
        } else if (this.message.status.equalsIgnoreCase("Read")) {
            if (selected) {
                icon = iconSet.readIcon;
            } else {
                icon = iconSet.readReceiptIcon;
            }
        } else if (this.message.status.equalsIgnoreCase("Delivered")) {
            if (selected) {
                icon = iconSet.unreadIcon;
            } else {
                icon = iconSet.deliveredIcon;
            }
        } else if (this.message.status.equalsIgnoreCase("Failed")) {
            if (!selected) {
                icon = iconSet.failIcon;
            }
        }
        
        statusIcon.setImageDrawable(icon);
        dateView.setText(TimeUtils.formatDateShort(context, this.message.timestamp));
        senderView.setText(MessageTextFormatter.getDisplayName2(profile));
        
        if (this.bodyView != null) {
            // Null or empty text hides the body; otherwise the body's color comes from
            // iconSet.contentColor.
            if (TextUtils.isEmpty(this.message.messageText)) {
                bodyView.setVisibility(View.GONE);
            } else {
                bodyView.setVisibility(View.VISIBLE);
                bodyView.setTextColor(this.iconSet.contentColor);
                bodyView.setText(this.message.messageText);
            }
        }
        // Stopped and started on every bind; its run reads owner.message, which now holds the
        // message just set.
        this.refresher.stop();
        this.refresher.start();
    }
}
