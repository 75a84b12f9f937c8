package com.app.util;

import com.app.ui.activities.ListenableActivity;

import java.net.URL;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Simple class to wrap information about the request.
 */
final class Request {

	/**
	 * Starting at Long.MIN_VALUE lets the whole long range be used before the counter wraps.
	 */
	static final AtomicLong nextSequence = new AtomicLong(Long.MIN_VALUE);

	public static final Comparator<Request> ORDER
			= new RequestComparator();

	final long sequence;

	/**
	 * {@link ListenableActivity} that scheduled this download
	 */
	public final ListenableActivity key;

	/**
	 * Request priority
	 */
	public final Priority priority;

	/**
	 * Target downloader
	 */
	public final HttpLoader downloader;

	/**
	 * {@link java.net.URL} to fetch
	 */
	public final URL url;

	/**
	 * Was this request cancelled?
	 */
	public boolean cancelled = false;

	/**
	 * Create new {@link Request}
	 * @param key the key
	 * @param priority the priority
	 * @param downloader the downloader
	 * @param url the url
	 */
	public Request(ListenableActivity key, Priority priority,
				   HttpLoader downloader, URL url) {
		// getAndIncrement is atomic, so requests built on different threads get distinct,
		// increasing sequences.
		sequence = nextSequence.getAndIncrement();
		this.key = key;
		this.priority = priority;
		this.downloader = downloader;
		this.url = url;
	}

	@Override
	public final int hashCode() {
		// Folds the 64-bit sequence into an int, as Long.hashCode does. This matches equals, which
		// looks only at sequence.
		return (int) (sequence ^ (sequence >>> 32));
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Request other = (Request) obj;
		// Identity is the sequence alone, so two requests with the same key and URL are still
		// different.
		return (sequence == other.sequence);
	}
}
