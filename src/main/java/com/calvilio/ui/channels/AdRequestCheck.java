/*
 * Background check that decides whether to ask the sponsor manager for a new ad. It reads two
 * sponsor globals, the post frequency and the last ad request time, together with the merged
 * update list from UpdatesFragment4.getAllUpdates. UpdatesFragment4 activates it in onResume and
 * deactivates it in onPause. A PostAdRequest goes out through the fragment's app config only when
 * both globals are YES, the list holds at least frequency items, and none of the first frequency
 * items is at or before the last request time.
 */
package com.calvilio.ui.channels;

import com.app.Alaska;
import com.app.observable.BackgroundTask2;
import com.app.util.GlobalData;
import com.app.util.ListItem;
import com.app.util.TriState;
import com.belralio.sponsor.PostAdRequest;

import java.util.List;

final class AdRequestCheck extends BackgroundTask2 {

    AdRequestCheck(UpdatesFragment4 fragment_) {
        this.fragment = fragment_;
    }

    final UpdatesFragment4 fragment;


    /**
     * Returns false while the merged list is empty or either global is not YES. Otherwise it
     * returns true, whether or not a request was sent.
     */
    @Override
	protected final boolean runUntilTrue() {
        boolean replaceFragment = false;

        GlobalData sponsoredPostsFrequency = Alaska.getSponsorManager().getGlobal("postFrequency");
        GlobalData lastAdRequestTime = Alaska.getSponsorManager().getGlobal("lastRequestedAd");

        List<ListItem> mergedUpdates = UpdatesFragment4.getAllUpdates().get();


        if (mergedUpdates.size() > 0 && sponsoredPostsFrequency.state == TriState.YES) {
            if (lastAdRequestTime.state == TriState.YES) {
                // Missing values read as 0. A frequency of 0 skips the scan, so a request is sent.
                // Example: frequency 3, last request 1000, top timestamps 1500, 1200, 900: the
                // third is at or before 1000, so nothing is sent. With 1500, 1200, 1100 a request
                // goes out.
                int adFrequency = sponsoredPostsFrequency.getData().optInt("value", 0);
                long adRequestTimestamp = lastAdRequestTime.getData().optLong("value", 0);
                if (mergedUpdates.size() >= adFrequency) {
                    // A new ad is requested only when the newest updates all came after the last request
                    if (adFrequency > 0) {
                        int i = 0;
                        while (i < adFrequency && i < mergedUpdates.size()) {
                            ListItem candidate = mergedUpdates.get(i);
                            if (candidate.timestamp <= adRequestTimestamp) {
                                replaceFragment = true;
                                break;
                            }
                            i++;
                        }
                    }
                    if (!replaceFragment) {
                        fragment.app.config.send(
                                new PostAdRequest());
                        replaceFragment = true;
                    }
                } else {
                    // Fewer updates than the frequency means nothing is sent, but the check still
                    // returns true.
                    replaceFragment = true;
                }
            }
        }

        return replaceFragment;
    }
}
