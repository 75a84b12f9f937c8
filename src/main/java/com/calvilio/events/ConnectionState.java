package com.calvilio.events;

/** State of the connection to the core service */
public enum ConnectionState {
	DISCONNECTED,
	CONNECTING,
	CONNECTED,
	FAILED
}
