/*
 * Part of the stand-in for the native VoIP engine com.rim.bbm.BbmMediaCallService: tells the
 * listener one call change on the main thread.
 */
package com.rim.bbm;

final class CallReport implements Runnable {

	static final int STATE = 0;
	static final int MEDIA = 1;
	static final int INCOMING = 2;

	final BbmMediaCallService.IMediaCallListener listener;

	final int kind;

	final BbmMediaCallService.CallData call;

	CallReport(BbmMediaCallService.IMediaCallListener listener, int kind, BbmMediaCallService.CallData call) {
		this.listener = listener;
		this.kind = kind;
		this.call = call;
	}

	@Override
	public void run() {
		if (kind == MEDIA) {
			listener.onMediaStateChange(call.callID, call);
		} else if (kind == INCOMING) {
			listener.onIncomingCall(call.callID, call);
		} else {
			listener.onCallStateChange(call.callID, call);
		}
	}
}
