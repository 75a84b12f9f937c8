package com.app.ui.activities;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.app.Alaska;
import com.app.AppLogger;
import com.calvilio.events.Message;
import com.calvilio.events.MessageListener;
import com.calvilio.request.ContactInvitation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the "listAdd" message whose cookie matches the pending request.
 */
final class OpenInBbmResponseListener implements MessageListener
{
    /**
     * The cookie identifies this lookup's request, and only replies echoing it act.
     */
    private final OpenInBbmActivity activity;
    private final String cookie;
    private final Handler handler;
    /**
     * Held so a handled reply can cancel the pending timeout.
     */
    private final Runnable timeoutRunnable;

    OpenInBbmResponseListener(
            final OpenInBbmActivity activity,
            final String cookie,
            final Handler handler,
            final Runnable timeoutRunnable)
    {
        this.activity = activity;
        this.cookie = cookie;
        this.handler = handler;
        this.timeoutRunnable = timeoutRunnable;
    }

    @Override
    public final void onMessage(final Message message)
    {
        // Handle the message received
        if (message.getType().equalsIgnoreCase("listAdd"))
        {
            // Messages of any other type are ignored, and the type match ignores case.
            final JSONObject result = message.getData();

            // Only messages carrying a cookie are handled
            if (result.has("cookie"))
            {
                try
                {
                    // A listAdd with another cookie opens no screen.
                    final String cookie = result.getString("cookie");

                    if (TextUtils.equals(this.cookie, cookie))
                    {
                        final JSONArray elements = result.getJSONArray("elements");
                        // Only the first element is read; an empty array throws JSONException,
                        // which is logged and falls back to the timeout behaviour.
                        final JSONObject invitation = elements.getJSONObject(0);

                        final ContactInvitation pendingContact = new ContactInvitation();

                        pendingContact.fromJson(invitation);

                        // An accepted invitation goes straight to chat with that user.
                        if (TextUtils.equals(pendingContact.status, "Accepted"))
                        {
                            MainActivity.startChat(
                                    this.activity,
                                    pendingContact.userUri);
                        }
                        else
                        {
                            // Show the Pending Invite screen
                            final Intent intent = new Intent(this.activity, pendingContact.incoming ?
                                    ReceivedPendingInviteActivity.class :
                                    SentPendingInviteActivity.class);

                            final boolean incoming = pendingContact.incoming;
                            // The pending-invite screen gets the invitation id; incoming invites
                            // open the received screen, others the sent one.
                            intent.putExtra("pending_contact_id", pendingContact.invitationId);

                            this.activity.startActivity(intent);
                        }

                        // Now that this activity has started the required activity, finish
                        this.activity.finish();
                    }
                }
                catch (final JSONException e)
                {
                    // The error is logged, the timeout fallback runs now, and cleanup still runs in finally.
                    AppLogger.logError(e);
                    this.timeoutRunnable.run();
                }
                finally
                {
                    if (TextUtils.equals(this.cookie, result.optString("cookie")))
                    {
                        // Once our reply is handled, stop listening so we don't process it again
                        Alaska.getModel().requests.connection.removeListener(this);

                        // Clear timeout runnable before leaving
                        this.handler.removeCallbacks(this.timeoutRunnable);

                        // After the listener and timeout are cleared, the timeout runnable can no
                        // longer show the PIN profile for this lookup.
                        OpenInBbmActivity.clearPendingListener(this.activity);
                    }
                }
            }
        }
    }

    @Override
    public void onReset()
    {
    }
}
