package com.app.ui.activities;

import com.app.observable.BackgroundTask;
import com.app.util.TriState;
import com.calvilio.request.InvitationsLoader;

/**
 * Keeps the viewer's conversation current. Once the conversation is known, the newest location
 * messages are asked for once; the ticket listener takes the answer.
 */
final class BrirotoLifecycleTask extends BackgroundTask
{
    final BrirotoViewerActivity activity;
    private boolean requested = false;

    BrirotoLifecycleTask(BrirotoViewerActivity activity)
    {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void update()
    {
        activity.conversation = activity.appComponent.getConversation(activity.conversationUri);
        if (activity.conversation.exists == TriState.YES && !requested)
        {
            requested = true;
            activity.appComponent.requests.connection.addListener(activity.ticketListener);
            activity.appComponent.deleteRequest(InvitationsLoader.createRequestNewestTextMessages(
                    "RealtimeLocation", activity.conversationUri, activity.conversationUri));
        }
    }
}
