/*
 * Holds the drawing settings for message rows. Each instance reads colors and pixel margins from a
 * Context's resources. A class-wide set of status drawables is loaded once, in a static
 * initializer from the application's resources, and registered under the string keys that
 * MessageItem.getIconKey returns. getIconBackground looks a key up in that map, so the same
 * Drawable instances are handed to every row that shows a given status.
 */
package com.calvilio.ui.messages;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.app.Alaska;
import com.app.R;

import java.util.HashMap;

public final class MessageStyles {
    /**
     * The colors are plain mutable ints; MessageItem reads contentColor, pingColor and
     * broadcastColor when setting body text color.
     */
    public int contentColor;
    public int pingColor;
    public int broadcastColor;
    public int blueColor;
    /**
     * Sum of three pixel dimensions: outgoing sender left margin, avatar size and outgoing status
     * left margin. For example, 8 + 40 + 4 gives 52.
     */
    public final float outgoingContentMargin;
    public final float incomingStatusMargin;

    /**
     * The static drawables are shared by all instances, rather than created per MessageStyles.
     */
    public static final Drawable unreadIcon, readIcon, pendingIcon, sentIcon, sendingIcon;
    public static final Drawable deliveredIcon, failIcon, readReceiptIcon, pingIcon;
    public static final Drawable broadcastReadIcon, broadcastUnreadIcon;
    private static final HashMap<String, Drawable> iconsByKey;

    public MessageStyles(Context context) {
        Resources resources = context.getResources();
        contentColor = resources.getColor(R.color.conversation_chat_content);
        blueColor = resources.getColor(R.color.blue);
        pingColor = resources.getColor(R.color.pingText);
        broadcastColor = resources.getColor(R.color.broadcastText);
        outgoingContentMargin = resources.getDimension(R.dimen.conversation_chat_bubble_outgoing_sender_margin_left)
            + resources.getDimension(R.dimen.conversation_chat_bubble_avatar_size)
            + resources.getDimension(R.dimen.conversation_chat_bubble_outgoing_status_margin_left);
        incomingStatusMargin = resources.getDimension(R.dimen.conversation_chat_bubble_incoming_status_margin_left);
    }

    static {
        // Runs once, on first use of the class, and requires Alaska.getInstance() to return an
        // object with an application context by then.
        Resources resources = Alaska.getInstance().getApplicationContext().getResources();
        unreadIcon = resources.getDrawable(R.drawable.ic_item_message_unread);
        readIcon = resources.getDrawable(R.drawable.ic_item_message_read);
        pendingIcon = resources.getDrawable(R.drawable.ic_item_message_clock);
        sentIcon = resources.getDrawable(R.drawable.ic_item_message_sent);
        sendingIcon = resources.getDrawable(R.drawable.ic_item_message_sending);
        deliveredIcon = resources.getDrawable(R.drawable.ic_item_message_delivered);
        failIcon = resources.getDrawable(R.drawable.ic_item_message_fail);
        readReceiptIcon = resources.getDrawable(R.drawable.ic_item_message_r);
        pingIcon = resources.getDrawable(R.drawable.ic_item_message_ping);
        broadcastReadIcon = resources.getDrawable(R.drawable.ic_item_message_broadcast_read);
        broadcastUnreadIcon = resources.getDrawable(R.drawable.ic_item_message_broadcast_unread);

        // Keys must match getIconKey's strings exactly, since HashMap lookup is case-sensitive.
        iconsByKey = new HashMap<String, Drawable>();
        iconsByKey.put("message_icon_unread", unreadIcon);
        iconsByKey.put("message_icon_read", readIcon);
        iconsByKey.put("message_icon_pending", pendingIcon);
        iconsByKey.put("message_icon_sent", sentIcon);
        iconsByKey.put("message_icon_sending", sendingIcon);

        iconsByKey.put("message_icon_delivered", deliveredIcon);
        iconsByKey.put("message_icon_fail", failIcon);
        iconsByKey.put("message_icon_r", readReceiptIcon);
        iconsByKey.put("message_icon_ping", pingIcon);

        iconsByKey.put("message_icon_broadcast_read", broadcastReadIcon);
        iconsByKey.put("message_icon_broadcast_unread", broadcastUnreadIcon);
    }

    /**
     * Returns null for any key not registered, including the empty string getIconKey returns for
     * unmatched statuses.
     */
    public static Drawable getIconBackground(String messageIconKey) {
        return iconsByKey.get(messageIconKey);
    }
}
