/*
 * Binds one bubble of a merged run of messages: BubbleStyler sets the background first, then the
 * status icon, the left margin and the body text are set. The margin depends on both the message
 * direction and the outgoing flag, which switches between margins from the style scheme and pixel
 * sizes read from dimension resources once in the constructor. createView must run before bind,
 * since bind writes to the views it looks up. A message whose verdict is not YES is only logged,
 * so apart from the background its views keep whatever an earlier bind set.
 */
package com.calvilio.ui.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.request.ChatMessage;
import com.app.ui.InlineImageTextView;
import com.app.ui.activities.ChatBubbleStyles;
import com.app.util.TriState;

/**
 * Holder for merged message bubbles.
 *
 */
public final class MergedBubbleHolder implements MessageHolder {

  private View rootView;
  ImageView statusView;
  /**
   * Pixel sizes from dimension resources, used when outgoing is false.
   */
  private final int outgoingMarginLeft;
  private final int incomingMarginLeft;
  private InlineImageTextView bodyView;
  /**
   * True takes the left margins from styles; false takes the resource sizes.
   */
  private final boolean outgoing;
  private final Context context;
  private final MessageStyles styles;
  private final ChatBubbleStyles activity;
  private final View.OnTouchListener touchListener;
  
  /**
   * @param context context for resources and strings
   * @param styles color scheme for bubble content
   * @param activity parent activity
   * @param touchListener touch listener for the message body
   * @param outgoing true to take the status margins from the styles
   */
  public MergedBubbleHolder(
      Context context, 
      MessageStyles styles,
      ChatBubbleStyles activity, 
      View.OnTouchListener touchListener, 
      boolean outgoing){
    this.context = context;
    this.styles = styles;
    this.activity = activity;
    this.touchListener = touchListener;
    this.outgoing = outgoing;
    outgoingMarginLeft = context.getResources().getDimensionPixelSize(
        R.dimen.conversation_chat_bubble_outgoing_status_margin_left);
    incomingMarginLeft = context.getResources().getDimensionPixelSize(
        R.dimen.conversation_chat_bubble_incoming_status_margin_left);
  }

  /*
   * @see com.calvilio.ui.messages.MessageHolder#createView(android.view.LayoutInflater, android.view.ViewGroup)
   */
  @Override
  public final View createView(LayoutInflater inflater, ViewGroup parent) {
    View root = inflater.inflate(R.layout.list_item_message_merged, 
        parent, false);
    statusView = (ImageView) root.findViewById(R.id.message_status);
    bodyView = (InlineImageTextView) root.findViewById(R.id.message_body);
    bodyView.setOnTouchListener(touchListener);
    rootView = root;
    return root;
  }

  /*
   * @see com.calvilio.ui.messages.MessageHolder#
   * bind(com.calvilio.ui.messages.MessageItem2, boolean)
   */
  @Override
  public final void bind(MessageItem2 item, boolean isSelected) {
    
    // apply correct background to list item
    BubbleStyler.applyBubbleBackground(rootView, activity, item, isSelected);
    ChatMessage message = item.message;
    if (message.verdict != TriState.YES) {
        AppLogger.logDebug("MergedBubbleHolder.setMessage: " +
    		"Invoked with nonexistent message, which shouldn't have happened.");
    } else {
        MessageType messageType = MessageType.fromValue(message.type);
        if (statusView != null) {
          // The icon key depends on the selection state and the message; it is also stored as the
          // view's tag.
          String iconKey = MessageItem.getIconKey(isSelected, message);
          statusView.setImageDrawable(
              MessageStyles.getIconBackground(iconKey));
            statusView.setTag(iconKey);
        }

        // Redo margins based on direction.
        LinearLayout.LayoutParams layoutParams =
            (LinearLayout.LayoutParams) statusView.getLayoutParams();

        // Incoming messages use the incoming status margin or incomingMarginLeft, and other
        // messages use the outgoing content margin or outgoingMarginLeft. The int cast drops any
        // fractional part of a style value, and the params cast requires the status view to sit in
        // a LinearLayout.
        if (message.incoming) {
            layoutParams.leftMargin =
                    outgoing ? (int) styles.incomingStatusMargin
                            : incomingMarginLeft;
        } else {
            layoutParams.leftMargin =
                    outgoing ? (int) styles.outgoingContentMargin
                            : outgoingMarginLeft;
        }

        // Message content.
        if (bodyView != null) {
            /*
             * Set the text color based on message color 
             * Set the text content based on message type
             */
            if (MessageType.PING.equals(messageType)) {
              // Pings ignore the message text and show a fixed string in the ping color.
              bodyView.setTextColor(styles.pingColor);
              bodyView.
              setText(context.getString(R.string.conversation_ping));
            } else if (MessageType.BROADCAST.equals(messageType)) {
                // Broadcasts keep their own text but use the broadcast color; every other type
                // uses the content color.
                bodyView.setTextColor(styles.broadcastColor);
                bodyView.setText(message.messageText);
            } else {
              bodyView.setTextColor(styles.contentColor);
              bodyView.setText(message.messageText);
            }
        }
    }
  }
}
