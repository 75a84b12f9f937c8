/*
 * Feeds message ids into a LocationSession's pending list, using only events whose data type is
 * "message". A listElements event opens or closes the listing by comparing its cookie with the
 * session's cookie. While the listing is open, listChunk events add every element id, until a
 * chunk flagged last closes it. listAdd events add the ids of TextWithContext messages in the
 * session's conversation at any time.
 */
package com.app.util.briroto;

import com.calvilio.events.Message;
import com.calvilio.events.MessageListener;

import org.json.JSONArray;
import org.json.JSONObject;

final class ElementListListener implements MessageListener {
	
	final LocationSession session;
	/**
	 * True only between a listElements event carrying this session's cookie and the chunk flagged
	 * last.
	 */
	private boolean listing;
	
	ElementListListener(LocationSession session) {
		this.session = session;
		this.listing = false;
	}

	@Override
	public void onMessage(Message message) {
		final String name = message.getType();
		final JSONObject data = message.getData();

		if (data.optString("type").equals("message")) {
			if (name.equals("listElements")) {
				listing = data.optString("cookie").equals(session.cookie);
			} else if (listing && name.equals("listChunk")) {
				final JSONArray elements = data.optJSONArray("elements");
				for (int i=0; i<elements.length(); ++i) {
					session.pendingIds.add(elements.optJSONObject(i).optString("id"));
				}
				if (data.optBoolean("last")) {
					listing = false;
				}
			} else if (name.equals("listAdd")) {
				final JSONArray ids = data.optJSONArray("elements");
				for (int i=0; i<ids.length(); ++i) {
					final JSONObject element = ids.optJSONObject(i);
					final String conv = element.optString("conv");
					final String type = element.optString("type");
					if (conv.equals(session.conversationKey) && type.equals("TextWithContext")) {
						final String id = element.optString("id");
						session.pendingIds.add(id);
					}
				}
			}
		}
	}

	@Override
	public void onReset() {}

}
