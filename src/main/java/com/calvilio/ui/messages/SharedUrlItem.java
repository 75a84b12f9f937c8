/*
 * Fills a row for a message that shares a linked file. The row shows the sender, the body, the
 * date and a context area with a thumbnail, file name and size. Those three come from the
 * sharedUrl JSON of a related message fetched through textMessageContextId. createView caches the
 * child views that bind later reads. Each bind attaches a SharedUrlClickListener carrying the
 * link, so tapping the thumbnail opens it through this item's context.
 */
package com.calvilio.ui.messages;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.app.util.DropboxThumbnails;
import com.app.util.FileUtils;
import com.app.util.TimeUtils;
import com.app.util.TriState;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SharedUrlItem implements MessageHolder {
    /**
     * Package-private so SharedUrlClickListener can start its intent from it.
     */
    final Context context;
    private final MessageStyles styles;
    private final ChatBubbleStyles eventHandler;
    private final View.OnTouchListener touchListener;
    private final UserProfileManager dataStore;
    private View itemView;
    private TextView senderView;
    private TextView dateView;
    private TextView contextLabel;
    private TextView contextSublabel;
    private ObservingImageView contextPhoto;
    private InlineImageTextView bodyView;



    public SharedUrlItem(Context context, UserProfileManager dataStore, MessageStyles styles, ChatBubbleStyles eventHandler, View.OnTouchListener touchListener) {
        this.dataStore = dataStore;
        this.context = context;
        this.styles = styles;
        this.eventHandler = eventHandler;
        this.touchListener = touchListener;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_item_message_sharedurl, parent, false);

        senderView = (TextView) view.findViewById(R.id.message_sender);
        dateView = (TextView) view.findViewById(R.id.message_date);
        bodyView = (InlineImageTextView) view.findViewById(R.id.message_body);
        bodyView.setOnTouchListener(touchListener);

        contextPhoto = (ObservingImageView) view.findViewById(R.id.message_context_photo);
        // Thumbnail fade-in is turned off once here, not on every bind.
        if (contextPhoto != null) {
            contextPhoto.setAnimationAllowed(false);
        }
        contextLabel = (TextView) view.findViewById(R.id.message_context_label);
        contextSublabel = (TextView) view.findViewById(R.id.message_context_sublabel);

        this.itemView = view;

        return view;
    }

    @Override
    public void bind(MessageItem2 messageItem, boolean isIncoming) {
        // The background is applied before the verdict check, so an early return still leaves the
        // bubble styled.
        BubbleStyler.applyBubbleBackground(itemView, eventHandler, messageItem, isIncoming);

        final ChatMessage message = messageItem.message;

        if (message.verdict != TriState.YES){
            AppLogger.logDebug("Shouldn't ever get here. Nonexistent messages have their own item type.");
            return;
        }

        final UserProfile userProfile = dataStore.getUser(message.senderUri);
        // The shared link data lives on a separate message, looked up by the chat message's
        // textMessageContextId.
        final Message sharedUrlMessage = dataStore.getTextMessageContext(message.textMessageContextId);

        if (senderView != null) {
            senderView.setText(MessageTextFormatter.getDisplayName2(userProfile));
        }

        if (bodyView != null) {
            bodyView.setTextColor(styles.contentColor);
            bodyView.setText(message.messageText);
        }

        // A timestamp of zero or less clears the date text, so a recycled view shows no earlier
        // date.
        if (dateView != null && message.timestamp > 0) {
            dateView.setText(TimeUtils.formatDateShort(context, message.timestamp));
        } else if (dateView != null) {
            dateView.setText("");
        }

        // The context area is filled only when the layout has a context label.
        if (contextLabel != null) {

            contextLabel.setTextColor(styles.contentColor);

            JSONObject sharedUrl = sharedUrlMessage.sharedUrl;

            long size = 0;
            String url = "";
            String thumbnailUrl = "";
            String fileName = "";
            String caption = "";

            // Each field keeps its default (0 or the empty string) when its key is absent. A
            // JSONException stops the remaining reads in the order size, url, filename, caption,
            // thumbnails. For example, a non-numeric "size" leaves url, file name, caption and
            // thumbnail empty.
            try {
                size = sharedUrl.has("size") ? sharedUrl.getLong("size") : 0;
                url = sharedUrl.has("url") ? sharedUrl.getString("url") : "";
                fileName = sharedUrl.has("filename") ? sharedUrl.getString("filename") : "";
                caption = sharedUrl.has("caption") ? sharedUrl.getString("caption") : "";

                if (sharedUrl.has("thumbnails")){
                    JSONArray thumbnailsArray = sharedUrl.getJSONArray("thumbnails");
                    // Picks the thumbnail whose size is nearest 128 by 128.
                    thumbnailUrl = DropboxThumbnails.findNearestThumbnail(thumbnailsArray, 128, 128);
                }

            } catch (JSONException e) {
                AppLogger.logError(e);
            }

            // A caption key, even one with an empty value, replaces the body text. An empty
            // caption hides the body.
            if (sharedUrl.has("caption")){
                bodyView.setText(caption);
                bodyView.setVisibility(TextUtils.isEmpty(caption) ? View.GONE : View.VISIBLE);
            } else {
                // Without a caption, show the message text unless it is a bare https link
                boolean messageIsLink = !TextUtils.isEmpty(message.messageText) && !message.messageText.startsWith("https://");

                bodyView.setVisibility(messageIsLink ? View.VISIBLE : View.GONE);
            }

            // Cancels any pending ImageLoader load for this view before resetting it, so a late
            // load for an earlier message cannot replace the new image.
            ImageLoader.getInstance().cancelDisplayTask(contextPhoto);

            // The default attachment drawable stays when there is no thumbnail url.
            contextPhoto.setImageResource(R.drawable.quick_share_attachment_dropbox);

            if (!TextUtils.isEmpty(thumbnailUrl)) {
                ImageLoader.getInstance().displayImage(thumbnailUrl, contextPhoto);
            }

            contextPhoto.setVisibility(View.VISIBLE);

            // A new listener is attached on each bind, so the click opens the url of the message
            // last bound.
            contextPhoto.setOnClickListener(new SharedUrlClickListener(this, url));

            contextLabel.setText(fileName);

            if (contextSublabel != null) {
                contextSublabel.setVisibility(View.VISIBLE);

                // The size text appears only when a thumbnail url was found and size is not
                // negative. For example, a size of 2048 with a thumbnail is shown formatted, while
                // the same size without thumbnails clears the sublabel.
                if (!TextUtils.isEmpty(thumbnailUrl) && size >= 0) {
                    String sizeText = FileUtils.formatFileSize(context, size);
                    contextSublabel.setText(sizeText);
                }
                else{
                    contextSublabel.setText("");
                }
            }
        }

        // With hideDetails, sender and date are removed with GONE; otherwise both are shown again,
        // since the row may have been collapsed by an earlier bind.
        if (senderView != null && dateView != null) {
            if (messageItem.hideDetails) {
                senderView.setVisibility(View.GONE);
                dateView.setVisibility(View.GONE);
            } else {
                senderView.setVisibility(View.VISIBLE);
                dateView.setVisibility(View.VISIBLE);
            }
        }
    }
}
