/*
 * Stands in for the native VoIP engine of the core host, com.rim.bbm.BbmMediaCallService, which
 * cannot be had. It places, answers and ends calls and reports each state to the
 * IMediaCallListener; with no network no peer ever answers, so a placed call rings until it is
 * ended, and a call comes in only through receiveCall.
 */
package com.rim.bbm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class BbmMediaCallService {

	public static final class CallData {
		public int callID;
		public int callState;
		public int failureReason;
		public int audioState;
		public String peerAddress;

		CallData(int callID, String peerAddress) {
			this.callID = callID;
			this.peerAddress = peerAddress;
		}
	}

	public static final class MakeCallResult {
		public final int newCallId;
		public final int error;

		MakeCallResult(int newCallId, int error) {
			this.newCallId = newCallId;
			this.error = error;
		}
	}

	public interface IMediaCallListener {
		void onIncomingCall(int callId, CallData callData);

		void onCallStateChange(int callId, CallData callData);

		void onMediaStateChange(int callId, CallData callData);
	}

	/** Call states the app reads */
	static final int STATE_CONNECTED = 3;
	static final int STATE_REMOTE_RINGING = 5;
	static final int STATE_ENDED = 7;

	/** makeCall error: the service is unavailable */
	private static final int ERROR_UNAVAILABLE = 2;

	/** Audio state bits reported on mute and speaker changes */
	private static final int AUDIO_MUTED = 1;
	private static final int AUDIO_SPEAKER = 2;

	private static BbmMediaCallService instance;

	private final Map<Integer, CallData> calls = new HashMap<Integer, CallData>();

	private final boolean[] settings = new boolean[] { true };

	private IMediaCallListener listener;

	private Handler handler;

	private int nextCallId = 1;

	private BbmMediaCallService() {
	}

	public static synchronized BbmMediaCallService getInstance() {
		if (instance == null) {
			instance = new BbmMediaCallService();
		}
		return instance;
	}

	public boolean start(IMediaCallListener callListener, String logDir, Context context) {
		listener = callListener;
		handler = new Handler(Looper.getMainLooper());
		return true;
	}

	public boolean stop() {
		for (final CallData call : calls.values().toArray(new CallData[0])) {
			endCall(call.callID, 0);
		}
		listener = null;
		return true;
	}

	/** Setting 0 allows calls over the mobile network */
	public void setSetting(int setting, boolean value) {
		if (setting >= 0 && setting < settings.length) {
			settings[setting] = value;
		}
	}

	/** Service 1 is calling over the mobile network */
	public boolean isServiceEnabled(int service) {
		return service == 1 ? settings[0] : listener != null;
	}

	public MakeCallResult makeCall(String alias, String displayName, boolean video) {
		if (listener == null) {
			return new MakeCallResult(-1, ERROR_UNAVAILABLE);
		}
		final CallData call = new CallData(nextCallId++, alias);
		call.callState = STATE_REMOTE_RINGING;
		calls.put(Integer.valueOf(call.callID), call);
		report(CallReport.STATE, call);
		return new MakeCallResult(call.callID, 0);
	}

	/**
	 * The engine's network side: a peer calls in and the listener hears of it. With no network
	 * here, only a test plays the peer. Returns the new call's id, or -1 while stopped.
	 */
	public int receiveCall(String peerAddress) {
		if (listener == null) {
			return -1;
		}
		final CallData call = new CallData(nextCallId++, peerAddress);
		calls.put(Integer.valueOf(call.callID), call);
		handler.post(new CallReport(listener, CallReport.INCOMING, new CallData(call.callID, peerAddress)));
		return call.callID;
	}

	public void answerCall(int callId, boolean video) {
		final CallData call = calls.get(Integer.valueOf(callId));
		if (call != null) {
			call.callState = STATE_CONNECTED;
			report(CallReport.STATE, call);
		}
	}

	/** type 0 hangs up, 1 declines, 4 rejects as busy; all end the call */
	public void endCall(int callId, int type) {
		final CallData call = calls.remove(Integer.valueOf(callId));
		if (call != null) {
			call.callState = STATE_ENDED;
			report(CallReport.STATE, call);
		}
	}

	public void muteAudio(int callId, boolean mute) {
		final CallData call = calls.get(Integer.valueOf(callId));
		if (call != null) {
			call.audioState = mute ? call.audioState | AUDIO_MUTED : call.audioState & ~AUDIO_MUTED;
			report(CallReport.MEDIA, call);
		}
	}

	public void enableSpeakerphone(int callId, boolean on) {
		final CallData call = calls.get(Integer.valueOf(callId));
		if (call != null) {
			call.audioState = on ? call.audioState | AUDIO_SPEAKER : call.audioState & ~AUDIO_SPEAKER;
			report(CallReport.MEDIA, call);
		}
	}

	private void report(int kind, CallData call) {
		if (listener != null) {
			final CallData copy = new CallData(call.callID, call.peerAddress);
			copy.callState = call.callState;
			copy.failureReason = call.failureReason;
			copy.audioState = call.audioState;
			handler.post(new CallReport(listener, kind, copy));
		}
	}
}
