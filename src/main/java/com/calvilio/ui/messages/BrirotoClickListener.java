/*
 * Click handler that a live realtime-location row attaches to its expire-time text, its view
 * button and its icon. For an incoming message it opens BrirotoViewerActivity with the
 * conversation URI and the ticket's invite code when BrirotoManager reports support, and otherwise
 * shows a long toast. For an outgoing message it calls selectQuickShareAction(2) on the activity.
 */
package com.calvilio.ui.messages;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.app.AppLogger;
import com.app.BrirotoManager;
import com.app.R;
import com.calvilio.request.UserProfileManager;
import com.app.ui.activities.ConversationActivity;
import com.app.ui.activities.BrirotoViewerActivity;
import com.app.util.briroto.TicketInfo;

final class BrirotoClickListener implements View.OnClickListener
{
    final RealtimeLocationItem owner;
    final TicketInfo brirotoInfo;
    
    BrirotoClickListener(RealtimeLocationItem rli, TicketInfo ticketInfo)
    {
        owner = rli;
        brirotoInfo = ticketInfo;
    }
    
    @Override
    public final void onClick(View v)
    {
        AppLogger.logGestureEvent("ContextPhoto Clicked", MessageWithContextViewHolder.class);
        
        // owner.context is cast to ConversationActivity in both branches, so the row must have
        // been built with that activity as its context, or a click throws ClassCastException.
        if (owner.message.incoming) {
            BrirotoManager.getInstance();
            if (BrirotoManager.isSupported(owner.context)) {
                Intent intent = new Intent(owner.context, BrirotoViewerActivity.class);
                
                intent.putExtra("EXTRA_CONV_URI", UserProfileManager.conversationUri(owner.message.conversationId));
                intent.putExtra("EXTRA_SELECTED_CODE", brirotoInfo.inviteCode);
                ((ConversationActivity)owner.context).startActivityForResult(intent, 9);
            } else {
                Toast.makeText(owner.context, owner.context.getString(R.string.google_play_services_are_not_available), 1).show();
            }
        } else {
            ConversationActivity activity = (ConversationActivity)owner.context;
            
            activity.selectQuickShareAction(2);
        }
    }
}
