/*
 * Decides whether an ad view is currently viewable within the scrolling list and drives the
 * AdViewTimer from that. When the callback reports true and the view is fully shown, or fills the
 * whole list area, it starts a timer for the configured threshold unless one is already pending.
 * In every other case it cancels any pending timer, so the countdown restarts from zero next time.
 */
package com.app.util;

import android.view.View;

import com.app.Alaska;
import com.app.observable.BackgroundTask;
import com.app.observable.Callback;

import java.util.Timer;

final class ViewabilityCheck extends BackgroundTask {
    final AdViewTimer owner;
    final Callback callback;
    final ScrollPositionListener scrollTracker;
    final View view;

    ViewabilityCheck(AdViewTimer owner, Callback callback, ScrollPositionListener scrollTracker, View view) {
        super((byte) 0);
        this.owner = owner;
        this.callback = callback;
        this.scrollTracker = scrollTracker;
        this.view = view;
    }

    @Override
    protected final void executeTask() {
        // The callback's value is cast to Boolean, so it must hold a non-null Boolean or this line
        // throws.
        if ((Boolean) callback.getValue()) {
            int scrollViewTop = scrollTracker.getTop(), scrollViewBottom = scrollTracker.getBottom();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int elementTop = location[1];
            int elementHeight = view.getHeight();

            // Clips the view's span to the list's span. Example: list from 200 to 1000, view top
            // 900 with height 300. The visible part runs from 900 to 1000, a height of 100, which
            // is neither 300 nor 800, so the ad is not counted.
            int elementVisibleTop = Math.max(elementTop, scrollViewTop);
            int elementVisibleBottom = Math.min(elementTop + elementHeight, scrollViewBottom);
            int elementVisibleHeight = elementVisibleBottom - elementVisibleTop;

            // Counts as visible when fully shown, or when it fills the whole scroll area
            if (!(elementVisibleHeight <= 0 || elementVisibleHeight != elementHeight && elementVisibleHeight != scrollViewBottom - scrollViewTop)) {

                if (!owner.viewed) {
                    owner.viewed = true;
                    owner.timer = new Timer();
                    // The threshold comes from the sponsor manager's viewThreshold global, in
                    // milliseconds. It defaults to 1500 when the value key is missing or not a
                    // number.
                    owner.timer.schedule(new ViewedTimerTask(owner), Alaska.getSponsoredPostManager().getGlobal("viewThreshold").getJson().optInt("value", 1500));
                }
                // Returning here keeps a timer that is already running, so repeated checks do not
                // restart the countdown.
                return;
            }
        }

        // Reached when the ad is not viewable or the callback is false. A new Timer is built on
        // the next start because a cancelled java.util.Timer cannot schedule again.
        if (owner.viewed) {
            owner.timer.cancel();
            owner.timer.purge();
            this.owner.viewed = false;
        }
    }
}
