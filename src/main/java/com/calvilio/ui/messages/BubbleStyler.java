/*
 * Picks the bubble drawable for a message row from two inputs. The style set is outgoing,
 * sender-specific for a selected incoming message, or plain incoming otherwise. The item's
 * hideDetails and highlighted flags then choose the single, first, middle or last piece of that
 * set.
 */
package com.calvilio.ui.messages;

import android.view.View;

import com.app.R;
import com.app.ui.activities.BubbleBackground;
import com.app.ui.activities.ChatBubbleStyles;

public final class BubbleStyler
{
    public static void applyBubbleBackground(View view, ChatBubbleStyles conversation, MessageItem2 messageItem, boolean selected)
    {
        BubbleBackground background;
        if (!messageItem.message.incoming) {
            background = ChatBubbleStyles.outgoingStyle();
        } else if (selected) {
            background = conversation.styleFor(messageItem.message.senderUri);
        } else {
            background = ChatBubbleStyles.incomingStyle();
        }
        boolean hideDetails = messageItem.hideDetails;
        boolean highlighted = messageItem.highlighted;
        
        // Each of the four flag pairs maps to one piece: both set gives middle, neither gives
        // single, highlighted alone gives first, and hideDetails alone gives last.
        if (hideDetails && highlighted) {
            view.setBackgroundResource(background.middle);
        } else if (!hideDetails && !highlighted) {
            view.setBackgroundResource(background.single);
        } else if (!hideDetails) {
            view.setBackgroundResource(background.first);
        } else if (!highlighted) {
            view.setBackgroundResource(background.last);
        }
    }
    
    /**
     * Unlike the method above, this ignores the flags and the selection and looks only at the
     * message direction.
     */
    public static void applySharedBubbleBackground(View view, MessageItem2 messageItem)
    {
        if (!messageItem.message.incoming) {
            view.setBackgroundResource(R.drawable.chat_bubble_outgoing_no_padding);
        } else {
            view.setBackgroundResource(R.drawable.chat_bubble_incoming_no_padding);
        }
    }
}
