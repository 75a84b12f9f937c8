/*
 * Click handler for the icon of an expired outgoing location row; it casts the row's context to
 * ConversationActivity and calls selectQuickShareAction(2).
 */
package com.calvilio.ui.messages;

import android.view.View;

import com.app.ui.activities.ConversationActivity;

final class ExpiredLocationClickListener implements View.OnClickListener
{
    final RealtimeLocationItem owner;
    
    ExpiredLocationClickListener(RealtimeLocationItem rli)
    {
        owner = rli;
    }
    
    @Override
    public final void onClick(View v)
    {
        ((ConversationActivity)owner.context).selectQuickShareAction(2);
    }
}
