/*
 * Handles the bottom item of the group slide menu: it closes the menu, then runs
 * IgnoreGroupUpdatesTask 300 ms later on a Handler for the calling thread, marking this group's
 * updates as ignored.
 */
package com.app.util;

import android.os.Handler;
import android.view.View;

import com.app.AppLogger;
import com.calvilio.group.Group;
import com.app.ui.activities.MainActivity;
import com.calvilio.ui.channels.UpdatesFragment;

final class GroupMenuListener implements View.OnClickListener {
    final MainActivity activity;
    final Group groupInfo;

    GroupMenuListener(MainActivity a, Group g) {
        activity = a;
        groupInfo = g;
    }

    @Override
    public final void onClick(View v) {
        AppLogger.logGestureEvent("GroupContextSlideMenu BottomItem Clicked", UpdatesFragment.class);
        activity.closeMenu();
        new Handler().postDelayed(new IgnoreGroupUpdatesTask(this), 300L);
    }
}
