/*
 * Maps PlaybackState ordinals to case numbers: RUNNING to 1, FINISHED to 2, and any other constant
 * to 0. A constant missing at run time is skipped.
 */
package com.app.util;

final class PlaybackStateSwitchMap {
    static {
        int[] map = new int[PlaybackState.values().length];
        try {
            map[PlaybackState.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // Do nothing
        }
        try {
            map[PlaybackState.FINISHED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // Do nothing
        }
        PLAYBACK_STATE_SWITCH_MAP = map;
    }

    static final int[] PLAYBACK_STATE_SWITCH_MAP;
}
