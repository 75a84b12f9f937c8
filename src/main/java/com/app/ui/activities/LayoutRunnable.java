/*
 * A Runnable that asks BroadcastActivity's layoutRoot to lay itself out again when run.
 */
package com.app.ui.activities;

final class LayoutRunnable implements Runnable {
	final BroadcastActivity activity;

	LayoutRunnable(BroadcastActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		this.activity.layoutRoot.requestLayout();
	}
}
