/*
 * Shows a sticker message as a row with a status icon, date, sender name and the sticker image, or
 * a placeholder. createView inflates an incoming or outgoing layout, caches the child views and
 * attaches a StickerClickListener. bind stores the bound message in a field that
 * createPlaceholderSticker and StickerDetailsTask read later. Until the first bind, that field is
 * a shared empty ChatMessage. openStickerDetails hands this item to a StickerDetailsTask, which
 * looks up the sticker and its image and opens the details screen.
 */
package com.calvilio.ui.messages;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.AppLogger;
import com.app.R;
import com.app.observable.ItemList;
import com.calvilio.livelist.MessageTextFormatter;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.Sticker;
import com.calvilio.request.StickerImage;
import com.calvilio.request.StickerImageFilter;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.app.ui.ObservingImageView;
import com.app.util.TimeUtils;
import com.app.util.TriState;
import com.calvilio.util.image.ImageWorker;
import com.google.common.base.Optional;

import java.util.List;

public class StickerItem implements MessageHolder {
    final Context context;
    final boolean isIncoming;
    final UserProfileManager dataStore;
    private final ImageWorker imageLoader;
    private final MessageStyles styles;

    private View itemView;
    private TextView senderView;
    ImageView statusView;
    private TextView dateView;
    private ObservingImageView stickerView;

    /**
     * Starts as a shared empty message and is replaced on each bind.
     */
    ChatMessage message = emptyMessage;
    private static ChatMessage emptyMessage = new ChatMessage();
    /**
     * May be null, in which case clicks are only logged.
     */
    StickerClickCallback clickCallback = null;

    public StickerItem(Context context, boolean isIncoming, UserProfileManager dataStore,
                       ImageWorker imageLoader, StickerClickCallback clickCallback, MessageStyles styles) {
        this.context = context;
        this.isIncoming = isIncoming;
        this.dataStore = dataStore;
        this.imageLoader = imageLoader;
        this.clickCallback = clickCallback;
        this.styles = styles;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view;
        if (isIncoming) {
            view = inflater.inflate(R.layout.list_item_message_sticker_incoming, parent, false);
        } else {
            view = inflater.inflate(R.layout.list_item_message_sticker_outgoing, parent, false);
        }

        senderView = (TextView) view.findViewById(R.id.message_sender);
        statusView = (ImageView) view.findViewById(R.id.message_status);
        dateView = (TextView) view.findViewById(R.id.message_date);
        stickerView = (ObservingImageView) view.findViewById(R.id.message_sticker);
        stickerView.setOnClickListener(new StickerClickListener(this));

        this.itemView = view;
        return view;
    }

    // Opens the details of this sticker from a background task
    public void openStickerDetails(Activity callingActivity, boolean attemptPurchaseOnOpen) {
        // Runs a StickerDetailsTask for this item's current message; a null activity starts the
        // screen without a result.
        new StickerDetailsTask(this, callingActivity, attemptPurchaseOnOpen).start();
    }

    @Override
    public void bind(MessageItem2 messageItem, boolean isIncoming) {
        message = messageItem.message;
        Drawable icon = null;
        // The status mapping is close to MessageItem.getIconKey but has no broadcast or ping
        // cases. An outgoing "Delivered" bound with isIncoming true gets unreadIcon. An unmatched
        // status leaves icon null, which clears the status view.
        if (message.incoming) {
            if (message.status.equalsIgnoreCase("Read")) {
                icon = styles.readIcon;
            } else {
                icon = styles.unreadIcon;
            }
        } else {

            if (message.status.equalsIgnoreCase("Pending")) {
                icon = styles.pendingIcon;
            } else if (message.status.equalsIgnoreCase("Sending")){
                icon = styles.sendingIcon;
            } else if (message.status.equalsIgnoreCase("Sent")) {
                icon = styles.sentIcon;
            } else if (message.status.equalsIgnoreCase("Read")) {
                if (isIncoming) {
                    icon = styles.readIcon;
                } else {
                    icon = styles.readReceiptIcon;
                }
            } else if (message.status.equalsIgnoreCase("Delivered")) {
                if (isIncoming) {
                    icon = styles.unreadIcon;
                } else {
                    icon = styles.deliveredIcon;
                }
            } else if (message.status.equalsIgnoreCase("Failed")) {
                if (!isIncoming) {
                    icon = styles.failIcon;
                }
            }
        }

        statusView.setImageDrawable(icon);

        dateView.setText(TimeUtils.formatDateShort(context, message.timestamp));

        final UserProfile userProfile = dataStore.getUser(message.senderUri);
        senderView.setText(MessageTextFormatter.getDisplayName2(userProfile));

        String url = "";
        // The url stays empty when the message has no sticker id or the sticker's state is not
        // YES; an empty url shows the placeholder thumbnail.
        if (!message.stickerId.isEmpty()){
            final Sticker sticker = dataStore.getSticker(message.stickerId);
            if(sticker.exists == TriState.YES){
                url = sticker.imageUrl;
                if(url.isEmpty()) {
                    // Fall back to the smallest known image of the sticker
                    url = createPlaceholderSticker().url;
                }
            }
        }

        if (url.isEmpty()){
            stickerView.setImageResource(R.drawable.sticker_placeholder_thumbnail);
        } else {
            imageLoader.loadImage(url, stickerView);
        }
    }

    // Returns the sticker's image with the smallest size, or a placeholder in the MAYBE state
    // while the images are still pending or when none are found.
    StickerImage createPlaceholderSticker() {
        StickerImage placeholder = new StickerImage();
        placeholder.setState(TriState.MAYBE);
        StickerImageFilter filter = new StickerImageFilter();
        filter.stickerId = Optional.of(message.stickerId);
        // Requires dataStore to be a ChatDataService; any other UserProfileManager throws
        // ClassCastException here.
        ChatDataService chatDataService = (ChatDataService) dataStore;
        ItemList stickerImages = chatDataService.findStickerImages(filter);

        StickerImage sticker;
        // While the image lookup is pending, the MAYBE placeholder is returned, which
        // StickerDetailsTask treats as not yet ready.
        if (stickerImages.isPending()) {
            sticker = placeholder;
        } else {
            sticker = null;
            for (StickerImage si : (List<StickerImage>) stickerImages.get()) {
                // Sizes are parsed as longs and the smallest wins; on a tie the first one stays.
                // For example, sizes "512", "128" and "256" pick the 128 image. A size string that
                // is not a number throws NumberFormatException.
                if ((sticker == null) || (Long.parseLong(sticker.size) > Long.parseLong(si.size))) {
                    sticker = si;
                }
            }
            // A finished lookup with no images also returns the MAYBE placeholder, after logging a
            // warning.
            if (sticker == null) {
                AppLogger.logWarningMessage("No StickerImage found for stickerId " + message.stickerId);
                sticker = placeholder;
            }
        }
        return sticker;
    }
}
