/*
 * Builds and fills the list row for a realtime location share. createView inflates the layout and
 * keeps its views. bind sets the bubble background, sender name, date and status icon, then reads
 * the message's ticket from TicketRegistry and renders it as loading, expired, or live with a
 * minutes count. Live tickets wire a BrirotoClickListener to the text, the button and the icon.
 * Expired ones go through showExpired, which clears those listeners or, for an outgoing message,
 * puts an ExpiredLocationClickListener on the icon. The message field, set early in bind, is what
 * showExpired, selectStatusIcon and the listeners read.
 */
package com.calvilio.ui.messages;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.AppLogger;
import com.app.BrirotoManager;
import com.app.R;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.ui.InlineImageTextView;
import com.app.ui.activities.ChatBubbleStyles;
import com.app.util.TimeUtils;
import com.app.util.TriState;
import com.app.util.briroto.ConversationHelper;
import com.app.util.briroto.TicketInfo;
import com.app.util.briroto.TicketRegistry;
import com.briroto.android.api.GBriroto;

import java.util.concurrent.TimeUnit;

public final class RealtimeLocationItem implements MessageHolder
{
    protected InlineImageTextView senderView;
    protected TextView dateView;
    protected ImageView statusIcon;
    protected TextView expireTimeView;
    protected ImageView brirotoIcon;
    protected Button viewBrirotoButton;
    protected View rootView;
    /**
     * Package-visible so the click listeners can read it; they cast it to ConversationActivity.
     */
    final Context context;
    /**
     * Replaced on every bind, and null until the first bind.
     */
    ChatMessage message;
    private final UserProfileManager store;
    private final MessageStyles iconSet;
    /**
     * Passed to BubbleStyler, which uses it to pick the sender-specific style for selected
     * incoming rows.
     */
    private final ChatBubbleStyles conversation;
    
    public RealtimeLocationItem(Context context0, UserProfileManager store0, MessageStyles messageIcons, ChatBubbleStyles appearance)
    {
        context = context0;
        store = store0;
        iconSet = messageIcons;
        conversation = appearance;
    }
    
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent)
    {
        View inflated = inflater.inflate(R.layout.list_item_message_realtime_location, parent, false);
        
        senderView = (InlineImageTextView)inflated.findViewById(R.id.message_realtime_location_sender);
        dateView = (TextView)inflated.findViewById(R.id.message_realtime_location_date);
        brirotoIcon = (ImageView)inflated.findViewById(R.id.message_realtime_location_briroto_icon);
        statusIcon = (ImageView)inflated.findViewById(R.id.message_realtime_location_status);
        expireTimeView = (TextView)inflated.findViewById(R.id.message_realtime_location_expire_time);
        viewBrirotoButton = (Button)inflated.findViewById(R.id.message_realtime_location_view_briroto_button);
        rootView = inflated;
        
        return inflated;
    }
    
    @Override
    public final void bind(MessageItem2 messageItem, boolean selected)
    {
        // The background is applied before the verdict check, so even the logged non-YES case gets
        // a bubble.
        BubbleStyler.applyBubbleBackground(rootView, conversation, messageItem, selected);
        message = messageItem.message;
        
        // Only a YES verdict fills the row; any other value logs and leaves the views as the
        // previous bind left them.
        if (message.verdict != TriState.YES) {
            AppLogger.logDebug("Shouldn't ever get here. Nonexistent messages have their own item type.");
        } else {
            UserProfile user = store.getUserProfile(message.senderUri);
            
            if (senderView != null) {
                senderView.setText(MessageTextFormatter.getDisplayName2(user));
            }
            // A timestamp of zero or less clears the text rather than formatting a date.
            if (dateView != null && message.timestamp > 0L) {
                dateView.setText(TimeUtils.formatDateShort(context, message.timestamp));
            } else if (dateView != null) {
                dateView.setText("");
            }
            
            // selectStatusIcon is evaluated twice with the same inputs. A null result skips the
            // call, so the view keeps whatever drawable it already had.
            if (statusIcon != null && selectStatusIcon(selected) != null) {
                statusIcon.setImageDrawable(selectStatusIcon(selected));
            }
            
            if (expireTimeView != null) {
                // The ticket is found by the briroto id of the message's text message context,
                // which is fetched from the store.
                TicketInfo info = (TicketInfo)TicketRegistry.getTicketState(ConversationHelper.getBrirotoId(
                    store.getTextMessageContext(message.textMessageContextId))).get();
                
                // MAYBE shows the loading string in plain black and hides the view button. No
                // click listeners are changed on this path, so any from an earlier bind stay
                // attached.
                if (info.state == TriState.MAYBE) {
                    expireTimeView.setText(context.getString(R.string.sticker_store_store_loading));
                    expireTimeView.setTypeface(null, Typeface.NORMAL);
                    expireTimeView.setTextColor(Color.BLACK);
                    viewBrirotoButton.setVisibility(View.GONE);
                } else if (info.state == TriState.NO) {
                    showExpired();
                } else {
                    // A YES ticket with zero duration or with the expired flag set is shown the
                    // same way as a NO ticket.
                    if (info.duration == 0 || info.expired) {
                        showExpired();
                    } else {
                        int duration = info.duration;
                        long expireTime = info.expireTime;
                        GBriroto briroto = BrirotoManager.getInstance().getBriroto();
                        boolean incoming = message.incoming;
                        long time = briroto.getTime();
                        // delay is in milliseconds and may be negative. Worked example: 90,000
                        // gives 60,000 - 30,000 + 90,000 = 120,000, which is 2 minutes. An exact
                        // 120,000 stays 120,000. A delay of -30,000 becomes 60,000.
                        long delay = expireTime - time;
                        // round the remaining time up to the next full minute
                        long newExpired = delay % 60000L == 0L ? delay : 60000L - delay % 60000L + delay;
                        
                        // Incoming rows show the full sharing length, not the time left: a
                        // duration of 300,000 ms gives 5 minutes. toMinutes truncates, so 90,000
                        // ms shows 1.
                        if (incoming) {
                            long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
                            expireTimeView.setText(context.getString(R.string.briroto_duration_minutes,
                                Long.valueOf(minutes)));
                            viewBrirotoButton.setVisibility(View.VISIBLE);
                        } else {
                            long remaining = TimeUnit.MILLISECONDS.toMinutes(newExpired);
                            // After rounding up, 1 minute or less gets the less-than-a-minute
                            // text. A delay of 30,000 rounds to 60,000, which is 1 minute, and so
                            // does -30,000; a delay of -90,000 rounds to 0.
                            if (remaining > 1L) {
                                expireTimeView.setText(context.getString(R.string.briroto_minutes_remaining, Long
                                    .valueOf(remaining)));
                            } else {
                                expireTimeView.setText(context.getString(R.string.briroto_expires_in_less_than_a_minute));
                            }
                            viewBrirotoButton.setVisibility(View.GONE);
                        }
                        
                        // Live rows are styled as a bold blue link and made clickable. The loading
                        // and expired paths reset the typeface and color but do not change
                        // clickability.
                        expireTimeView.setTextColor(context.getResources().getColor(R.color.blue_link));
                        expireTimeView.setTypeface(null, Typeface.BOLD);
                        expireTimeView.setClickable(true);
                        
                        // This runs only for live YES tickets, so expired ones keep the
                        // listeners showExpired set.
                        BrirotoClickListener listener = new BrirotoClickListener(this, info);
                        
                        // One listener instance, carrying this row and the ticket info, serves all
                        // three views.
                        if (expireTimeView != null) {
                            expireTimeView.setOnClickListener(listener);
                        }
                        if (viewBrirotoButton != null) {
                            viewBrirotoButton.setOnClickListener(listener);
                        }
                        if (brirotoIcon != null) {
                            brirotoIcon.setOnClickListener(listener);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Renders the expired state as the expired text in plain black, with the view button hidden.
     * Incoming rows lose all three click listeners, while outgoing rows keep only an
     * ExpiredLocationClickListener on the icon. Relies on message already being set by bind.
     */
    private void showExpired()
    {
        expireTimeView.setText(context.getString(R.string.briroto_expired));
        expireTimeView.setTypeface(null, Typeface.NORMAL);
        expireTimeView.setTextColor(Color.BLACK);
        viewBrirotoButton.setVisibility(View.GONE);
        
        if (message.incoming) {
            expireTimeView.setOnClickListener(null);
            viewBrirotoButton.setOnClickListener(null);
            brirotoIcon.setOnClickListener(null);
        } else {
            ExpiredLocationClickListener listener = new ExpiredLocationClickListener(this);
            brirotoIcon.setOnClickListener(listener);
            expireTimeView.setOnClickListener(null);
            viewBrirotoButton.setOnClickListener(null);
        }
    }
    
    /**
     * Maps message.status, compared case-insensitively, to an icon from iconSet. Incoming messages
     * get only read or unread. For outgoing messages, Read and Delivered switch to readIcon and
     * unreadIcon when selected, and Failed gives failIcon only when not selected. Any other
     * status, including a selected Failed one, returns null.
     */
    private Drawable selectStatusIcon(boolean selected)
    {
        Drawable icon = null;
        
        if (message.incoming) {
            if ("Read".equalsIgnoreCase(message.status)) {
                icon = iconSet.readIcon;
            } else {
                icon = iconSet.unreadIcon;
            }
        } else if ("Pending".equalsIgnoreCase(message.status)) {
            icon = iconSet.pendingIcon;
        } else if ("Sending".equalsIgnoreCase(message.status)) {
            icon = iconSet.sendingIcon;
        } else if ("Sent".equalsIgnoreCase(message.status)) {
            icon = iconSet.sentIcon;
        } else if ("Read".equalsIgnoreCase(message.status)) {
            if (selected) {
                icon = iconSet.readIcon;
            } else {
                icon = iconSet.readReceiptIcon;
            }
        } else if ("Delivered".equalsIgnoreCase(message.status)) {
            if (selected) {
                icon = iconSet.unreadIcon;
            } else {
                icon = iconSet.deliveredIcon;
            }
        } else if ("Failed".equalsIgnoreCase(message.status) && !selected) {
            icon = iconSet.failIcon;
        }
        
        return icon;
    }
}
