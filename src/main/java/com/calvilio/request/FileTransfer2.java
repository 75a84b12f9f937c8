/*
 * Holds one transfer record, built from a JSONObject, with text fields, three size counters,
 * several flags and a TriState verdict. fromJson overwrites only the fields whose keys are
 * present, so repeated calls merge partial updates into one object. getKey returns the transfer id
 * taken from JSON "id". copy duplicates every field through a private constructor. equals and
 * hashCode compare all fields, including the verdict that only setState changes.
 */
package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.TriState;
import org.json.JSONObject;

public class FileTransfer2 implements JsonRecord {
	public String contentType = "";
	public long currentSize = 0;
	public String description = "";
	public String groupId = "";
	public boolean higherQualityAvailable = false;
	public boolean higherQualityRequestReceived = false;
	public String transferId = "";
	public boolean incoming = false;
	public String largestPicturePath = "";
	public String mostRecentError = "";
	public String smallestPicturePath = "";
	public String status = "";
	public boolean success = false;
	public long successfulSize = 0;
	public String suggestedFilename = "";
	public long totalSize = 0;
	public String userUri = "";
	/**
	 * Starts as MAYBE; fromJson never reads it.
	 */
	public TriState verdict = TriState.MAYBE;
	
	public FileTransfer2() {
	}

	/**
	 * Used only by copy(); each field is assigned directly, so Strings and the TriState are shared
	 * by reference.
	 */
	private FileTransfer2(FileTransfer2 fileTransfer2) {
		contentType = fileTransfer2.contentType;
		currentSize = fileTransfer2.currentSize;
		description = fileTransfer2.description;
		groupId = fileTransfer2.groupId;
		higherQualityAvailable = fileTransfer2.higherQualityAvailable;
		higherQualityRequestReceived = fileTransfer2.higherQualityRequestReceived;
		transferId = fileTransfer2.transferId;
		incoming = fileTransfer2.incoming;
		largestPicturePath = fileTransfer2.largestPicturePath;
		mostRecentError = fileTransfer2.mostRecentError;
		smallestPicturePath = fileTransfer2.smallestPicturePath;
		status = fileTransfer2.status;
		success = fileTransfer2.success;
		successfulSize = fileTransfer2.successfulSize;
		suggestedFilename = fileTransfer2.suggestedFilename;
		totalSize = fileTransfer2.totalSize;
		userUri = fileTransfer2.userUri;
		verdict = fileTransfer2.verdict;
	}

	@Override
	public final String getKey() {
		// Key is the transfer id alone; records with an empty id all share the key "".
		return transferId;
	}

	@Override
	public final void fromJson(JSONObject json) {
		// Each optString falls back to the field's current value, so absent keys leave fields
		// unchanged.
		contentType = json.optString("contentType", contentType);
		// Sizes go through optDouble and are truncated toward zero, so 1024 or "1024" gives 1024
		// and 12.7 gives 12; a present value that is not numeric gives 0. Whole numbers above 2^53
		// do not all survive the trip through double exactly.
		if (json.has("currentSize")) {
			currentSize = (long) json.optDouble("currentSize", 0);
		}
		description = json.optString("description", description);
		groupId = json.optString("groupId", groupId);
		higherQualityAvailable = json.optBoolean("higherQualityAvailable", higherQualityAvailable);
		higherQualityRequestReceived = json.optBoolean("higherQualityRequestReceived", higherQualityRequestReceived);
		// JSON "id" is stored as transferId, the record's key.
		transferId = json.optString("id", transferId);
		incoming = json.optBoolean("incoming", incoming);
		largestPicturePath = json.optString("largestPicturePath", largestPicturePath);
		mostRecentError = json.optString("mostRecentError", mostRecentError);
		smallestPicturePath = json.optString("smallestPicturePath", smallestPicturePath);
		status = json.optString("status", status);
		success = json.optBoolean("success", success);
		// Same double-then-long conversion as currentSize, with 0 for a non-numeric value.
		if (json.has("successfulSize")) {
			successfulSize = (long) json.optDouble("successfulSize", 0);
		}
		suggestedFilename = json.optString("suggestedFilename", suggestedFilename);
		// Same conversion again; a missing key keeps the previous totalSize.
		if (json.has("totalSize")) {
			totalSize = (long) json.optDouble("totalSize", 0);
		}
		userUri = json.optString("userUri", userUri);
	}

	@Override
	public final JsonRecord copy() {
		return new FileTransfer2(this);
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
		result = prime * result + ((contentType == null) ? 0 : contentType.hashCode());
		// The long-to-int casts keep only the low 32 bits, e.g. totalSize 4294967296 hashes like
		// 0; equals still compares full values.
		result = prime * result + (int) currentSize;
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((groupId == null) ? 0 : groupId.hashCode());
		// 1231 and 1237 match Boolean.hashCode for true and false.
		result = prime * result + (higherQualityAvailable ? 1231 : 1237);
		result = prime * result + (higherQualityRequestReceived ? 1231 : 1237);
		result = prime * result + ((transferId == null) ? 0 : transferId.hashCode());
		result = prime * result + (incoming ? 1231 : 1237);
		result = prime * result + ((largestPicturePath == null) ? 0 : largestPicturePath.hashCode());
		result = prime * result + ((mostRecentError == null) ? 0 : mostRecentError.hashCode());
		result = prime * result + ((smallestPicturePath == null) ? 0 : smallestPicturePath.hashCode());
		result = prime * result + ((status == null) ? 0 : status.hashCode());
		result = prime * result + (success ? 1231 : 1237);
		result = prime * result + (int) successfulSize;
		result = prime * result + ((suggestedFilename == null) ? 0 : suggestedFilename.hashCode());
		result = prime * result + (int) totalSize;
		result = prime * result + ((userUri == null) ? 0 : userUri.hashCode());
		result = prime * result + ((verdict == null) ? 0 : verdict.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// String mismatches return false at once; a primitive mismatch sets result to false and
		// the nested else blocks skip every later comparison, so either path ends in false.
		boolean result = true;
		if (obj == null)
			result = false;
		else if (getClass() != obj.getClass())
			result = false;
		else {
			FileTransfer2 other = (FileTransfer2) obj;
			if (contentType == null) {
				if (other.contentType != null)
					return false;
			} else if (!contentType.equals(other.contentType))
				return false;
			if (currentSize != other.currentSize)
				result = false;
			else {
				if (description == null) {
					if (other.description != null)
						return false;
				} else if (!description.equals(other.description))
					return false;
				if (groupId == null) {
					if (other.groupId != null)
						return false;
				} else if (!groupId.equals(other.groupId))
					return false;
				// Both quality flags must match before the transfer id and later fields are
				// compared.
				if (higherQualityAvailable != other.higherQualityAvailable)
					result = false;
				else if (higherQualityRequestReceived != other.higherQualityRequestReceived)
					result = false;
				else {
					if (transferId == null) {
						if (other.transferId != null)
							return false;
					} else if (!transferId.equals(other.transferId))
						return false;
					if (incoming != other.incoming)
						result = false;
					else {
						if (largestPicturePath == null) {
							if (other.largestPicturePath != null)
								return false;
						} else if (!largestPicturePath.equals(other.largestPicturePath))
							return false;
						if (mostRecentError == null) {
							if (other.mostRecentError != null)
								return false;
						} else if (!mostRecentError.equals(other.mostRecentError))
							return false;
						if (smallestPicturePath == null) {
							if (other.smallestPicturePath != null)
								return false;
						} else if (!smallestPicturePath.equals(other.smallestPicturePath))
							return false;
						if (status == null) {
							if (other.status != null)
								return false;
						} else if (!status.equals(other.status))
							return false;
						// success and successfulSize gate the filename, totalSize, userUri and
						// verdict checks.
						if (success != other.success)
							result = false;
						else if (successfulSize != other.successfulSize)
							result = false;
						else {
							if (suggestedFilename == null) {
								if (other.suggestedFilename != null)
									return false;
							} else if (!suggestedFilename.equals(other.suggestedFilename))
								return false;
							if (totalSize != other.totalSize)
								result = false;
							else {
								if (userUri == null) {
									if (other.userUri != null)
										return false;
								} else if (!userUri.equals(other.userUri))
									return false;
								// Verdict is part of equality, so two copies that differ only in
								// setState are unequal.
								if (!verdict.equals(other.verdict))
									result = false;
							}
						}
					}
				}
			}
		}
		return result;
	}

}
