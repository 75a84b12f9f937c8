/*
 * Records a voice note by press and hold on a record button: holding for 400 ms starts recording
 * after a start sound, and moving off the button switches to a delete look. Lifting on the button
 * stops the recorder, hands its file to the VoiceNoteActionsListener and plays a stop sound.
 * Lifting elsewhere resets the UI and deletes the file, and detaching from the window resets the
 * UI without deleting it. A Handler on the constructing thread carries the hold delay and the
 * recording ticks, while the recording flag decides how touches are read. onShown and onHidden
 * start and stop a background task.
 */
package com.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.AppLogger;
import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.util.ActivityUtils;
import com.app.util.ViewUtil;
import com.app.util.VoiceRecorder;
import com.app.util.VoiceRecorderListener;

import java.io.File;

/**
* A quick action for sending a recording as a voice note message.
*/
public class QuickShareVoicenoteView extends QuickShareBaseView {

  /**
   * Created with no looper argument, so holdRunnable and tickRunnable run on the thread that built
   * the view.
   */
  final Handler handler = new Handler();

  /**
   * Whether touch input is handled
   */
  boolean touchEnabled = true;

  /**
   * True from startRecording until a lift or reset; decides whether a lift sends or cancels and
   * whether moves update the cancel look.
   */
  boolean recording = false;
  ImageView recordButton;
  ImageView cancelButton;
  TextView recordLabel;
  View recordButtonContainer;
  View buttonsContainer;
  ImageView recordingStatusIcon;


  VoiceRecorder recorder;
  /**
   * Both sounds are read from the Ringtones folder of external storage; if setDataSource or
   * prepareAsync throws, playSound still runs the callback.
   */
  final static String startSoundUri = "file://" + Environment.getExternalStorageDirectory()
          + File.separator + Environment.DIRECTORY_RINGTONES + File.separator +
          "voice_recording_start.wav";
  private static final String stopSoundUri = "file://" + Environment.getExternalStorageDirectory()
          + File.separator + Environment.DIRECTORY_RINGTONES + File.separator +
          "voice_recording_stop.wav";
  private VoiceNoteActionsListener actionsListener;

  public QuickShareVoicenoteView(Context context) {
    super(context);
    initViews();
  }

  public QuickShareVoicenoteView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public QuickShareVoicenoteView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews();
  }

  private void initViews() {
    recorder = new VoiceRecorder(getContext());
    recorder.listener = recorderCallback;
    setClickable(true);
    View view = LayoutInflater.from(getContext()).inflate(R.layout.view_quick_share_voicenote,
            this, true);
    recordButton = (ImageView) view.findViewById(R.id.record_button);
    cancelButton = (ImageView) view.findViewById(R.id.cancel_button);
    recordButtonContainer = view.findViewById(R.id.record_button_container);
    recordLabel = (TextView) view.findViewById(R.id.record_label);
    buttonsContainer = view.findViewById(R.id.buttons_container);
    recordingStatusIcon = (ImageView)view.findViewById(R.id.recording_status_icon);
    // The status icon's enabled state follows recording: off here and in resets, on in
    // startRecording.
    recordingStatusIcon.setEnabled(false);
  }

  public void setVoiceNoteActionsListener(final VoiceNoteActionsListener listener) {
    this.actionsListener = listener;
  }

  @Override
  public boolean onTouchEvent(final MotionEvent event) {
    if (!touchEnabled) {
      return super.onTouchEvent(event);
    }

    final int action = event.getAction();

    // The listener can veto any event, learning whether it is a lift; a vetoed event passes on
    // without touching recording state.
    if (actionsListener != null && (actionsListener != null && !actionsListener.canRecordVoiceNote(action == MotionEvent.ACTION_UP))) {
      return super.onTouchEvent(event);
    }

    int x = (int) event.getRawX();
    int y = (int) event.getRawY();

    final int[] locationOnScreen = new int[2];
    recordButton.getLocationOnScreen(locationOnScreen);
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        // A press on the idle button only schedules holdRunnable; recording starts if no other
        // event removes it within 400 ms.
        if (!recording && ViewUtil.isPointInView(x, y, recordButton)) {
          handler.postDelayed(holdRunnable, 400);
        }
        break;
      // Catches every action except DOWN and MOVE, including UP and CANCEL, whatever the case
      // order; it first drops any pending hold.
      default:
        handler.removeCallbacks(holdRunnable);
        if (recording) {
          // Lifted on the button: stop, hand over the recorded file and play the stop sound with
          // no callback.
          if (ViewUtil.isPointInView(x, y, recordButton)) {
            recordButton.setImageResource(R.drawable.quick_share_voicenote_record);
            cancelButton.setVisibility(View.INVISIBLE);
            cancelButton.setImageResource(R.drawable.quick_share_cancel_voicenote);
            recordLabel.setText(R.string.quick_share_voice_note_label_default);
            recordButtonContainer.setBackgroundColor(getResources().getColor(
                    android.R.color.transparent));
            recording = false;
            recordingStatusIcon.setEnabled(false);
            recorder.stop();
            if (null != actionsListener) {
              actionsListener.onVoiceNoteReady(recorder.recordedFile);
            }
            handler.removeCallbacks(tickRunnable);
            buttonsContainer.setBackgroundColor(Color.TRANSPARENT);
            playSound(stopSoundUri, null);
          }else {
            // Released off the button: cancel and delete the recorded file.
            resetRecordingState(true);
          }
        } else {
          // A release on the button while not recording, such as a tap shorter than the hold,
          // shows a hint toast.
          if (ViewUtil.isPointInView(x, y, recordButton)) {
            ActivityUtils.showToast(getContext(), getContext().getString(R.string.quick_share_voice_note_tost_message), Gravity.CENTER, 0, 0, 0);
          }
        }
        break;
      case MotionEvent.ACTION_MOVE:
        // While recording, moving off the button shows the delete look and moving back shows the
        // send look; the lift acts on where the finger ends.
        if (recording) {
          if (ViewUtil.isPointInView(x, y, recordButton)) {
            cancelButton.setImageResource(R.drawable.quick_share_cancel_voicenote);
            recordLabel
                    .setText(R.string.quick_share_voice_note_label_send);
            buttonsContainer.setBackgroundColor(Color.TRANSPARENT);
          } else {
            cancelButton
                    .setImageResource(R.drawable.quick_share_cancel_voicenote_active);
            recordLabel.setText(R.string.quick_share_voice_note_label_delete);
            buttonsContainer.setBackgroundColor(getResources().getColor(
                    R.color.quick_share_voice_note_cancel_background));
          }
        }
        break;
      }

    return super.onTouchEvent(event);
  }

  @Override
  @SuppressWarnings("all")
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Detaching resets the state but keeps the recorded file.
    resetRecordingState(false);
  }

  final Runnable tickRunnable = new RecordingTickRunnable(this);

  /**
   * Prepares the player asynchronously and hands it, with the callback, to the completion and
   * prepared listeners. If any step throws, the player is released and the callback runs at once,
   * so a sound failure does not block the step waiting on it.
   */
  final void playSound(String uri, SoundCallback callback) {
    MediaPlayer mediaPlayer = null;
    try {
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setDataSource(getContext(), Uri.parse(uri));
      mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this, mediaPlayer));
      mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this, callback, mediaPlayer));
      mediaPlayer.prepareAsync();
    } catch (Exception ex) {
      AppLogger.logErrorWithCause(ex, "Error playing voice recorder sound: " + uri, new Object[0]);
      if (null != mediaPlayer) {
        mediaPlayer.release();
      }
      if (null != callback) {
        callback.onComplete();
      }
    }
  }

  private final VoiceRecorderListener recorderCallback = new RecorderCallback(this);

  void resetRecordingState(boolean deleteFile) {
    recordButton.setImageResource(R.drawable.quick_share_voicenote_record);
    cancelButton.setVisibility(View.INVISIBLE);
    cancelButton.setImageResource(R.drawable.quick_share_cancel_voicenote);
    recordLabel.setText(R.string.quick_share_voice_note_label_default);
    recordButtonContainer.setBackgroundColor(getResources().getColor(
            android.R.color.transparent));
    recordingStatusIcon.setEnabled(false);

    recording = false;

    VoiceRecorder voiceRecorder = recorder;
    // recordedFile is optional; the file is deleted only when asked and when one exists.
    if (deleteFile && voiceRecorder.recordedFile.isPresent()) {
      voiceRecorder.recordedFile.get().delete();
    }
    // cancel runs on every reset, and started is cleared directly after it.
    voiceRecorder.cancel();
    voiceRecorder.started = false;

    if (null != actionsListener) {
      VoiceNoteActionsListener listener = actionsListener;
    }

    // Stops the periodic tick that startRecording posted.
    handler.removeCallbacks(tickRunnable);
    buttonsContainer.setBackgroundColor(Color.TRANSPARENT);
  }

  /**
   * Posted with a 400 ms delay on a press on the idle button; a later event can remove it before
   * it runs.
   */
  private final Runnable holdRunnable = new Runnable() {
    @Override
    public void run() {
      QuickShareVoicenoteView.startRecording(QuickShareVoicenoteView.this);
    }
  };

  static void startRecording(QuickShareVoicenoteView quickShareVoicenoteView) {
    // Play the start sound, then start recording
    quickShareVoicenoteView.playSound(startSoundUri, new StartRecordingCallback(quickShareVoicenoteView));

    // Prepare record button to audio looping animation
    quickShareVoicenoteView.recordButton.setImageResource(R.drawable.quick_share_voicenote_recording);
    quickShareVoicenoteView.recordLabel.setText(R.string.quick_share_voice_note_label_send);
    quickShareVoicenoteView.cancelButton.setVisibility(View.VISIBLE);
    quickShareVoicenoteView.recordingStatusIcon.setEnabled(true);

    // Start recording
    quickShareVoicenoteView.recording = true;
    // Recording is marked true and ticking starts before the start sound finishes, so a lift
    // during the sound already takes the stop path.
    quickShareVoicenoteView.handler.post(quickShareVoicenoteView.tickRunnable);
    quickShareVoicenoteView.buttonsContainer.setBackgroundColor(Color.TRANSPARENT);
  }

  private final BackgroundTask lifecycleListener = new LifecycleListener(this);

  @Override
  public final void onShown() {
    // The background task runs only while the view is shown.
    lifecycleListener.start();
    super.onShown();
  }

  @Override
  public final void onHidden() {
    lifecycleListener.stop();
    super.onHidden();
  }
}
