/*
 * Gives each sponsored post without an ordering index a place in the merged feed. Once the sponsor
 * list is loaded and getAllUpdates is non-empty, any post whose orderingIndex is missing or 0
 * receives the timestamp of the first or second merged update minus one. The new index is stored
 * on the post and reported to the sponsor manager. Posts that already have a nonzero index are
 * left unchanged.
 */
package com.calvilio.ui.channels;

import com.app.AppLogger;
import com.app.Alaska;
import com.app.observable.BackgroundTask;
import com.app.observable.ItemList;
import com.app.util.ListItem;
import com.belralio.sponsor.Offer;

import org.json.JSONException;

import java.util.List;

final class SponsoredPostOrderTask extends BackgroundTask {

    SponsoredPostOrderTask(UpdatesFragment4 fragment_) {
        this.fragment = fragment_;
    }


    final UpdatesFragment4 fragment;
    @Override
	protected final void run() {
        ItemList adList = Alaska.getSponsorManager().getPosts();
        AppLogger.logDebug("Checking for unordered SponsoredPosts");
        if (!adList.isPending()) {
            List<ListItem> mergedUpdates = UpdatesFragment4.getAllUpdates().get();
            if (mergedUpdates.size() > 0) {
                List<Offer> ads = (List<Offer>) Alaska.getSponsorManager().getPosts().get();
                AppLogger.logDebug("SponsoredPost count=%d", ads.size());
                for (Offer ad : ads) {
                    // The index is kept as a string in the post's position JSON, and a missing key
                    // reads as 0.
                    long ordering = Long.parseLong(ad.position.optString("orderingIndex", "0"));
                    AppLogger.logDebug("SponsoredPost %s orderingIndex=%d", ad.id, ordering);
                    if (ordering == 0) {
                        // Place the post just before one of the two newest updates
                        long newestTimestamp = mergedUpdates.get(Math.min(UpdatesFragment4.RANDOM.nextInt(2), Math.max(0, mergedUpdates.size() - 1))).timestamp;
                        long orderingIndex = newestTimestamp - 1L;

                        try {
                            // The JSON is updated first. A JSONException there skips the sponsor
                            // manager update for that post.
                            ad.position.put("orderingIndex", orderingIndex);
                            Alaska.getSponsorManager().updateOrderingIndex(ad.id, Long.toString(orderingIndex));
                        } catch (JSONException e) {
                            AppLogger.logErrorWithCause(e, "Can't update SponsoredPost orderingIndex");
                        }
                    }
                }
            }
        }
    }
}
