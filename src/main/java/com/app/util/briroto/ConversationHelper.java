package com.app.util.briroto;

import android.text.TextUtils;

import com.app.AppLogger;
import com.app.BrirotoManager;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.Message;
import com.calvilio.request.UserProfileManager;
import com.calvilio.request.UserProfileManagerImpl;
import com.briroto.android.api.GTicket;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConversationHelper {
	private static String conversationPrefix = "bbmpim://conversation";
	
    /**
     * Sends a RealtimeLocation message carrying the Briroto ticket id.
     * @param brirotoId ID of the ticket
     */
	public static void sendRealtimeLocation(UserProfileManager bbid, String replyAddress, String starterAddress, String brirotoId) {
		try {
			// The invite's text (with its link, read by the viewer) is the message text; the JSON goes as context.
			JSONObject jsonContent = new JSONObject().put("Provider", "Briroto").put("id", brirotoId);
        	((UserProfileManagerImpl) bbid).deleteRequest(
        			InvitationsLoader.createTextMessageWithContext(starterAddress, replyAddress, "RealtimeLocation")
        					.withRealtimeLocation(jsonContent));
		} catch (JSONException ex) {
			AppLogger.logError(ex);
		}
	}

	public static String getBrirotoId(Message message) {
		JSONObject data = message.realtimeLocation;
		// The context is preferred. The content is parsed only for RealtimeLocation messages with
		// an empty context, and a parse failure gives "".
		if (0 == data.length() && message.type.equals("RealtimeLocation")) {
			// Fall back to parsing the message content
			try {
				data = new JSONObject(message.content);
			} catch (JSONException e) {}
		}
    	
    	if (data.optString("Provider").equals("Briroto")) {
    		return data.optString("id");
    	} else {
    		// "" means no Briroto id, and callers test for it.
    		return "";
    	}
	}
	
	/**
	 * Expires the ticket and forgets its code only when Briroto can find the ticket. Otherwise the
	 * cache is left as it is.
	 */
	public static void expireTicket(String conversationId) {
		final TicketCache app = BrirotoManager.getInstance().getHelper();
		if (app.hasTicket(conversationId)) {
			final String code = app.getTicketCode(conversationId);
			if (!TextUtils.isEmpty(code)) {
	        	final GTicket ticket = app.findTicket(code);
	        	if (null != ticket) {
	        		ticket.expire();
	        		app.removeOutgoing(conversationId, code);
	        	}
			}
		}
	}
	
	public static String buildConversationUri(String ticketUri) {
		// Keeps the last segment with its slash: "x/y/42" gives prefix + "/42". The input must
		// contain a slash, or substring(-1) throws.
		return conversationPrefix + ticketUri.substring(ticketUri.lastIndexOf("/"));
	}
}
