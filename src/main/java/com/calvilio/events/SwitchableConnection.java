package com.calvilio.events;

import com.app.AppLogger;
import com.app.util.ObjectUtils;
import com.google.b.a.l;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A connection that stands for whichever stream the bound service hands over. Its listeners
 * move to each new stream and are reset so that they ask it again for their state; messages
 * sent while there is no stream are dropped.
 */
public final class SwitchableConnection implements ConnectionApi {

	private final List<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();

	private l<ConnectionApi> current = l.d();

	/**
	 * Switches to the given stream (absent for none).
	 */
	public void update(final l<ConnectionApi> connection) {
		if (ObjectUtils.areEqual(connection, current)) {
			return;
		}
		for (final MessageListener listener : listeners) {
			if (current.a()) {
				current.b().removeListener(listener);
			}
			if (connection.a()) {
				connection.b().addListener(listener);
			}
		}
		current = connection;
		for (final MessageListener listener : listeners) {
			listener.onReset();
		}
	}

	@Override
	public void addListener(final MessageListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
			if (current.a()) {
				current.b().addListener(listener);
			}
		}
	}

	@Override
	public void removeListener(final MessageListener listener) {
		listeners.remove(listener);
		if (current.a()) {
			current.b().removeListener(listener);
		}
	}

	@Override
	public void sendMessage(final Message message) {
		if (current.a()) {
			current.b().sendMessage(message);
		} else {
			AppLogger.logServiceInfo("No connection, dropped %s", message.getType());
		}
	}

	@Override
	public ConnectionState getState() {
		return current.a() ? current.b().getState() : ConnectionState.DISCONNECTED;
	}
}
