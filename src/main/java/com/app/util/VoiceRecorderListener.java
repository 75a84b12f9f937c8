package com.app.util;

/** Hears that a voice note could not be recorded. */
public interface VoiceRecorderListener {
    void onRecordingFailed();
}
