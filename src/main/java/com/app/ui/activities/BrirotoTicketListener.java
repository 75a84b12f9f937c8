package com.app.ui.activities;

import com.calvilio.events.Message;
import com.calvilio.events.MessageListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Takes the newest location messages of the viewer's conversation (a message list under the
 * conversation's cookie, each with senderUri and message) and maps them; it unregisters itself
 * after the last chunk of that answer.
 */
final class BrirotoTicketListener implements MessageListener
{
    final BrirotoViewerActivity activity;
    private boolean listing = false;

    BrirotoTicketListener(BrirotoViewerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onMessage(Message message)
    {
        JSONObject data = message.getData();
        if (!"message".equals(data.optString("type")))
        {
            return;
        }
        if ("listElements".equals(message.getType()))
        {
            listing = activity.conversationUri.equals(data.optString("cookie"));
        }
        else if (listing && "listChunk".equals(message.getType()))
        {
            listing = false;
            activity.appComponent.requests.connection.removeListener(this);
            JSONArray messages = data.optJSONArray("elements");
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
