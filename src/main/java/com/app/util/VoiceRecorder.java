package com.app.util;

import android.content.Context;
import android.media.MediaRecorder;

import com.app.AppLogger;
import com.google.common.base.Optional;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice note (AMR, the type the chat plays and names as a voice note) from the
 * microphone into a new file in the app's storage. After stop,
 * recordedFile holds the note; after cancel or a failure it is absent.
 */
public final class VoiceRecorder {
    private final Context context;
    private MediaRecorder mediaRecorder;
    private File file;
    public VoiceRecorderListener listener;
    public Optional<File> recordedFile = Optional.absent();
    public boolean started;

    public VoiceRecorder(Context context) {
        this.context = context;
    }

    public final void start() {
        cancel();
        file = new File(StorageUtils.getStorageDirectory(context), "voicenote_" + System.currentTimeMillis() + ".amr");
        mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            started = true;
        } catch (IOException e) {
            fail(e);
        } catch (RuntimeException e) {
            fail(e);
        }
    }

    /** Ends the recording and keeps the file. */
    public final void stop() {
        if (mediaRecorder == null) {
            return;
        }
        try {
            mediaRecorder.stop();
            recordedFile = Optional.of(file);
        } catch (RuntimeException e) {
            // A recording stopped at once holds no audio.
            file.delete();
            recordedFile = Optional.absent();
        } finally {
            mediaRecorder.release();
            mediaRecorder = null;
            started = false;
        }
    }

    /** Ends a running recording and drops its file. */
    public final void cancel() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // nothing recorded yet
            }
            mediaRecorder.release();
            mediaRecorder = null;
            file.delete();
        }
        recordedFile = Optional.absent();
        started = false;
    }

    private void fail(Exception e) {
        AppLogger.logError(e);
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        started = false;
        recordedFile = Optional.absent();
        if (listener != null) {
            listener.onRecordingFailed();
        }
    }
}
