// Part of the stand-in LocationClient (Google Play services): finishes a connect() on the main
// thread.
package com.google.android.gms.location;

final class ConnectTask implements Runnable {
	private final LocationClient client;

	ConnectTask(LocationClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		client.finishConnect();
	}
}
