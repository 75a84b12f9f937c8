/*
 * Background task that fills the main action bar with the current user's avatar, busy icon,
 * display name and status text, all read from the app core's data store.
 */
package com.app.ui.activities;

import android.widget.LinearLayout;

import com.app.Alaska;
import com.app.R;
import com.calvilio.request.UserProfile;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.observable.BackgroundTask;

final class MainStatusRefreshTask extends BackgroundTask {
    MainStatusRefreshTask(MainActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    final MainActivity activity;

    @Override
    protected final void compute() {
        int statusLeftMargin;
        Alaska.getInstance();
        Alaska.isMockEnabled();
        // The value returned by getPersonalMessage is used as the user id for the lookup below.
        String currentUserId = this.activity.appCore.dataStore.getPersonalMessage();
        // An empty id leaves every action bar view unchanged.
        if (!currentUserId.equals("")) {
            UserProfile userProfile = this.activity.appCore.dataStore.getUser(currentUserId);
            this.activity.actionBarAvatar.setObservableImage(this.activity.appCore.dataStore.fetchContactConversation(userProfile));
            this.activity.actionBarBusyIcon.setVisibility(userProfile.showBusy ? 0 : 8);
            this.activity.actionBarName.setText(MessageTextFormatter.getDisplayName2(userProfile));
            LinearLayout.LayoutParams statusLayoutParams = (LinearLayout.LayoutParams) this.activity.actionBarStatus.getLayoutParams();
            // When busy, the status text's left margin equals the busy icon width so it is pushed
            // past that icon; otherwise the margin is 0.
            if (userProfile.showBusy) {
                statusLeftMargin = this.activity.getResources().getDimensionPixelSize(R.dimen.status_action_bar_avatar_busy_icon_width);
            } else {
                statusLeftMargin = 0;
            }
            statusLayoutParams.leftMargin = statusLeftMargin;
            this.activity.actionBarStatus.setText(MessageTextFormatter.getContactStatusText(this.activity, this.activity.appCore));
        }
    }
}
