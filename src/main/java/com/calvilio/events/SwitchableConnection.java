package com.calvilio.events;

import com.app.AppLogger;
import com.app.util.ObjectUtils;
import com.app.util.ObservableValue;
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

	/** The stream in use; observable, so that readers of getState hear of a switch */
	private final ObservableValue<l<ConnectionApi>> current = new ObservableValue<l<ConnectionApi>>(l.<ConnectionApi>d());

	/**
	 * Switches to the given stream (absent for none).
	 */
	public void update(final l<ConnectionApi> connection) {
		final l<ConnectionApi> old = current.get();
		if (ObjectUtils.areEqual(connection, old)) {
			return;
		}
		for (final MessageListener listener : listeners) {
			if (old.a()) {
				old.b().removeListener(listener);
			}
			if (connection.a()) {
				connection.b().addListener(listener);
			}
		}
		current.set(connection);
		for (final MessageListener listener : listeners) {
			listener.onReset();
		}
	}

	@Override
	public void addListener(final MessageListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
			if (current.get().a()) {
				current.get().b().addListener(listener);
			}
		}
	}

	@Override
	public void removeListener(final MessageListener listener) {
		listeners.remove(listener);
		if (current.get().a()) {
			current.get().b().removeListener(listener);
		}
	}

	@Override
	public void sendMessage(final Message message) {
		if (current.get().a()) {
			current.get().b().sendMessage(message);
		} else {
			AppLogger.logServiceInfo("No connection, dropped %s", message.getType());
		}
	}

	@Override
	public ConnectionState getState() {
		return current.get().a() ? current.get().b().getState() : ConnectionState.DISCONNECTED;
	}
}
