/*
 * Runs in the background and ends the current voice call when a regular phone call is active. Call
 * state 1 ends with termination type 1, and states 2 to 4 end with type 0. Any other state, or a
 * call id of -1, sends nothing.
 */
package com.calvilio.call;

import com.app.observable.BackgroundTask;

/**
 * Ends the current call once a regular phone call becomes active.
 */
final class CallHangupTask extends BackgroundTask {
	final VoiceCallManager owner;

	CallHangupTask(VoiceCallManager owner) {
		super((byte) 0);
		this.owner = owner;
	}

	@Override
	protected void execute() {
		if (owner.phoneStateListener.isCallActive()) {

			int terminationType = -1;
			switch (owner.callStateHolder.peek().intValue()) {
				case 1:
					terminationType = 1;
					break;
				case 2:
				case 3:
				case 4:
					terminationType = 0;
					break;
			}

			if (owner.currentCallId != -1 && terminationType != -1) {
				owner.mediaService.get().endCall(owner.currentCallId, terminationType);
			}
		}
	}
}
