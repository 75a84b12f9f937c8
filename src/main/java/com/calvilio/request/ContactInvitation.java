/*
 * Holds one invitation record, built from a JSONObject, with a category number, text fields,
 * incoming and read flags, a timestamp and a TriState verdict. fromJson overwrites only fields
 * whose keys are present. getKey uses the invitation id alone. copy duplicates every field. equals
 * and hashCode compare every field, the verdict included.
 */
package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.TriState;
import org.json.JSONObject;

public class ContactInvitation implements JsonRecord {
	public long categoryId = 0;
	public String greeting = "";
	public String invitationId = "";
	public boolean incoming = false;
	public String inviteMethod = "";
	public boolean read = false;
	public String securityQuestion = "";
	public String status = "";
	public long timestamp = 0;
	public String userUri = "";
	/**
	 * Starts as MAYBE and is changed only by setState or the copy constructor, never by fromJson.
	 */
	public TriState verdict = TriState.MAYBE;

	public ContactInvitation() {
	}

	/**
	 * Used only by copy(); plain assignment of each field, so String and TriState references are
	 * shared with the source.
	 */
	private ContactInvitation(ContactInvitation contactInvitation) {
		categoryId = contactInvitation.categoryId;
		greeting = contactInvitation.greeting;
		invitationId = contactInvitation.invitationId;
		incoming = contactInvitation.incoming;
		inviteMethod = contactInvitation.inviteMethod;
		read = contactInvitation.read;
		securityQuestion = contactInvitation.securityQuestion;
		status = contactInvitation.status;
		timestamp = contactInvitation.timestamp;
		userUri = contactInvitation.userUri;
		verdict = contactInvitation.verdict;
	}

	@Override
	public final String getKey() {
		// The invitation id, read from JSON "id"; records with an empty id all share the key "".
		return invitationId;
	}

	@Override
	public final void fromJson(JSONObject json) {
		// Read as a double and truncated toward zero, so 3.9 becomes 3; a present value that is
		// not numeric falls to the optDouble default of 0.
		if (json.has("categoryId")) {
			categoryId = (long) json.optDouble("categoryId", 0);
		}
		// Missing keys keep the field's current value, so a partial JSON update changes only the
		// fields it names.
		greeting = json.optString("greeting", greeting);
		invitationId = json.optString("id", invitationId);
		incoming = json.optBoolean("incoming", incoming);
		inviteMethod = json.optString("inviteMethod", inviteMethod);
		read = json.optBoolean("read", read);
		securityQuestion = json.optString("securityQuestion", securityQuestion);
		status = json.optString("status", status);
		// Read as a string and parsed: empty gives 0, and non-numeric text throws, so userUri is
		// then never read.
		if (json.has("timestamp")) {
			String field = json.optString("timestamp", "");
			timestamp = field.isEmpty() ? 0 : Long.parseLong(field);
		}
		userUri = json.optString("userUri", userUri);
	}

	@Override
	public final JsonRecord copy() {
		return new ContactInvitation(this);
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
		// The casts of categoryId and timestamp keep only the low 32 bits; equals still compares
		// the full longs.
		result = prime * result + (int) categoryId;
		result = prime * result + ((greeting == null) ? 0 : greeting.hashCode());
		result = prime * result + ((invitationId == null) ? 0 : invitationId.hashCode());
		result = prime * result + (incoming ? 1231 : 1237);
		result = prime * result + ((inviteMethod == null) ? 0 : inviteMethod.hashCode());
		result = prime * result + (read ? 1231 : 1237);
		result = prime * result + ((securityQuestion == null) ? 0 : securityQuestion.hashCode());
		result = prime * result + ((status == null) ? 0 : status.hashCode());
		result = prime * result + (int) timestamp;
		result = prime * result + ((userUri == null) ? 0 : userUri.hashCode());
		result = prime * result + ((verdict == null) ? 0 : verdict.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		boolean result = true;
		if (obj == null)
			result = false;
		else if (getClass() != obj.getClass())
			result = false;
		else {
			ContactInvitation other = (ContactInvitation) obj;
			// A primitive mismatch sets result to false and the nested else blocks skip every
			// later check, while a String mismatch returns false at once; both give false.
			if (categoryId != other.categoryId)
				result = false;
			else {
				if (greeting == null) {
					if (other.greeting != null)
						return false;
				} else if (!greeting.equals(other.greeting))
					return false;
				if (invitationId == null) {
					if (other.invitationId != null)
						return false;
				} else if (!invitationId.equals(other.invitationId))
					return false;
				if (incoming != other.incoming)
					result = false;
				else {
					if (inviteMethod == null) {
						if (other.inviteMethod != null)
							return false;
					} else if (!inviteMethod.equals(other.inviteMethod))
						return false;
					if (read != other.read)
						result = false;
					else {
						if (securityQuestion == null) {
							if (other.securityQuestion != null)
								return false;
						} else if (!securityQuestion.equals(other.securityQuestion))
							return false;
						if (status == null) {
							if (other.status != null)
								return false;
						} else if (!status.equals(other.status))
							return false;
						if (timestamp != other.timestamp)
							result = false;
						else {
							if (userUri == null) {
								if (other.userUri != null)
									return false;
							} else if (!userUri.equals(other.userUri))
								return false;
							if (!verdict.equals(other.verdict))
								result = false;
						}
					}
				}
			}
		}
		return result;
	}

}
