/*
 * Part of the stand-in for the native core host com.rim.bbm.BbmCoreService: the service's
 * thread, which handles the app's messages in order.
 */
package com.rim.bbm;

final class CoreServiceThread extends Thread {

	final BbmCoreService owner;

	CoreServiceThread(BbmCoreService owner) {
		super("bbmcore");
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.serve();
	}
}
