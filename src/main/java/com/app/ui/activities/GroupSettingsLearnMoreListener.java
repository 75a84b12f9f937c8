/*
 * Click handler for the learn-more link: it logs the gesture, then has the settings activity show
 * its alert through showAlert.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class GroupSettingsLearnMoreListener implements View.OnClickListener {
    final GroupSettingsActivity activity;

    GroupSettingsLearnMoreListener(GroupSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppLogger.logGestureEvent("learnMoreLink Clicked", GroupSettingsActivity.class);
        activity.showAlert();
    }
}
