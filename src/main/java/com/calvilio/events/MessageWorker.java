package com.calvilio.events;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the decoded messages of one stream to its listeners on the scheduler's thread, and tells
 * them to ask again for their state when the core was restarted (resync).
 */
final class MessageWorker implements Runnable {

	final MessageHandler owner;

	private final List<Message> queue = new ArrayList<Message>();

	private boolean posted = false;

	private boolean resyncPending = false;

	MessageWorker(MessageHandler owner) {
		this.owner = owner;
	}

	void deliver(final Message message) {
		synchronized (this) {
			queue.add(message);
			if (posted) {
				return;
			}
			posted = true;
		}
		owner.owner.scheduler.post(this);
	}

	void resync() {
		synchronized (this) {
			resyncPending = true;
			if (posted) {
				return;
			}
			posted = true;
		}
		owner.owner.scheduler.post(this);
	}

	@Override
	public void run() {
		final boolean reset;
		final List<Message> batch;
		synchronized (this) {
			posted = false;
			reset = resyncPending;
			resyncPending = false;
			batch = new ArrayList<Message>(queue);
			queue.clear();
		}
		if (reset) {
			for (final MessageListener listener : owner.listeners) {
				listener.onReset();
			}
		}
		for (final Message message : batch) {
			for (final MessageListener listener : owner.listeners) {
				listener.onMessage(message);
			}
		}
	}
}
