package com.calvilio.events;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The core's side of a connection for tests: keeps the messages the app sends and hands the
 * core's messages to the app's listeners.
 */
public final class RecordingConnection implements ConnectionApi {

	public final List<Message> sent = new ArrayList<Message>();

	private final List<MessageListener> listeners = new ArrayList<MessageListener>();

	@Override
	public void addListener(final MessageListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final MessageListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void sendMessage(final Message message) {
		sent.add(message);
	}

	@Override
	public ConnectionState getState() {
		return ConnectionState.CONNECTED;
	}

	/** The core sends one message, e.g. receive("listAdd", {"type":..., "elements":[...]}). */
	public void receive(final String type, final String json) throws Exception {
		final Message message = new Message(type, new JSONObject(json));
		for (final MessageListener listener : new ArrayList<MessageListener>(listeners)) {
			listener.onMessage(message);
		}
	}

	/** The stream was replaced or the core restarted. */
	public void reset() {
		for (final MessageListener listener : new ArrayList<MessageListener>(listeners)) {
			listener.onReset();
		}
	}

	/** The data of the last message of this type the app sent, or null. */
	public JSONObject last(final String type) {
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (sent.get(i).getType().equals(type)) {
				return sent.get(i).getData();
			}
		}
		return null;
	}

	public int count(final String type) {
		int n = 0;
		for (final Message message : sent) {
			n += message.getType().equals(type) ? 1 : 0;
		}
		return n;
	}
}
