/*
 * Builds and fills a plain text row for messages shown with the generic layout. createView
 * inflates the row, keeps its date and body views and gives the body the shared touch listener.
 * bind then writes the short date and the body text that MessageTextFormatter builds from the
 * message and the profile store.
 */
package com.calvilio.ui.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.UserProfileManager;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.util.TimeUtils;

public final class OtherMessageItem implements MessageHolder
{
    private final Context context;
    private final View.OnTouchListener touchListener;
    private final UserProfileManager store;
    /**
     * Set only by createView, so bind must come after it or these are null.
     */
    private TextView dateView;
    private TextView bodyView;
    
    public OtherMessageItem(Context otherContext, View.OnTouchListener touchListener0, UserProfileManager dataStore)
    {
        touchListener = touchListener0;
        context = otherContext;
        store = dataStore;
    }
    
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent)
    {
        View inflated = inflater.inflate(R.layout.list_item_message_other, parent, false);
        
        dateView = (TextView)inflated.findViewById(R.id.message_date);
        bodyView = (TextView)inflated.findViewById(R.id.message_body);
        // The touch listener is attached once per inflated view, not on each bind.
        bodyView.setOnTouchListener(touchListener);
        return inflated;
    }
    
    @Override
    public final void bind(MessageItem2 messageItem, boolean chosen)
    {
        ChatMessage message = messageItem.message;
        
        // With a timestamp of zero or less, the date view is cleared so a recycled view shows
        // no earlier date.
        if (message.timestamp > 0L) {
            dateView.setText(TimeUtils.formatDateShort(context, message.timestamp));
        } else {
            dateView.setText("");
        }
        // The body is replaced on every bind, so a recycled view never keeps an earlier message's
        // text.
        bodyView.setText(MessageTextFormatter.buildMessageSpanned(context, store, message));
    }
}
