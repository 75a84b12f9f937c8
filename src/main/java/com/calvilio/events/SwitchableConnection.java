package com.calvilio.events;

import com.app.AppLogger;
import com.app.util.ObjectUtils;
import com.app.util.ObservableValue;
import com.google.common.base.Optional;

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
	private final ObservableValue<Optional<ConnectionApi>> current = new ObservableValue<Optional<ConnectionApi>>(Optional.<ConnectionApi>absent());

	/**
	 * Switches to the given stream (absent for none).
	 */
	public void update(final Optional<ConnectionApi> connection) {
		final Optional<ConnectionApi> old = current.get();
		if (ObjectUtils.areEqual(connection, old)) {
			return;
		}
		for (final MessageListener listener : listeners) {
			if (old.isPresent()) {
				old.get().removeListener(listener);
			}
			if (connection.isPresent()) {
				connection.get().addListener(listener);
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
			if (current.get().isPresent()) {
				current.get().get().addListener(listener);
			}
		}
	}

	@Override
	public void removeListener(final MessageListener listener) {
		listeners.remove(listener);
		if (current.get().isPresent()) {
			current.get().get().removeListener(listener);
		}
	}

	@Override
	public void sendMessage(final Message message) {
		if (current.get().isPresent()) {
			current.get().get().sendMessage(message);
		} else {
			AppLogger.logServiceInfo("No connection, dropped %s", message.getType());
		}
	}

	@Override
	public ConnectionState getState() {
		return current.get().isPresent() ? current.get().get().getState() : ConnectionState.DISCONNECTED;
	}
}
