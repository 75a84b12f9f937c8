package com.app.ui;

/**
 * Told when a sound of the voice note view has started, or could not be played.
 */
interface SoundCallback {
    void onComplete();
}
