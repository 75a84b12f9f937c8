package com.app.util;

/**
 * States of a playback, as PlaybackStateSwitchMap maps them.
 */
enum PlaybackState {
    RUNNING,
    FINISHED
}
