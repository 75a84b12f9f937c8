/*
 * Handles two custom actions. A service-started action initializes BrirotoManager with the
 * application context. A notification action opens the cached conversation whose ticket has the
 * longest duration. Conversation ids from the ticket cache are mapped to ticket codes and then to
 * tickets, in the same order, so a ticket's list index gives back its conversation id. The chosen
 * conversation is opened by sending a PendingIntent built from its URI.
 */
package com.app.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.AppLogger;
import com.app.BrirotoManager;
import com.calvilio.ui.notifications.NotificationIntents;
import com.app.util.briroto.ConversationHelper;
import com.app.util.briroto.TicketCache;
import com.briroto.android.api.GTicket;

import java.util.ArrayList;

/**
 * Receiver triggered by Briroto notification and automatically open dedicated conversation with ticket
 * for which the duration is the longest.
 */
public class BrirotoReceiver extends BroadcastReceiver {

    /**
     * Holds the context of the latest notification broadcast; it is used only to build the
     * conversation PendingIntent.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        if("com.briroto.android.hal.service.STARTED".equals(intent.getAction())) {
            // The application context is passed so the manager does not keep the receiver's
            // short-lived context.
            BrirotoManager.getInstance().init(context.getApplicationContext());
        } else if ("com.briroto.android.hal.service.NOTIFICATION".equals(intent.getAction())) {
            this.context = context;
            ArrayList<GTicket> ticketList = new ArrayList<>();
            ArrayList<String> ticketCodesList = new ArrayList<>();
            TicketCache ticketCache = BrirotoManager.getInstance().getHelper();
            ArrayList<String> conversationIdList = ticketCache.getConversationIds();
            try {
                String conversation = null;
                // Starting at 0 means only tickets with a positive duration can be chosen; if
                // there are none, conversation stays null and nothing is opened.
                int duration = 0;

                for (String conversationId : conversationIdList) {
                    ticketCodesList.add(ticketCache.getTicketCode(conversationId));
                }
                for (String ticketCode : ticketCodesList) {
                    ticketList.add(ticketCache.findTicket(ticketCode));
                }

                // Choosing the ticket with greatest lifetime
                for (GTicket ticket : ticketList) {
                    if (ticket != null) {
                        // The strict comparison keeps the earliest ticket on ties; for example,
                        // durations 30, 90, 90 select the second ticket.
                        if (ticket.getDuration() > duration) {
                            duration = ticket.getDuration();
                            // This relies on ticketList and conversationIdList being filled in the
                            // same order by the two loops above.
                            conversation = conversationIdList.get(ticketList.indexOf(ticket));
                        }
                    }
                }
                if (conversation != null) {
                    PendingIntent sender = NotificationIntents.buildConversationIntent(this.context,
                            ConversationHelper.buildConversationUri(conversation));
                    sender.send();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                AppLogger.logError(e);
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }
}
