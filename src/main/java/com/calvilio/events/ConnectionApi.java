package com.calvilio.events;

/**
 * One message stream to the core: listeners get the incoming messages, sendMessage sends one.
 */
public interface ConnectionApi {

	void addListener(MessageListener listener);

	void removeListener(MessageListener listener);

	void sendMessage(Message message);

	ConnectionState getState();
}
