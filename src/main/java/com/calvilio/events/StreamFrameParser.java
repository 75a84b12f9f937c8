package com.calvilio.events;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits the byte chunks of one stream into messages. Each message is UTF-8 JSON ended by a zero
 * byte; a chunk may hold several messages or only part of one, so the rest is kept for the next.
 */
final class StreamFrameParser {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

	/**
	 * Adds a chunk and returns the messages it completes, in order.
	 */
	List<String> addBytes(final byte[] chunk) {
		final List<String> frames = new ArrayList<String>();
		int start = 0;
		for (int i = 0; i < chunk.length; i++) {
			if (chunk[i] == 0) {
				pending.write(chunk, start, i - start);
				frames.add(new String(pending.toByteArray(), UTF8));
				pending.reset();
				start = i + 1;
			}
		}
		pending.write(chunk, start, chunk.length - start);
		return frames;
	}
}
