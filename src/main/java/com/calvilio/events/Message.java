package com.calvilio.events;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One protocol message of a core stream: its type (the action or list message name) and its
 * data object. On the wire it is the JSON object {type: data}.
 */
public final class Message {

	private final String type;

	private final JSONObject data;

	public Message(final String type, final JSONObject data) {
		this.type = type;
		this.data = data;
	}

	public String getType() {
		return type;
	}

	public JSONObject getData() {
		return data;
	}

	/** A stream reply that carries its bytes (base64 in "data") */
	public boolean isSuccess() {
		return type.equals("streamData");
	}

	/** The stream id a stream reply answers */
	public String getId() {
		return data.optString("streamId");
	}

	public byte[] getBytes() {
		return Base64.decode(data.optString("data"), Base64.DEFAULT);
	}

	/** A copy whose data object can be changed without touching this one */
	public Message copy() {
		try {
			return new Message(type, new JSONObject(data.toString()));
		} catch (final JSONException e) {
			throw new ApiException(e);
		}
	}

	@Override
	public String toString() {
		final JSONObject wire = new JSONObject();
		try {
			wire.put(type, data);
		} catch (final JSONException e) {
			throw new ApiException(e);
		}
		return wire.toString();
	}
}
