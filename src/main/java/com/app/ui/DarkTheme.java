package com.app.ui;

import com.app.ui.activities.EmptyActivityListener;
import com.app.ui.activities.ListenableActivity;

/**
 * Gives the screen the platform's dark theme.
 */
public final class DarkTheme extends EmptyActivityListener {

    @Override
    public final void onCreate(ListenableActivity activity) {
        activity.setTheme(android.R.style.Theme_Holo);
    }
}
