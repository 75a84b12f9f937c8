/*
 * Shows a conference-invitation row and sends the user's answer to it. createView must run first,
 * because it fills the view fields that bind writes to and wires the accept and reject listeners.
 * bind then resolves the invitation and both user profiles, picks the text by status and shows the
 * buttons only while the invitation is pending. A button click reaches acceptInvite or denyInvite,
 * which build a response for the invitation id of the message stored by the latest bind, so bind
 * must also come before any click.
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
import com.calvilio.request.ConferenceInvitation;
import com.calvilio.request.ConferenceInvitationResponseRequest;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.ui.InlineImageTextView;
import com.app.util.TimeUtils;
import com.app.util.TriState;

public final class InviteRequestHolder implements MessageHolder {
  
  private Button acceptButton;
  private Button rejectButton;
  private TextView dateView;
  private TextView bodyView;
  /**
   * Set by bind and read by the accept and deny methods; null until the first bind.
   */
  private ChatMessage message;
  /**
   * Used for lookups here and, cast to ChatDataService, for sending responses, so it must also be
   * a ChatDataService.
   */
  private final UserProfileManager chat;
  private final Context context;
  private final View.OnTouchListener touchListener;
  
  public InviteRequestHolder(Context context, UserProfileManager chat, View.OnTouchListener touchListener){
    this.chat = chat;
    this.context = context;
    this.touchListener = touchListener;
  }

  /*
   * @see com.calvilio.ui.messages.MessageHolder#createView(android.view.LayoutInflater, android.view.ViewGroup)
   */
  @Override
  public final View createView(LayoutInflater inflater, ViewGroup parent) {
    View root = inflater.inflate(R.layout.list_item_message_invite_request, 
        parent, false);    
    dateView = (TextView) root.findViewById(R.id.message_date);
    bodyView = (TextView) root.findViewById(R.id.message_body);
    // Only the body gets the shared touch listener; the buttons get their own click listeners
    // below.
    bodyView.setOnTouchListener(touchListener);
    
    acceptButton = (Button) root.findViewById(R.id.message_accept_invite_button);
    rejectButton = (Button) root.findViewById(R.id.message_reject_invite_button);
    
    acceptButton.setOnClickListener(new AcceptClickListener(this));
    rejectButton.setOnClickListener(new RejectClickListener(this));

    return root;
  }
  
  public final void acceptInvite(){    

    // Throws ClassCastException if the manager given to the constructor is not a ChatDataService.
    ChatDataService chatService = ((ChatDataService)chat);
    // The response carries the invitation id and the word Accept, and is handed to deleteRequest.
    ConferenceInvitationResponseRequest req = InvitationsLoader.
        createConferenceInvitationResponse(message.confInviteRequestId).withResponse("Accept");
    chatService.deleteRequest(req);
  }
  
  public final void denyInvite(){

    ChatDataService chatService = ((ChatDataService)chat);
    // Same path as acceptInvite, differing only in the response word Deny.
    ConferenceInvitationResponseRequest req = InvitationsLoader.
        createConferenceInvitationResponse(message.confInviteRequestId).withResponse("Deny");
    chatService.deleteRequest(req);
  }

  /*
   * @see com.calvilio.ui.messages.MessageHolder#bind(com.calvilio.ui.messages.MessageItem2, boolean)
   */
  @Override
  public final void bind(MessageItem2 item, boolean isSelected) {
    
    message = item.message;
    
    String invitePayload;
    String inviterName;
    String inviteeName;
    boolean isPending;

    ConferenceInvitation req = 
      chat.getConferenceInvitation(message.confInviteRequestId);
    
    UserProfile inviter = chat.getUser(req.inviterUri);
    UserProfile invitee = chat.getUser(req.inviteeUri);
    
    // The row is filled only when both profiles are resolved. Otherwise its text is cleared and
    // the buttons are hidden.
    if(inviter.state == TriState.YES && invitee.state == TriState.YES){
      
      // Names are HTML-escaped because the text is rendered as HTML below, so a name containing <
      // or & shows as typed instead of becoming markup.
      inviterName = TextUtils.
          htmlEncode(MessageTextFormatter.getDisplayName2(inviter));
      inviteeName = TextUtils.
          htmlEncode(MessageTextFormatter.getDisplayName2(invitee));
      
      // Status is compared without regard to case; any value other than Denied or Accepted, for
      // example Pending, counts as pending and offers the buttons.
      if(req.status.equalsIgnoreCase("Denied")){
        invitePayload = context.getString(R.string.conversation_incoming_invite_req_denied, inviterName, inviteeName);
        isPending = false;
      } else if(req.status.equalsIgnoreCase("Accepted")){
        // The accepted text takes only the invitee's name.
        invitePayload = context.getString(R.string.conversation_incoming_invite_req_accepted, inviteeName);
        isPending = false;
      } else {
        invitePayload = context.getString(R.string.conversation_incoming_invite_req, inviterName, inviteeName);
        isPending = true;
      }
      
      rejectButton.setVisibility(isPending ? View.VISIBLE : View.GONE);
      acceptButton.setVisibility(isPending ? View.VISIBLE : View.GONE);
      
      ((InlineImageTextView)bodyView).setHtmlText(invitePayload);
      
      dateView.setText(TimeUtils.formatDateShort(context, message.timestamp));
    } else {
      // Clearing every view keeps no text or buttons from an earlier bind visible on this row.
      rejectButton.setVisibility(View.GONE);
      acceptButton.setVisibility(View.GONE);
      bodyView.setText("");
      dateView.setText("");
    }
  }
}
