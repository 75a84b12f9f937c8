package com.app.ui.callbacks;

import android.app.Activity;

/**
 * Result callback of a pending request, bound to the screen that sent it.
 */
public abstract class ActivityCallback {
    public Activity activity;
}
