/*
 * Row that asks the user to re-invite a contact, with accept and reject buttons. createView
 * inflates the layout, gives the body the touch listener and wires AcceptInviteClickListener and
 * RejectInviteClickListener. bind keeps the message and fills the body from a template holding the
 * sender's display name. Accept runs inviteTask, a ReinviteTask that reads this item's store,
 * context, message, buttons and body; reject sends a contact-remove request for the sender.
 */
package com.calvilio.ui.messages;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.R;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.observable.BackgroundTask2;
import com.app.ui.InlineImageTextView;

public final class ReinviteRequestItem implements MessageHolder
{
    final Context context;
    final UserProfileManager store;
    TextView bodyView;
    /**
     * Null until the first bind; rejectInvite and inviteTask both read its senderUri.
     */
    ChatMessage message;
    Button acceptButton;
    Button rejectButton;
    /**
     * One task per item, built at construction with this item as its owner.
     */
    final BackgroundTask2 inviteTask = new ReinviteTask(this);
    private final View.OnTouchListener touchListener;
    private final int viewType = 0;
    private TextView dateView;
    
    public ReinviteRequestItem(Context context0, UserProfileManager dataStore, View.OnTouchListener listener)
    {
        store = dataStore;
        context = context0;
        touchListener = listener;
    }
    
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent)
    {
        View inflated = inflater.inflate(R.layout.list_item_message_reinvite_request, parent, false);
        
        dateView = (TextView)inflated.findViewById(R.id.message_date);
        bodyView = (TextView)inflated.findViewById(R.id.message_body);
        bodyView.setOnTouchListener(touchListener);
        acceptButton = (Button)inflated.findViewById(R.id.message_accept_invite_button);
        rejectButton = (Button)inflated.findViewById(R.id.message_reject_invite_button);
        
        View.OnClickListener listener = new AcceptInviteClickListener(this);
        acceptButton.setOnClickListener(listener);
        listener = new RejectInviteClickListener(this);
        rejectButton.setOnClickListener(listener);
        
        return inflated;
    }
    
    /**
     * store must be a ChatDataService, or the cast throws ClassCastException.
     */
    public final void rejectInvite()
    {
        ((ChatDataService)store).sendRequest(InvitationsLoader.createContactRemove(message.senderUri));
    }
    
    @Override
    public final void bind(MessageItem2 messageItem, boolean selected)
    {
        message = messageItem.message;
        
        UserProfile profile = store.getUserProfile(messageItem.message.senderUri);
        // htmlEncode escapes the display name before it goes into the HTML template, so a name
        // containing characters such as < or & shows as text rather than as markup.
        String strTemplate = context.getString(R.string.conversation_must_reinvite,
            new Object[] {TextUtils.htmlEncode(MessageTextFormatter.getDisplayName2(profile))});
        ((InlineImageTextView)bodyView).setHtmlText(strTemplate);
        // The date is always blanked for this row type.
        dateView.setText("");
    }
}
