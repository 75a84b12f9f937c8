/*
 * Holds one record, built from a JSONObject, of string fields, a message id, a timestamp, an
 * incoming flag and a TriState verdict. fromJson fills the fields and leaves any field whose key
 * is absent as it was, so repeated calls merge partial updates into one object. getKey identifies
 * the record by conversation and message id. copy makes a field-by-field duplicate. equals and
 * hashCode compare every field, including the verdict set through setState.
 */
package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.TriState;
import org.json.JSONObject;

public class ChatMessage implements JsonRecord {
	public String adId = "";
	public String callEventId = "";
	public String channelInvitationId = "";
	public String confInviteRequestId = "";
	public String confUserLeftReason = "";
	public String conversationId = "";
	public String fileTransferId = "";
	public long messageId = 0;
	public boolean incoming = false;
	public String locationId = "";
	public String messageText = "";
	public String pictureTransferId = "";
	public String senderUri = "";
	public String status = "";
	public String stickerId = "";
	public String textMessageContextId = "";
	public long timestamp = 0;
	/**
	 * Defaults to "Text", so a record whose JSON never carries "type" still reports that value.
	 */
	public String type = "Text";
	public String userKeyExchangeId = "";
	/**
	 * Starts as MAYBE; fromJson never reads it, so only setState or the copy constructor changes
	 * it.
	 */
	public TriState verdict = TriState.MAYBE;
	
	public ChatMessage() {
	}

	/**
	 * Used only by copy(); it assigns each field, so the duplicate shares the same String and
	 * TriState references, and later assignments to either record do not affect the other.
	 */
	private ChatMessage(ChatMessage chatMessage) {
		adId = chatMessage.adId;
		callEventId = chatMessage.callEventId;
		channelInvitationId = chatMessage.channelInvitationId;
		confInviteRequestId = chatMessage.confInviteRequestId;
		confUserLeftReason = chatMessage.confUserLeftReason;
		conversationId = chatMessage.conversationId;
		fileTransferId = chatMessage.fileTransferId;
		messageId = chatMessage.messageId;
		incoming = chatMessage.incoming;
		locationId = chatMessage.locationId;
		messageText = chatMessage.messageText;
		pictureTransferId = chatMessage.pictureTransferId;
		senderUri = chatMessage.senderUri;
		status = chatMessage.status;
		stickerId = chatMessage.stickerId;
		textMessageContextId = chatMessage.textMessageContextId;
		timestamp = chatMessage.timestamp;
		type = chatMessage.type;
		userKeyExchangeId = chatMessage.userKeyExchangeId;
		verdict = chatMessage.verdict;
	}

	@Override
	public final String getKey() {
		// Joins conversation and message id with '|', e.g. conversationId "c7" and messageId 42
		// give "c7|42"; two records with an empty conversation and id 0 both get "|0".
		return conversationId + '|' + messageId;
	}

	@Override
	public final void fromJson(JSONObject json) {
		// Each optString falls back to the field's current value, so a missing key leaves that
		// field untouched rather than resetting it to "".
		adId = json.optString("adId", adId);
		callEventId = json.optString("callEventId", callEventId);
		channelInvitationId = json.optString("channelInvitationId", channelInvitationId);
		confInviteRequestId = json.optString("confInviteRequestId", confInviteRequestId);
		confUserLeftReason = json.optString("confUserLeftReason", confUserLeftReason);
		// Three JSON names differ from the field names: "conv" feeds conversationId, "id" feeds
		// messageId and "message" feeds messageText.
		conversationId = json.optString("conv", conversationId);
		fileTransferId = json.optString("fileTransferId", fileTransferId);
		// The id is read as a string and then parsed, so both 42 and "42" give 42 and a present
		// but empty value gives 0; a non-numeric string makes Long.parseLong throw, leaving every
		// field after this point unchanged while earlier ones are already updated.
		if (json.has("id")) {
			String field = json.optString("id", "");
			messageId = field.isEmpty() ? 0 : Long.parseLong(field);
		}
		incoming = json.optBoolean("incoming", incoming);
		locationId = json.optString("locationId", locationId);
		messageText = json.optString("message", messageText);
		pictureTransferId = json.optString("pictureTransferId", pictureTransferId);
		senderUri = json.optString("senderUri", senderUri);
		status = json.optString("status", status);
		stickerId = json.optString("stickerId", stickerId);
		textMessageContextId = json.optString("textMessageContextId", textMessageContextId);
		// Same rules as the id: read as a string, empty becomes 0, non-numeric text throws before
		// type and userKeyExchangeId are read.
		if (json.has("timestamp")) {
			String field = json.optString("timestamp", "");
			timestamp = field.isEmpty() ? 0 : Long.parseLong(field);
		}
		type = json.optString("type", type);
		userKeyExchangeId = json.optString("userKeyExchangeId", userKeyExchangeId);
	}

	@Override
	public final JsonRecord copy() {
		return new ChatMessage(this);
	}

	@Override
	public final void setState(TriState verdict) {
		this.verdict = verdict;
	}

	@Override
	public final TriState getState() {
		return verdict;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((adId == null) ? 0 : adId.hashCode());
		result = prime * result + ((callEventId == null) ? 0 : callEventId.hashCode());
		result = prime * result + ((channelInvitationId == null) ? 0 : channelInvitationId.hashCode());
		result = prime * result + ((confInviteRequestId == null) ? 0 : confInviteRequestId.hashCode());
		result = prime * result + ((confUserLeftReason == null) ? 0 : confUserLeftReason.hashCode());
		result = prime * result + ((conversationId == null) ? 0 : conversationId.hashCode());
		result = prime * result + ((fileTransferId == null) ? 0 : fileTransferId.hashCode());
		// The cast keeps only the low 32 bits, e.g. messageId 4294967297 hashes like 1; equals
		// still compares the full long.
		result = prime * result + (int) messageId;
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		result = prime * result + (incoming ? 1231 : 1237);
		result = prime * result + ((locationId == null) ? 0 : locationId.hashCode());
		result = prime * result + ((messageText == null) ? 0 : messageText.hashCode());
		result = prime * result + ((pictureTransferId == null) ? 0 : pictureTransferId.hashCode());
		result = prime * result + ((senderUri == null) ? 0 : senderUri.hashCode());
		result = prime * result + ((status == null) ? 0 : status.hashCode());
		result = prime * result + ((stickerId == null) ? 0 : stickerId.hashCode());
		result = prime * result + ((textMessageContextId == null) ? 0 : textMessageContextId.hashCode());
		result = prime * result + (int) timestamp;
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + ((userKeyExchangeId == null) ? 0 : userKeyExchangeId.hashCode());
		// Because verdict feeds the hash and equality, calling setState on a record held in a
		// hash-based collection changes its hash.
		result = prime * result + ((verdict == null) ? 0 : verdict.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// A String mismatch returns false at once, while a primitive mismatch sets result to false
		// and the else-nesting skips every later comparison; both paths end in false.
		boolean result = true;
		if (obj == null)
			result = false;
		else if (getClass() != obj.getClass())
			result = false;
		else {
			ChatMessage other = (ChatMessage) obj;
			if (adId == null) {
				if (other.adId != null)
					return false;
			} else if (!adId.equals(other.adId))
				return false;
			if (callEventId == null) {
				if (other.callEventId != null)
					return false;
			} else if (!callEventId.equals(other.callEventId))
				return false;
			if (channelInvitationId == null) {
				if (other.channelInvitationId != null)
					return false;
			} else if (!channelInvitationId.equals(other.channelInvitationId))
				return false;
			if (confInviteRequestId == null) {
				if (other.confInviteRequestId != null)
					return false;
			} else if (!confInviteRequestId.equals(other.confInviteRequestId))
				return false;
			if (confUserLeftReason == null) {
				if (other.confUserLeftReason != null)
					return false;
			} else if (!confUserLeftReason.equals(other.confUserLeftReason))
				return false;
			if (conversationId == null) {
				if (other.conversationId != null)
					return false;
			} else if (!conversationId.equals(other.conversationId))
				return false;
			if (fileTransferId == null) {
				if (other.fileTransferId != null)
					return false;
			} else if (!fileTransferId.equals(other.fileTransferId))
				return false;
			// messageId and incoming are checked before the remaining strings, which are compared
			// only when both match.
			if (messageId != other.messageId)
				result = false;
			else if (incoming != other.incoming)
				result = false;
			else {
				if (locationId == null) {
					if (other.locationId != null)
						return false;
				} else if (!locationId.equals(other.locationId))
					return false;
				if (messageText == null) {
					if (other.messageText != null)
						return false;
				} else if (!messageText.equals(other.messageText))
					return false;
				if (pictureTransferId == null) {
					if (other.pictureTransferId != null)
						return false;
				} else if (!pictureTransferId.equals(other.pictureTransferId))
					return false;
				if (senderUri == null) {
					if (other.senderUri != null)
						return false;
				} else if (!senderUri.equals(other.senderUri))
					return false;
				if (status == null) {
					if (other.status != null)
						return false;
				} else if (!status.equals(other.status))
					return false;
				if (stickerId == null) {
					if (other.stickerId != null)
						return false;
				} else if (!stickerId.equals(other.stickerId))
					return false;
				if (textMessageContextId == null) {
					if (other.textMessageContextId != null)
						return false;
				} else if (!textMessageContextId.equals(other.textMessageContextId))
					return false;
				if (timestamp != other.timestamp)
					result = false;
				else {
					if (type == null) {
						if (other.type != null)
							return false;
					} else if (!type.equals(other.type))
						return false;
					if (userKeyExchangeId == null) {
						if (other.userKeyExchangeId != null)
							return false;
					} else if (!userKeyExchangeId.equals(other.userKeyExchangeId))
						return false;
					if (!verdict.equals(other.verdict))
						result = false;
				}
			}
		}
		return result;
	}

}
