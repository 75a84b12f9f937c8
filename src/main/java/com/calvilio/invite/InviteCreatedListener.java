/*
 * Waits for an "inviteCreated" message, then builds an email invitation and opens an email-client
 * chooser. The email body links to a path made from the invite profile's first alias, with the
 * server's invite URI as a query parameter. It then deletes the matching sent-invite request.
 * After the first matching message, onMessage removes the instance from the data service's request
 * connection, whether or not the JSON could be read, so each instance handles one invite. Other
 * message types are ignored and leave it registered.
 */
package com.calvilio.invite;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.calvilio.events.Message;
import com.calvilio.events.MessageListener;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfile;
import com.calvilio.livelist.MessageTextFormatter;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

final class InviteCreatedListener implements MessageListener
{

    private final Context context;
    /**
     * Recipients for EXTRA_EMAIL. The array must be non-null, because onMessage reads its length.
     */
    private final String[] emailAddresses;
    /**
     * Profile whose first alias becomes the link's path segment and whose display name fills the
     * mail subject.
     */
    private final UserProfile invite;

    public InviteCreatedListener(final Context context, final String[] emailAddresses, final UserProfile invite)
    {
        this.context = context;
        this.emailAddresses = emailAddresses;
        this.invite = invite;
    }


    /**
     * Nothing to clear, because every field is final and set in the constructor.
     */
    @Override
    public final void onReset()
    {
    }

    @Override
    public final void onMessage(final Message message)
    {
        if (message.getType().equals("inviteCreated"))
        {
            final JSONObject data = message.getData();
            try
            {
                // Both keys must be present. A missing one throws JSONException, which skips the
                // email and the request deletion, but the finally block still unregisters the
                // listener.
                final String messageUri = data.getString("invite");
                final String requestId = data.getString("id");

                // Locale.US makes upper-casing independent of the device locale; for example,
                // alias "ab12" becomes "AB12".
                final String pinCode = MessageTextFormatter.getFirstAlias(this.invite).toUpperCase(Locale.US);
                final String subject = String.format(context.getResources().getString(R.string.invite_activity_mail_subject), this.invite.displayName);

                final Uri.Builder uriBuilder = new Uri.Builder();
                uriBuilder.scheme(null);
                uriBuilder.authority("www.pin.example");
                uriBuilder.appendPath(pinCode);
                uriBuilder.appendQueryParameter("invite", messageUri);

                final String messageUrl = uriBuilder.toString().replaceFirst("//", "");

                final String messageBody = context.getResources().getString(R.string.invite_activity_mail_body, messageUrl);
                // ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that handle
                // email.
                final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));

                // With an empty array no recipients are set, so the user fills in the To field.
                if(this.emailAddresses.length>0) {
                	intent.putExtra(Intent.EXTRA_EMAIL, this.emailAddresses);
                }
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, messageBody);
                final Intent chooser = Intent.createChooser(intent, context.getResources().getString(R.string.invite_menu_choose_email_client));
                // NEW_TASK lets startActivity succeed when the context is not an Activity.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chooser);

                ((ChatDataService) Alaska.getDataService()).deleteRequest(InvitationsLoader.createInviteSent(requestId));
            }
            catch (JSONException e)
            {
                AppLogger.logError(e);
            }
            finally
            {
                // Runs only inside the type check, so the listener is removed after the first
                // inviteCreated message even if parsing failed.
                Alaska.getDataService().requests.connection.removeListener(this);
            }

        }
    }
}
