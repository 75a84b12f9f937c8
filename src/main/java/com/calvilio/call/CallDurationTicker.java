package com.calvilio.call;

/**
 * Updates the call duration every second while a call is active.
 */
final class CallDurationTicker implements Runnable {
	final VoiceCallManager owner;

	CallDurationTicker(final VoiceCallManager owner)
	{
		this.owner = owner;
	}

	@Override
	public void run() {
		// Update call duration
		if (owner.callStateHolder.peek().intValue() != 0) {
			owner.callDurationHolder.set(Long.valueOf((System.currentTimeMillis() - owner.callStartTime)));
			owner.handler.postDelayed(this, 1000);
		}
	}
}
