/*
 * Builds the list behind UpdatesFragment4.getDisabledUpdates: recent channel posts with non-empty
 * text, one placeholder item when the channel service is disabled, and sponsored posts that carry
 * a timestamp, sorted newest first. Sources are read in that order, from the session data store,
 * the channel service and the sponsor manager. The result is an empty list if the channel post
 * list is pending, any post's channel has state MAYBE, or the sponsor list is pending. Profile and
 * group updates are not read here.
 */
package com.calvilio.ui.channels;

import android.text.TextUtils;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.observable.ItemList;
import com.app.util.ListItem;
import com.app.util.ServiceStatus;
import com.app.util.TriState;
import com.calvilio.livelist.DerivedList;
import com.calvilio.request.RecentChannelPosts;
import com.belralio.sponsor.Offer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class DisabledUpdatesLoader extends DerivedList<ListItem
        > {
    @Override
    protected final List<ListItem> compute() {

        String localPin = Alaska.getSessionStore().dataStore.getLocalPin();
        String personalMessage = Alaska.getSessionStore().dataStore.getPersonalMessage();

        List<ListItem> outputList;

        // An empty local pin or personal message gives an empty result, as in the other loaders.
        if (localPin.isEmpty() || personalMessage.isEmpty()) {
            outputList = new ArrayList<>();

        } else {

            outputList = new ArrayList<>();
            // Set while the channel posts are incomplete; the result is then an empty list
            boolean promotionStartedDownloading = false;

            final ItemList postsList = Alaska.getSessionStore().dataStore.getRecentChannelPosts();
            if (!postsList.isPending()) {
                for (RecentChannelPosts post : (List<RecentChannelPosts>) postsList.get()) {

                    // A channel in MAYBE state marks the result incomplete, but the loop keeps
                    // going through the remaining posts.
                    if (Alaska.getSessionStore().dataStore.getChannel(post.channelUri).triState == TriState.MAYBE) {
                        promotionStartedDownloading = true;
                    } else {
                        if (!TextUtils.isEmpty(post.text)) {
                            outputList.add(
                                    new ListItem(post));
                        }
                    }
                }
            } else {
                promotionStartedDownloading = true;
            }

            final ServiceStatus done = Alaska.getChannelService().getStatus();


            // Unlike AllUpdatesLoader, this placeholder uses the no-argument ListItem and does not
            // depend on the promotion preference.
            if (done == ServiceStatus.STATUS_DISABLED) {
                ListItem listItem = new ListItem();
                outputList.add(listItem);
            }

            // Sponsored posts without a timestamp are left out
            boolean adIdsMatter = false;
            // Sponsored posts are not read once the channel posts were incomplete, because the
            // list would be replaced by an empty one anyway.
            if (!promotionStartedDownloading) {
                ItemList adList = Alaska.getSponsorManager().getPosts();
                if (!adList.isPending()) {
                    for (Offer sp : (List<Offer>) adList.get()) {
                        ListItem item = new ListItem(sp);
                        if (item.timestamp != 0) {
                            AppLogger.logDebug("Adding SponsoredPost %s to outputList", sp.id);
                            outputList.add(item);
                        } else {
                            AppLogger.logDebug("Filtering SponsoredPost %s", sp.id);
                        }
                    }
                } else {
                    adIdsMatter = true;
                }
            }

            // Example: three posts are loaded, the service is disabled and the sponsor list is
            // pending. Four items are built, then replaced by an empty list.
            boolean outputAdsOnly = promotionStartedDownloading || adIdsMatter;
            if (outputAdsOnly) {
                outputList = new ArrayList<>();
            } else {
                Collections.sort(outputList, UpdatesFragment4.newestFirst);
            }
        }

        return outputList;
    }
};
