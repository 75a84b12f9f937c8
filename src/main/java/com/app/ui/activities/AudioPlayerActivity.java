package com.app.ui.activities;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

import com.app.AppLogger;
import com.app.R;
import com.app.ui.ActionBarItem;
import com.app.ui.AudioProgressBar;
import com.app.ui.FooterActionBar;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * An activity to display an audio player.
 */
public class AudioPlayerActivity extends Activity {

  MediaPlayer mediaPlayer; // Android Media player instance
  AudioProgressBar progressBar; // Audio progress bar used to seek audio
  FooterActionBar footerActionBar; // Footer action bar
  private TextView titleView; // Title of the file displayed
  private FileInputStream fileStream;
  final Handler progressHandler = new Handler(Looper.myLooper()); // handler for the progress view
  /**
   * prepared becomes true as soon as a data source is set, before prepare() returns.
   * updateProgress needs it true and destroyed false, so polling stops after a reset or a release.
   */
  boolean prepared = false;
  boolean destroyed = false;

  /**
   * Toggle between playing and paused, updating the footer action.
   */
  void togglePlayback() {
    // Action 0 in the footer swaps between the play and pause icons. Resuming restarts the
    // progress polling, which ends once playback is no longer running.
    if (mediaPlayer.isPlaying()) {
      footerActionBar.updateAction(0, R.drawable.ic_audio_play, getString(R.string.audio_player_play));
      mediaPlayer.pause();
    } else {
      footerActionBar.updateAction(0, R.drawable.ic_audio_pause, getString(R.string.audio_player_pause));
      mediaPlayer.start();
      updateProgress();
    }
  }

  /**
   * Reset the media player and its state flags.
   */
  void resetPlayer() {
    mediaPlayer.reset();
    prepared = false;
    destroyed = false;
  }

  /**
   * Initialise the media player and Controls.
   */
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.activity_audio_player);

    progressBar = (AudioProgressBar) findViewById(R.id.progress);
    progressBar.setOnAudioProgressBarTimeListener(new AudioSeekListener(this));

    footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
    footerActionBar.setOverflowEnabled(false);
    footerActionBar.addAction(new ActionBarItem(this,
        R.drawable.ic_audio_pause, R.string.audio_player_pause), 0);
    footerActionBar.setFooterActionBarListener(new AudioPlayerCallbacks(this));

    titleView = (TextView) findViewById(R.id.audio_player_title);

    // Set up audio player
    mediaPlayer = new MediaPlayer();
    // Setup listener so we know when the file has completed
    mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));

    String filePath = "";

    try {
      Uri dataUri = getIntent().getData();

      // Only file: URIs are played. For any other scheme the method returns with no title and an
      // idle player. Any exception in this block is logged and also leaves the player idle.
      if (!dataUri.getScheme().equals("file")) {
        return;
      }

      filePath = dataUri.getPath();

      titleView.setText(new File(filePath).getName());

      fileStream = new FileInputStream(filePath);
    
      // This will open a file descriptor and we must be sure to close later
      FileDescriptor fd = fileStream.getFD();
      // Set the data source
      mediaPlayer.setDataSource(fd);
      // Indicate we have now set the DataSource
      prepared = true;
      // Media Player requires "preparing" before starting it
      mediaPlayer.prepare();
    } catch (IllegalStateException e) {
      AppLogger.logErrorMessage("IllegalStateException: " + e);
      return;
    } catch (IOException e) {
      AppLogger.logErrorMessage("IOException: " + e);
      AppLogger.logErrorMessage("Path to file was: " + filePath);
      return;
    } catch (Exception e) {
      AppLogger.logErrorMessage("UnexpectedException: " + e);
      return;
    }

    // This is reached only after prepare() succeeded, so the duration is valid.
    progressBar.setTotalTime(mediaPlayer.getDuration());
    // Start auto play of the audio
    mediaPlayer.start();
    // Update progress bar with the new current time
    updateProgress();
  }

  // Update the progress bar with the current playback time
  final void updateProgress() {
    if (prepared && !destroyed && mediaPlayer.isPlaying()) {
      progressBar.setCurrentTime(mediaPlayer.getCurrentPosition());
      // Progress refreshes every 100 ms while playing, with each update posting the next one.
      progressHandler.postDelayed(new AudioPlayerRunnable(this), 100);
    }
  }

  @Override
  public void onPause() {
    // Leaving the screen pauses playback, so the play action can resume it on return.
    if (mediaPlayer.isPlaying()) {
      togglePlayback();
    }

    super.onPause();
  }

  /**
   * Release the playback resources when the activity is destroyed.
   */
  @Override
  protected void onDestroy() {
    try {
      // fileStream is still null if onCreate returned before opening it. The resulting exception
      // is caught and logged, and the release below still runs.
      fileStream.close();
    } catch (Exception e) {
      AppLogger.logErrorMessage("Exception: " + e);
    }

    mediaPlayer.release();
    // Setting this after release makes any pending progress update stop polling.
    destroyed = true;
    super.onDestroy();
  }
}
