/*
 * Shows a call event as a chat row: createView inflates the call-event layout and caches its date,
 * body and call-type views, and bind fills them from the message and the call record looked up by
 * the message's callEventId. bind writes through the cached views, so it must run after createView
 * on the same holder.
 */
package com.calvilio.ui.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.calvilio.livelist.MessageTextFormatter;
import com.calvilio.request.CallMessage;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.UserProfileManager;
import com.app.ui.InlineImageTextView;
import com.app.util.TimeUtils;

public final class CallEventViewHolder implements MessageHolder
{
   private TextView dateView;
   private TextView bodyView;
   private ImageView callTypeView;

   private final UserProfileManager dataStore;
   private final Context context;
   private final View.OnTouchListener touchListener;

   public CallEventViewHolder(Context context, View.OnTouchListener touchListener, UserProfileManager dataStore)
   {
      this.touchListener = touchListener;
      this.context = context;
      this.dataStore = dataStore;
   }

   @Override
   public final View createView(LayoutInflater inflater, ViewGroup parent)
   {
      View view = inflater.inflate(R.layout.list_item_message_call_event, parent, false);
      this.dateView = (TextView) view.findViewById(R.id.message_date);
      this.bodyView = (InlineImageTextView) view.findViewById(R.id.message_body);
      this.callTypeView = (ImageView) view.findViewById(R.id.message_call_type);
      // Only the body text gets the shared touch listener; the date and the icon do not.
      this.bodyView.setOnTouchListener(touchListener);
      return view;
   }

   @Override
   public final void bind(MessageItem2 item, boolean closed)
   {
      // Any event type other than Ended, Disconnected or Missed keeps this default icon.
      int callIcon = R.drawable.chat_history_default;
      // Clearing all three views first means a recycled row shows no earlier date when the new
      // timestamp is 0 or less.
      this.dateView.setText("");
      this.bodyView.setText("");
      this.callTypeView.setImageResource(R.drawable.chat_history_default);
      
      ChatMessage message = item.message;
      CallMessage callEvent = this.dataStore.getCallEvent(message.callEventId);
      String eventType = callEvent.eventType;
      if ("Ended".equals(eventType) || "Disconnected".equals(eventType))
      {
         // Ended and Disconnected share one choice made by direction: incoming true gives the
         // incoming icon, false the outgoing one.
         callIcon = (callEvent.incoming == true) ? R.drawable.chat_history_incoming : R.drawable.chat_history_outgoing;
      }
      else if ("Missed".equals(eventType))
      {
         callIcon = R.drawable.chat_history_missed;
      }
      this.callTypeView.setImageResource(callIcon);
      if (message.timestamp > 0)
      {
         this.dateView.setText(TimeUtils.formatDateShort(context, message.timestamp));
      }
      // The body text is built by MessageTextFormatter from the message and the data store, not
      // taken from the call record.
      CharSequence messageText = MessageTextFormatter.buildMessageSpanned(context, this.dataStore, message);
      this.bodyView.setText(messageText);
   }
}
