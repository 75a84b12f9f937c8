package com.calvilio.events;

import com.app.AppLogger;
import com.rim.bbm.BbmCoreService;

import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The connection for one bbmcore stream (Core, Groups or Ads): sends messages to bbmcore and
 * keeps the listeners that its worker hands the incoming messages to.
 */
final class MessageHandler implements ConnectionApi {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	final NativeServiceLayer owner;

	final BbmCoreService.MessageType type;

	final List<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();

	final MessageWorker worker = new MessageWorker(this);

	MessageHandler(NativeServiceLayer owner, BbmCoreService.MessageType type) {
		this.owner = owner;
		this.type = type;
	}

	@Override
	public void addListener(final MessageListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeListener(final MessageListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void sendMessage(final Message message) {
		final String text = message.toString();
		AppLogger.logMessageDirection(false, text);
		owner.getCoreService().msgToService(type, text.getBytes(UTF8));
	}

	@Override
	public ConnectionState getState() {
		return owner.connectionState.get();
	}
}
