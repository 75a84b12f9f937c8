/*
 * Holds one upload record, built from a JSONObject, with text fields, a crop rectangle kept as a
 * JSONObject, a timestamp and a TriState verdict. fromJson overwrites only fields whose keys are
 * present and passes the crop rectangle through JsonUtil.merge. getKey returns the transfer id
 * read from JSON "id". equals and hashCode compare every field, with the crop rectangle handled
 * through JsonUtil.
 */
package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.JsonUtil;
import com.app.util.TriState;
import org.json.JSONObject;

public class PictureUpload implements JsonRecord {
	public String channelUri = "";
	public String content = "";
	/**
	 * Starts as an empty JSONObject, so a fresh record has a non-null crop rectangle.
	 */
	public JSONObject cropRect = new JSONObject();
	public String externalId = "";
	public String failureReason = "";
	public String transferId = "";
	public String imagePath = "";
	public long timestamp = 0;
	public String title = "";
	public TriState verdict = TriState.MAYBE;
	
	public PictureUpload() {
	}

	/**
	 * Used only by copy(); cropRect is assigned by reference, so the copy and the source share one
	 * JSONObject and a change made to its contents through either is seen by both.
	 */
	private PictureUpload(PictureUpload pictureUpload) {
		channelUri = pictureUpload.channelUri;
		content = pictureUpload.content;
		cropRect = pictureUpload.cropRect;
		externalId = pictureUpload.externalId;
		failureReason = pictureUpload.failureReason;
		transferId = pictureUpload.transferId;
		imagePath = pictureUpload.imagePath;
		timestamp = pictureUpload.timestamp;
		title = pictureUpload.title;
		verdict = pictureUpload.verdict;
	}

	@Override
	public final String getKey() {
		return transferId;
	}

	@Override
	public final void fromJson(JSONObject json) {
		channelUri = json.optString("channelUri", channelUri);
		content = json.optString("content", content);
		// optJSONObject gives null when "cropRect" is absent or is not an object; whatever
		// JsonUtil.merge returns replaces the field.
		cropRect = JsonUtil.merge(json.optJSONObject("cropRect"), cropRect);
		externalId = json.optString("externalId", externalId);
		failureReason = json.optString("failureReason", failureReason);
		// JSON "id" becomes transferId, the record's key; an empty id gives the key "".
		transferId = json.optString("id", transferId);
		imagePath = json.optString("imagePath", imagePath);
		// Read as a string and parsed: empty gives 0, and non-numeric text throws before title is
		// read.
		if (json.has("timestamp")) {
			String field = json.optString("timestamp", "");
			timestamp = field.isEmpty() ? 0 : Long.parseLong(field);
		}
		title = json.optString("title", title);
	}

	@Override
	public final JsonRecord copy() {
		return new PictureUpload(this);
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
		result = prime * result + ((channelUri == null) ? 0 : channelUri.hashCode());
		result = prime * result + ((content == null) ? 0 : content.hashCode());
		// JSONObject does not override hashCode or equals, so JsonUtil.jsonHash here and
		// JsonUtil.jsonEquals in equals compare the crop rectangle instead of using object
		// identity.
		result = prime * result + ((cropRect == null) ? 0 : JsonUtil.jsonHash(cropRect));
		result = prime * result + ((externalId == null) ? 0 : externalId.hashCode());
		result = prime * result + ((failureReason == null) ? 0 : failureReason.hashCode());
		result = prime * result + ((transferId == null) ? 0 : transferId.hashCode());
		result = prime * result + ((imagePath == null) ? 0 : imagePath.hashCode());
		result = prime * result + (int) timestamp;
		result = prime * result + ((title == null) ? 0 : title.hashCode());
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
			PictureUpload other = (PictureUpload) obj;
			if (channelUri == null) {
				if (other.channelUri != null)
					return false;
			} else if (!channelUri.equals(other.channelUri))
				return false;
			if (content == null) {
				if (other.content != null)
					return false;
			} else if (!content.equals(other.content))
				return false;
			if (cropRect == null) {
				if (other.cropRect != null)
					return false;
			} else if (!JsonUtil.jsonEquals(cropRect, other.cropRect))
				return false;
			if (externalId == null) {
				if (other.externalId != null)
					return false;
			} else if (!externalId.equals(other.externalId))
				return false;
			if (failureReason == null) {
				if (other.failureReason != null)
					return false;
			} else if (!failureReason.equals(other.failureReason))
				return false;
			if (transferId == null) {
				if (other.transferId != null)
					return false;
			} else if (!transferId.equals(other.transferId))
				return false;
			if (imagePath == null) {
				if (other.imagePath != null)
					return false;
			} else if (!imagePath.equals(other.imagePath))
				return false;
			// A timestamp mismatch sets result to false and skips the title and verdict checks;
			// String mismatches above return false at once.
			if (timestamp != other.timestamp)
				result = false;
			else {
				if (title == null) {
					if (other.title != null)
						return false;
				} else if (!title.equals(other.title))
					return false;
				if (!verdict.equals(other.verdict))
					result = false;
			}
		}
		return result;
	}

}
