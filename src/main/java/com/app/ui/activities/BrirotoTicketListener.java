package com.app.ui.activities;

import com.calvilio.events.Message;
import com.calvilio.events.MessageListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Takes the newest location messages of the viewer's conversation (each with senderUri and
 * message) and maps them; it unregisters itself after that answer.
 */
final class BrirotoTicketListener implements MessageListener
{
    final BrirotoViewerActivity activity;

    BrirotoTicketListener(BrirotoViewerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onMessage(Message message)
    {
        JSONObject data = message.getData();
        if ("newestTextMessages".equals(message.getType())
                && activity.conversationUri.equals(data.optString("cookie")))
        {
            activity.appComponent.requests.connection.removeListener(this);
            JSONArray messages = data.optJSONArray("messages");
            if (messages != null)
            {
                BrirotoViewerActivity.loadInvites(activity, messages);
            }
        }
    }

    @Override
    public final void onReset()
    {
    }
}
