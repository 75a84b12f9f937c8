package com.calvilio.events;

import com.rim.bbm.BbmCoreService;

/**
 * Raw bytes received from bbmcore on one stream, queued for the JSON decoder thread.
 */
final class ServiceMessage {

	final BbmCoreService.MessageType type;

	final byte[] data;

	ServiceMessage(final BbmCoreService.MessageType type, final byte[] data) {
		this.type = type;
		this.data = data;
	}
}
