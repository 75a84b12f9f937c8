package com.app.ui;

/**
 * How an activity animates in and out; see ActivityTransitions.
 */
public enum AnimationType {
    ANDROID_DEFAULT,
    ZOOM_OUT_BOTTOM_TO_UP,
    SLIDE_IN_FROM_RIGHT,
    NONE
}
