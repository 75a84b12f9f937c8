package com.calvilio.events;

import com.app.AppLogger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of the JSON decoder thread: takes the raw chunks that bbmcore queued, splits them into
 * messages with the stream's parser and hands each message to the stream's handler.
 */
final class JsonDecoder implements Runnable {

	final NativeServiceLayer owner;

	JsonDecoder(NativeServiceLayer owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		while (true) {
			final ServiceMessage raw;
			try {
				raw = owner.incomingQueue.take();
			} catch (final InterruptedException e) {
				// stop() interrupts the thread
				AppLogger.logServiceInfo("JSON decoder thread stopped");
				return;
			}
			final StreamFrameParser parser = owner.messageBuffers.get(raw.type);
			final MessageHandler handler = owner.messageHandlers.get(raw.type);
			if (parser == null || handler == null) {
				AppLogger.logServiceErrorWithCause(null, "No handler for bbmcore messages of type %s", raw.type);
				continue;
			}
			for (final String frame : parser.addBytes(raw.data)) {
				final Message message = decode(frame);
				if (message != null) {
					handler.worker.deliver(message);
				}
			}
		}
	}

	/**
	 * Reads one message {type: data}; null if it cannot be read.
	 */
	static Message decode(final String frame) {
		AppLogger.logMessageDirection(true, frame);
		try {
			final JSONObject wire = new JSONObject(frame);
			final Iterator<?> keys = wire.keys();
			if (!keys.hasNext()) {
				return null;
			}
			final String type = (String) keys.next();
			return new Message(type, wire.getJSONObject(type));
		} catch (final JSONException e) {
			AppLogger.logServiceErrorWithCause(e, "Unreadable message from bbmcore: %s", frame);
			return null;
		}
	}
}
