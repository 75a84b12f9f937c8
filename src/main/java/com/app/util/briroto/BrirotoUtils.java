package com.app.util.briroto;

import android.content.Context;

import com.app.BrirotoManager;
import com.app.R;
import com.calvilio.request.Conversation;
import com.app.ui.activities.ChatBubbleStyles;
import com.app.ui.activities.Invite;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class BrirotoUtils {
	
	/**
     * Computes a pretty string representing the expiry of a ticket.
     * The computation is based on the expiry of the users ticket.
     * @param user The Briroto user
     * @param context Android context
     * @return pretty string
     */
    public static String getExpiryText(GUser user, Context context) {
        final GTicket ticket = getTicket(user);
        if (null == ticket) {
        	// There was no ticket.
        	return context.getString(R.string.briroto_expired);
        }
        
        final long originalExpiryMs = ticket.getExpireTime() - BrirotoManager.getInstance().getBriroto().getTime();
        // Round up to the nearest minute
        final long remainderMs = originalExpiryMs % ONE_MINUTE_MS;
        final long expiryMs = remainderMs == 0 ? originalExpiryMs : originalExpiryMs + (ONE_MINUTE_MS - remainderMs);

        if (expiryMs <= 0) { // Zero / negative time. Expired.
            return context.getString(R.string.briroto_expired);
        } else if (expiryMs <= ONE_MINUTE_MS) { // Less than or equal to one minute. Expires within the minute. Or already expired
            return context.getString(R.string.briroto_expires_in_less_than_a_minute);
        } else if (expiryMs <= ONE_HOUR_MS) { // Less than or equal to one hour. Expires within the hour.
            // For example, 1,800,000 ms gives 30 minutes.
            final long minutes = TimeUnit.MILLISECONDS.toMinutes(expiryMs);
            return context.getString(R.string.briroto_expires_in_less_than_an_hour, minutes);
        } else { // Over one hour. Expires after an hour.
            // For example, 7,500,000 ms gives 2 hours and 5 minutes, shown as "05".
            final long hours = TimeUnit.MILLISECONDS.toHours(expiryMs);
            final long minutes = TimeUnit.MILLISECONDS.toMinutes(expiryMs) - TimeUnit.HOURS.toMinutes(hours);
            return context.getString(R.string.briroto_expires_in_more_than_an_hour, hours, formatMinutes(minutes));
        }
    }
    
    /**
     * This method returns either the Ticket that represents this user's
     * currently shared location, or null if the user is not sharing.
     * @param user
     * @return Ticket
     */
    public static GTicket getTicket(GUser user) {
        // For the local user the first history ticket is used. For anyone else it is their first
        // ticket.
        if (user.isSelf()) {
        	if (0 < BrirotoManager.getInstance().getBriroto().getHistoryManager().getTickets().length()) {
        		return (GTicket) BrirotoManager.getInstance().getBriroto().getHistoryManager().getTickets().at(0);
        	}

        } else {
            if (0 < user.getTickets().length()) {
            	return (GTicket) user.getTickets().at(0);
            }
        }

        return null;
    }
    
    /**
     * ONE_HOUR_MS is 3,600,000, which fits in an int. It is widened to long in the expiry
     * arithmetic.
     */
    private static int ONE_MINUTE_MS = 60 * 1000;
    private static int ONE_HOUR_MS = ONE_MINUTE_MS * 60;

    /**
     * Pads values below 10, so 5 becomes "05".
     */
    public static String formatMinutes(long num) {
        if (num < 10) {
            return "0" + num;
        } else {
            return String.valueOf(num);
        }
    }
    
    /**
     * This method returns a resource ID that represents the background for
     * different clients.
     * @param user
     * @return background resource ID
     */
    public static int getBackgroundRes(GUser user, List<Invite> members, ChatBubbleStyles bubbleStyles, Conversation preferences) {
        // -1 is returned for a group chat with no member list or with no member matching the user.
        int res = -1;
        if (user.isSelf()) {
            res = ChatBubbleStyles.outgoingStyle().single;
        } else if (!preferences.isGroupChat) {
            res = ChatBubbleStyles.incomingStyle().single;
        } else if (null != members){
        	String inviteKey = null;
        	for (Invite invite : members) {
        		// Compared by identity. If several invites map to the same user, the last one
        		// wins.
        		inviteKey = user == BrirotoManager.getInstance().getBriroto().getUserManager().findUserByInviteCode(invite.inviteCode) ? invite.memberKey : inviteKey;
        	}
            if (null != inviteKey) {
                res = bubbleStyles.styleFor(inviteKey).single;
            }
        }
        return res;
    }
}
