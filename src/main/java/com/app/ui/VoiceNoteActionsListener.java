package com.app.ui;

import com.google.common.base.Optional;

import java.io.File;

/**
 * The screen that hosts a QuickShareVoicenoteView: it may refuse recording and gets the recorded
 * file.
 */
public interface VoiceNoteActionsListener {
    /**
     * Asked on each touch; released is true for the touch that ends a press.
     */
    boolean canRecordVoiceNote(boolean released);

    void onVoiceNoteReady(Optional<File> recordedFile);
}
