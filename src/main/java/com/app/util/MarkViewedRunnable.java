/*
 * Runs on the AdViewTimer's handler once the view threshold elapses. It logs the event and sends a
 * Viewed tracking request for the banner. If viewed is still set, it cancels the timer and clears
 * the flag. It then reruns the viewability check, which starts a new countdown if the ad is still
 * shown.
 */
package com.app.util;

import com.app.AppLogger;
import com.app.Alaska;
import com.belralio.sponsor.RequestFactory;

final class MarkViewedRunnable implements Runnable {
    final ViewedTimerTask timerTask;

    MarkViewedRunnable(ViewedTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public final void run() {
        AppLogger.logDebug("ADS: Ad marked as viewed - id:" + timerTask.owner.adId);
        Alaska.getSponsoredPostManager().send(RequestFactory.trackRequest("Viewed", "Banner", timerTask.owner.adId));
        if (timerTask.owner.viewed) {
            timerTask.owner.timer.cancel();
            timerTask.owner.timer.purge();
            timerTask.owner.viewed = false;
        }
        ((ViewabilityCheck) timerTask.owner.viewabilityCheck).executeTask();
    }
}
