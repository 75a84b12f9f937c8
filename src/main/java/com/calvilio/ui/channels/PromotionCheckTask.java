/*
 * Activated by UpdatesFragment4 in onResume, this task hides the tab selector when the channel
 * service status is NOT_ALLOWED and shows it otherwise. When the status is DISABLED it also
 * maintains three default shared preferences that schedule a channel promotion: a sixty-day start
 * stamp, a three-day last-shown stamp and a show flag. All three are saved with one apply call.
 */
package com.calvilio.ui.channels;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.app.Alaska;
import com.app.observable.BackgroundTask;
import com.app.util.ServiceStatus;

final class PromotionCheckTask extends BackgroundTask {

    PromotionCheckTask(UpdatesFragment4 fragment_) {
        this.fragment = fragment_;
    }

    final UpdatesFragment4 fragment;

    @Override
	protected final void run() {
        final ServiceStatus done = Alaska.getChannelService().getStatus();
        fragment.tabSelector.setVisibility(done == ServiceStatus.STATUS_NOT_ALLOWED ? View.GONE : View.VISIBLE);
        if (done == ServiceStatus.STATUS_DISABLED) {
            long currTimeStamp = System.currentTimeMillis();
            long sixtyDaysPromotionTimeStamp = Alaska.getPreferenceStore().getChannelSixtyDaysTimeStamp();
            long threeDaysPromotionTimeStamp = Alaska.getPreferenceStore().getChannelThreeDaysTimeStamp();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
            SharedPreferences.Editor edit = preferences.edit();
            // If either stamp is still 0, both start now and the promotion is shown at once.
            if (sixtyDaysPromotionTimeStamp == 0 || threeDaysPromotionTimeStamp == 0) {
                sixtyDaysPromotionTimeStamp = currTimeStamp;
                threeDaysPromotionTimeStamp = currTimeStamp;
                edit.putLong("channel_sixty_days_time_stamp",
                        sixtyDaysPromotionTimeStamp);
                edit.putLong("channel_three_days_time_stamp",
                        threeDaysPromotionTimeStamp);
                edit.putBoolean("channel_show_promotion", true);
            } else {
                // Shown within 60 days of the first stamp, at most once every 3 days
                if (currTimeStamp < sixtyDaysPromotionTimeStamp + 5184000000L
                        && currTimeStamp > 259200000L + threeDaysPromotionTimeStamp) {
                    // Example: start at day 0, last shown at day 10, now day 14. Since 14 < 60 and
                    // 14 > 13, it shows and the three-day stamp moves to day 14. On day 15 it
                    // would not show, since 15 is not past day 17.
                    edit.putLong("channel_three_days_time_stamp", currTimeStamp);
                    edit.putBoolean("channel_show_promotion", true);
                } else {
                    // Outside the window the flag is turned off, but both stamps are kept.
                    edit.putBoolean("channel_show_promotion", false);
                }
            }
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            edit.apply();
        }
    }
}
