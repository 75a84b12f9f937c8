/*
 * Listens to connection messages for OpenInBbmActivity and reacts to two kinds. A listAdd message
 * whose type is groupInvitation unregisters this listener and passes its elements array to
 * OpenInBbmActivity.handleInvites. A groupQRCodeScannedResponse whose status is AlreadyAMember, in
 * any letter case, unregisters it and opens the groups section. Every other message leaves the
 * listener registered.
 */
package com.app.ui.activities;

import com.app.Alaska;
import com.app.AppLogger;
import com.calvilio.events.Message;
import com.calvilio.events.MessageListener;

import org.json.JSONArray;
import org.json.JSONObject;

final class OpenInBbmInvitationListener implements MessageListener
{
    private final OpenInBbmActivity activity;

    OpenInBbmInvitationListener(final OpenInBbmActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The byte marker is ignored; this constructor behaves the same as the single-argument one.
     */
    OpenInBbmInvitationListener(final OpenInBbmActivity activity, final byte marker)
    {
        this(activity);
    }

    @Override
    public void onReset()
    {
    }

    @Override
    public final void onMessage(final Message message)
    {
        if (message.getType().equals("listAdd"))
        {
            final JSONObject listAddJson = message.getData();
            final String type = listAddJson.optString("type");

            if (type.equals("groupInvitation"))
            {
                AppLogger.logInfo("Handle groupInvitation", OpenInBbmActivity.class);

                // Remove the listener to stop listening
                Alaska.getConnectionHelper().service.connection.removeListener(this);

                // optJSONArray gives null when elements is missing or is not an array, and that
                // value is handed on unchanged.
                final JSONArray data = listAddJson.optJSONArray("elements");

                OpenInBbmActivity.handleInvites(this.activity, data);
            }
        }
        else if (message.getType().equals("groupQRCodeScannedResponse"))
        {
            final JSONObject data = message.getData();
            final String status = data.optString("status");

            if ("AlreadyAMember".equalsIgnoreCase(status))
            {
                Alaska.getConnectionHelper().service.connection.removeListener(this);

                this.activity.openGroupsSection();
            }
        }
    }
}
