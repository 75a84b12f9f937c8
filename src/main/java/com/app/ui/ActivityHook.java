package com.app.ui;

import com.app.ui.activities.EmptyActivityListener;
import com.app.ui.activities.ListenableActivity;
import com.app.util.ActivityUtils;
import com.app.util.AppUtils;

/**
 * Gives a plain ListenableActivity what BaseSlidingMenuActivity does for its screens: the app is
 * marked as in use and its package name is set when the screen is created and resumed.
 */
public final class ActivityHook extends EmptyActivityListener {

    @Override
    public final void onCreate(ListenableActivity activity) {
        ActivityUtils.markActivity();
        AppUtils.setPackageName(activity.getPackageName());
    }

    @Override
    public final void onResume(ListenableActivity activity) {
        AppUtils.setPackageName(activity.getApplication().getPackageName());
    }
}
