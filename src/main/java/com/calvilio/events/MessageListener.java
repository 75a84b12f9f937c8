package com.calvilio.events;

/**
 * Receives the messages of one connection.
 */
public interface MessageListener {

	void onMessage(Message message);

	/** The connection was replaced or the core restarted: state held from it must be asked for again */
	void onReset();
}
