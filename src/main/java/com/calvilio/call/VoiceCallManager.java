/*
 * Keeps one shared voice call state for the app on top of the media call service, and serves as
 * that service's listener. User actions (placeCall, answerCall, declineCall, hangUp, setMuted,
 * setSpeakerOn) forward to the service with currentCallId. Service reports in onCallStateChange
 * drive the ringtone, the notification, the duration ticker and the reset. resetCallState is the
 * one place that clears per-call fields, cancels the notification and tells the registered
 * callback onDisconnected.
 */
package com.calvilio.call;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ag;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.widget.Toast;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.observable.Callback;
import com.calvilio.request.UserProfile;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.util.PhoneCallListener;
import com.app.util.TriState;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.rim.bbm.BbmMediaCallService;
import com.rim.bbm.BbmMediaCallService.CallData;
import com.rim.bbm.BbmMediaCallService.IMediaCallListener;
import com.rim.bbm.BbmMediaCallService.MakeCallResult;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Handles voice call actions and state. There should only be one instance of
 * this object created and retained for the lifetime of the application.
 * 
 */
public final class VoiceCallManager implements IMediaCallListener {

	/**
	 * isAvailable reports whether this is present. placeCall, hangUp, declineCall, answerCall and
	 * onIncomingCall call get directly and so need it present.
	 */
	Optional<BbmMediaCallService> mediaService;

	private static VoiceCallManager instance = null;
	/**
	 * The sound files are addressed as file URIs under the external storage ringtones directory,
	 * and the URIs are built once when the class loads.
	 */
	public static final String OUTGOING_RINGTONE_URI = "file://" + Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_RINGTONES + File.separator + "bbm_outgoing_call.wav";
	public static final String INCOMING_RINGTONE_URI = "file://" + Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_RINGTONES + File.separator + "bbm_incoming_call.wav";
	public static final String END_CALL_RINGTONE_URI = "file://" + Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_RINGTONES + File.separator + "bbm_end_call.wav";

	/**
	 * State 0 means no call. placeCall sets 2, answerCall sets 3, and a service report of 3 sets
	 * 4. Decline and answer act only in state 1.
	 */
	Callback<Integer> callStateHolder = new Callback<Integer>(Integer.valueOf(0));
	Callback<Long> callDurationHolder = new Callback<Long>(Long.valueOf(0));
	Callback<String> remoteUriHolder = new Callback<String>();
	private Callback<Boolean> muteHolder = new Callback<Boolean>(Boolean.FALSE);
	private Callback<Boolean> speakerHolder = new Callback<Boolean>(Boolean.FALSE);

	Context appContext;

	/**
	 * The callback is held weakly, so the long-lived manager does not keep a registered callback
	 * alive.
	 */
	private WeakReference<CallStateCallback> callStateCallback = new WeakReference<CallStateCallback>(null);

	private Runnable durationTickRunnable;

	Handler handler;

	/**
	 * A value of -1 means no service call id. While it is -1, mute and speaker changes reach only
	 * the holders, and hangUp or declineCall reset locally.
	 */
	int currentCallId = -1;

	ag notificationBuilder;

	NotificationManager notificationManager;

	/**
	 * This holds wall-clock milliseconds taken when the call connects. CallDurationTicker
	 * subtracts it from the current time, and CallNotificationTask passes it to the notification.
	 */
	long callStartTime = 0;

	/**
	 * This is cleared by resetCallState so that the next call fetches its own chat.
	 */
	private ListenableFuture<String> callChat = null;

	PhoneCallListener phoneStateListener = null;

	private MediaPlayer ringtonePlayer = null;

	private final BackgroundTask hangupTask = new CallHangupTask(this);

	/**
	 * This is set by disableSpeakerOnEnd and read on the next end report (state 7). It then turns
	 * the speakerphone off instead of playing the end sound, and is cleared afterwards.
	 */
	private boolean speakerOffOnEnd;

	private VoiceCallManager(Context context) {
		this.mediaService = Optional.absent();
		this.mediaService = Optional.fromNullable(BbmMediaCallService.getInstance());
		// Only the application context is kept, because this instance lives for the whole process.
		this.appContext = context.getApplicationContext();
		// The no-argument Handler binds to the looper of the constructing thread, and the duration
		// ticker runs on it.
		this.handler = new Handler();

		this.notificationBuilder = null;
		this.ringtonePlayer = null;

		this.notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

		// Create the phone state listener and start listening.
		phoneStateListener = new PhoneCallListener();
		TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
		// Call state events feed the peekCallActive and isCallActive checks, which refuse or end
		// voice calls while a regular call is going on.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		hangupTask.activate();

		//only set the settings once the service is available
		if (mediaService.isPresent()) {
			// The allow_mobile_calls preference is passed as service setting 0, and it defaults to
			// true when unset.
			mediaService.get().setSetting(0, PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("allow_mobile_calls", true));
		}
	}

	/** The chat of the current call with its peer, found or started once per call (the answer opens it, the notification names it). */
	public ListenableFuture<String> getCallChat() {
		if (callChat == null) {
			callChat = Alaska.getUserProfileManager().fetchPersonalMessageFuture(remoteUriHolder.peek());
		}
		return callChat;
	}

	private void showCallNotification(final UserProfile userProfile, final boolean muted) {
		final ListenableFuture<String> senderUri = getCallChat();
		// The notification task runs through directExecutor on the thread that completes the chat
		// future, or right here if the future is already done.
		senderUri.addListener(new CallNotificationTask(this, senderUri, userProfile, muted), MoreExecutors.directExecutor());
	}

	/**
	 * Gets the {@link VoiceCallManager} instance.
	 * 
	 * @param context application or activity context.
	 * @return the shared voice call manager instance.
	 */
	public static VoiceCallManager getInstance(final Context context) {
		// Only the first call creates the instance, so the context passed to later calls is
		// ignored.
		if (instance == null) {
			instance = new VoiceCallManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Attempt to make an outgoing voice call.
	 * 
	 * @param userProfile Profile of user we want to call
	 */
	public void placeCall(final UserProfile userProfile) {
		int error;
		// Only profiles whose state is TriState.YES are called. A null or other profile makes this
		// return without a call or a toast.
		if (userProfile != null && userProfile.state == TriState.YES) {

			// Error 19 is chosen locally, so a regular call in progress goes through the same
			// reset and message path as a service error.
			if (phoneStateListener.peekCallActive()) {
				// Regular phone call in progress
				error = 19;
			} else {
				// State 2 and the remote uri are set before makeCall. Any nonzero error then
				// clears them again through resetCallState.
				callStateHolder.set(Integer.valueOf(2));
				remoteUriHolder.set(userProfile.uri);
				MakeCallResult result = mediaService.get().makeCall(MessageTextFormatter.getFirstAlias(userProfile), userProfile.displayName, false);
				currentCallId = result.newCallId;
				error = result.error;
			}

			// For example, an error of 5 resets the state and shows the network-unavailable text
			// in a long centred toast. An unlisted code such as 7 shows the unable-to-connect text
			// with 7 filled in.
			if (error != 0) {
				resetCallState();
				String errorString = null;
				switch (error) {
					case 2:
					case 3:
					case 4:
					case 16:
						errorString = appContext.getString(R.string.call_error_contact_is_unavailable, MessageTextFormatter.getDisplayName(userProfile));
						break;

					case 10:
					case 11:
					case 12:
					case 13:
					case 14:
					case 17:
						errorString = appContext.getString(R.string.call_error_service_unavailable);
						break;

					case 5:
						errorString = appContext.getString(R.string.call_error_network_unavailable);
						break;

					case 8:
						errorString = appContext.getString(R.string.call_error_calling_over_cell_disabled_by_user);
						break;

					case 19:
						errorString = appContext.getString(R.string.call_error_other_phone_call_found);
						break;

					case 9:
						errorString = appContext.getString(R.string.call_error_insufficient_network_coverage);
						break;

					default:
						errorString = appContext.getString(R.string.call_error_unable_to_connect, error);
						break;
				}

				if (errorString != null) {
					final Toast toast = Toast.makeText(appContext, errorString, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		}
	}

	/**
	 * Ends the current call or rejects the incoming call request.
	 */
	public void hangUp() {
		int state = callStateHolder.peek().intValue();
		// In states 2 to 4 with a known id, the service is asked to end the call, and the local
		// reset is left to the state report that follows. Otherwise the state is reset here.
		if ((state == 4 || state == 2 || state == 3) && currentCallId != -1) {
			mediaService.get().endCall(currentCallId, 0);
		} else {
			resetCallState();
		}
	}

	/**
	 * Rejects an incoming call.
	 */
	public void declineCall() {
		if (callStateHolder.peek().intValue() == 1) {
			// An incoming call with an id is ended with termination type 1. Without an id, only
			// local state is reset.
			if (currentCallId != -1) {
				mediaService.get().endCall(currentCallId, 1);
			} else {
				resetCallState();
			}
		}
	}

	/**
	 * Answers an incoming call.
	 */
	public void answerCall() {
		if (callStateHolder.peek().intValue() == 1) {
			// The state moves to 3 before the service is asked. State 4 follows when
			// onCallStateChange sees service state 3.
			callStateHolder.set(Integer.valueOf(3));
			mediaService.get().answerCall(currentCallId, false);
		}
	}

	public long getCallDuration() {
		return callDurationHolder.peek().longValue();
	}

	public String getRemoteUri() {
		return remoteUriHolder.peek();
	}

	public boolean isActiveCallWith(final UserProfile userProfile) {
		int state = callStateHolder.peek().intValue();
		// This is true while the call with this user is in state 2 or 3. isConnectedWith covers
		// state 4.
		return isCurrentRemote(userProfile) && (state == 2 || state == 3);
	}

	public boolean isConnectedWith(final UserProfile userProfile) {
		return isCurrentRemote(userProfile) && callStateHolder.peek().intValue() == 4;
	}

	public boolean isInCall() {
		return callStateHolder.peek().intValue() != 0;
	}

	/** Calls can be placed once the media call service is there. */
	public boolean isAvailable() {
		return mediaService.isPresent();
	}

	public boolean isCellCallingEnabled() {
		return mediaService.isPresent() ? mediaService.get().isServiceEnabled(1) : false;
	}

	private boolean isCurrentRemote(final UserProfile userProfile) {
		String remoteUri = userProfile.uri;
		// Uris are compared ignoring case. With no remote uri stored, the result is false.
		return remoteUriHolder.hasValue() ? remoteUriHolder.peek().equalsIgnoreCase(remoteUri) : false;
	}

	public void setCallStateCallback(CallStateCallback callback) {
		callStateCallback = new WeakReference<CallStateCallback>(callback);
	}

	public void clearCallStateCallback(CallStateCallback callback) {
		if (callStateCallback.get() == callback) {
			callStateCallback = new WeakReference<CallStateCallback>(null);
		}
	}

	public void disableSpeakerOnEnd() {
		speakerOffOnEnd = true;
	}

	public void setMuted(boolean mute) {
		muteHolder.set(Boolean.valueOf(mute));
		// The flag is stored even with no call, but the service hears of it only when present and
		// holding a call id.
		if (mediaService.isPresent() && currentCallId != -1) {
			mediaService.get().muteAudio(currentCallId, mute);
		}
		// Only a connected call re-posts the notification, so its button swaps between mute and
		// unmute.
		if (callStateHolder.peek().intValue() == 4) {
			showCallNotification(Alaska.getSessionStore().dataStore.getUser(remoteUriHolder.peek()), muteHolder.peek().booleanValue());
		}
	}

	public boolean isMuted() {
		return muteHolder.peek().booleanValue();
	}

	public boolean toggleMute() {
		// The result is the new value, which is the inverse of the value read before setMuted.
		setMuted(!muteHolder.peek().booleanValue());
		return muteHolder.peek().booleanValue();
	}

	public void setSpeakerOn(boolean speakerOn) {
		speakerHolder.set(Boolean.valueOf(speakerOn));
		if (mediaService.isPresent() && currentCallId != -1) {
			mediaService.get().enableSpeakerphone(currentCallId, speakerOn);
		}
	}

	public boolean isSpeakerOn() {
		return speakerHolder.peek().booleanValue();
	}

	public int getCallState() {
		return callStateHolder.get().intValue();
	}

	private void cancelDurationTicker() {
		// Removing the pending post ends the ticker's chain of self-reposts. Dropping the
		// reference lets a new ticker be made on the next connect.
		if (durationTickRunnable != null) {
			handler.removeCallbacks(durationTickRunnable);
			durationTickRunnable = null;
		}
	}

	/**
	 * Every per-call field goes back to its idle value before the callback is told. The callback
	 * therefore reads holders that are already reset.
	 */
	private void resetCallState() {
		cancelDurationTicker();
		remoteUriHolder.set((String) null);
		callChat = null;
		currentCallId = -1;
		callStateHolder.set(Integer.valueOf(0));
		callDurationHolder.set(Long.valueOf(0));
		muteHolder.set(Boolean.valueOf(false));
		speakerHolder.set(Boolean.valueOf(false));
		callStartTime = 0;

		final NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// This is the same notification id that CallNotificationTask posts under.
		nm.cancel(9000);

		CallStateCallback callback = callStateCallback.get();
		if (callback != null) {
			callback.onDisconnected();
		}
	}

	/** Stops the ringtone this manager plays; the call itself goes on */
	public void silence() {
		stopRingtone();
	}

	private void stopRingtone() {
		if (ringtonePlayer != null) {
			if (ringtonePlayer.isPlaying()) {
				ringtonePlayer.stop();
			}
			// The player is released whether or not it is still playing. The field is then nulled,
			// so a later state-5 report builds a new player.
			ringtonePlayer.release();
			ringtonePlayer = null;
		}
	}

	@Override
	public void onIncomingCall(final int callId, final CallData callData) {
		// An incoming voice call during a regular phone call is ended at once with termination
		// type 4, and no local state changes.
		if (phoneStateListener.peekCallActive()) {
			mediaService.get().endCall(callId, 4);
			return;
		}

		new IncomingCallTask(this, callData).start();
	}

	@Override
	public void onCallStateChange(final int callId, final CallData callData) {
		if (callData.failureReason != 0) {
			// The remote uri is read before the switch below, because a reset in case 0 or 7 would
			// clear it.
			final String remoteUri = remoteUriHolder.get();
			new CallErrorToastTask(this, callData, remoteUri).start();
		}

		// The callback is read once up front. Case 7 still calls it after resetCallState has
		// already called onDisconnected on it.
		CallStateCallback callback = callStateCallback.get();

		switch (callData.callState) {
			case 0:
				resetCallState();
				break;

			case 3:
				// Service state 3 stops the outgoing ringtone, sets local state 4, records the
				// start time and posts the notification.
				stopRingtone();

				callStateHolder.set(Integer.valueOf(4));
				callStartTime = System.currentTimeMillis();
				showCallNotification(Alaska.getSessionStore().dataStore.getUser(remoteUriHolder.get()), muteHolder.get().booleanValue());

				// Setup task to sync displayed call duration
				cancelDurationTicker();

				// The first tick comes after 500 ms. CallDurationTicker then reposts every 1000 ms
				// while the state is nonzero, so the shown durations are about 0.5 s, 1.5 s, 2.5 s
				// and so on.
				durationTickRunnable = new CallDurationTicker(this);
				handler.postDelayed(durationTickRunnable, 500);
				break;

			case 5:
				// Service state 5 starts the looping outgoing ringtone on the voice-call stream
				// only when none exists, so repeated reports do not stack players.
				if (ringtonePlayer == null) {
					try {
						ringtonePlayer = new MediaPlayer();
						ringtonePlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
						ringtonePlayer.setDataSource(appContext, Uri.parse(OUTGOING_RINGTONE_URI));
						ringtonePlayer.setLooping(true);
						ringtonePlayer.prepare();
						ringtonePlayer.start();

					} catch (Exception ex) {
						AppLogger.logErrorWithCause(ex, "Error playing outgoing call ringtone");
						// On a failure the half-built player is released and cleared, so a later
						// state-5 report can try again.
						if (ringtonePlayer != null) {
							ringtonePlayer.release();
						}
						ringtonePlayer = null;
					}
				}

				if (callback != null) {
					callback.onRinging();
				}
				break;

			case 7:
				stopRingtone();
				// The previous state is captured before resetCallState zeroes it, because it
				// decides whether the end sound plays and on which stream.
				int prevState = callStateHolder.get().intValue();
				resetCallState();
				if (callback != null) {
					callback.onCallEnded();
				}

				if (speakerOffOnEnd) {
					AppLogger.logInfo("Setting speaker to disabled");
					AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
					audioManager.setSpeakerphoneOn(false);
				} else if (prevState != 0) {
					final MediaPlayer mp = new MediaPlayer();
					try {
						// A call still incoming (state 1) plays on the ring stream and any other
						// on the voice-call stream. For example, state 4 uses STREAM_VOICE_CALL.
						mp.setAudioStreamType(prevState == 1 ? AudioManager.STREAM_RING : AudioManager.STREAM_VOICE_CALL);
						mp.setDataSource(appContext, Uri.parse(END_CALL_RINGTONE_URI));
						mp.setLooping(false);
						mp.setOnCompletionListener(new PlaybackCompletionListener(this, mp));
						mp.setOnPreparedListener(new PreparedPlayerStarter(this, mp));
						// prepareAsync returns at once, and playback continues in the prepared and
						// completion listeners. The completion listener releases the player and
						// turns the speaker off.
						mp.prepareAsync();
					} catch (Exception ex) {
						AppLogger.logErrorWithCause(ex, "Error playing disconnected beep");
						// If setup fails, the player is released and the speaker turned off here,
						// since the completion listener will never run.
						mp.release();
						AppLogger.logInfo("Setting speaker to disabled");
						AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
						audioManager.setSpeakerphoneOn(false);
					}
				}

				// The flag is cleared after every end report, so it affects only the call that set
				// it.
				speakerOffOnEnd = false;
				break;
			default:
				break;
		}
	}

	@Override
	public void onMediaStateChange(final int callId, final CallData callData) {
		final CallStateCallback callback = callStateCallback.get();
		final int audioLevel = callData.audioState;
	}
}
