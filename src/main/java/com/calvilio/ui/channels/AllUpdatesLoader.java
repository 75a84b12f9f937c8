/*
 * Builds the merged feed behind UpdatesFragment4.getAllUpdates. It gathers the user's visible
 * recent profile updates, the updates of each group not marked ignoreUpdates (without the local
 * user's own posts), channel posts while the channel service is enabled, a promotion item while it
 * is disabled and the promotion flag is set, and sponsored posts. Sources come from the session
 * store, the channel service, the preference store and the sponsor manager. If any source is
 * pending, or refers to a contact or channel whose state is MAYBE, the result is an empty list
 * rather than a partial one. Otherwise the items are sorted with UpdatesFragment4.newestFirst.
 */
package com.calvilio.ui.channels;

import android.text.TextUtils;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.observable.ItemList;
import com.app.util.ListItem;
import com.app.util.ServiceStatus;
import com.app.util.TriState;
import com.calvilio.group.Contact;
import com.calvilio.group.Group;
import com.calvilio.group.GroupUpdate;
import com.calvilio.livelist.DerivedList;
import com.calvilio.request.ProfileUpdate;
import com.calvilio.request.RecentChannelPosts;
import com.calvilio.request.UserProfileManager;
import com.belralio.sponsor.Offer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class AllUpdatesLoader  extends DerivedList<ListItem> {
    @Override
    protected final List<ListItem> compute() {
        String localPin = Alaska.getSessionStore().dataStore.getLocalPin();
        String personalMessage = Alaska.getSessionStore().dataStore.getPersonalMessage();

        List<ListItem> outputList;


        // Without a local pin or a personal message nothing is read, and the result is empty.
        if (localPin.isEmpty() || personalMessage.isEmpty()) {

            outputList = new ArrayList<>();
        } else {
            outputList = new ArrayList<>();
            // Set while any source is incomplete; the result is then an empty list
            boolean videoLoadMatters = false;

            UserProfileManager dataStore = Alaska.getSessionStore().dataStore;


            // When hasRecentUpdates returns true, the profile updates are not read and the result
            // ends up empty.
            if (dataStore.hasRecentUpdates()) {
                videoLoadMatters = true;
            } else {
                for(ProfileUpdate profileUpdate: dataStore.getVisibleRecentUpdates()){
                    outputList.add(new ListItem(profileUpdate));
                }
            }
            ItemList things = Alaska.getSessionStore().sessionStore.queryGroups();
            if (things.isPending()) {
                videoLoadMatters = true;
            } else {
                // Groups marked ignoreUpdates add nothing, and their updates are not queried.
                for (Group contact : (List<Group>) things.get()) {

                    if (contact.ignoreUpdates) {
                        continue;
                    }
                    final String groupId = contact.uri;


                    ItemList updates = Alaska.getSessionStore().sessionStore.queryUpdates(groupId);
                    if (updates.isPending()) {
                        videoLoadMatters = true;
                    } else {
                        for(int kk=0; kk<((List) updates.get()).size(); kk++) {
                            GroupUpdate groupUpdate = (GroupUpdate) ((List) updates.get()).get(kk);

                            // Each update's author is looked up. An author whose exists state is
                            // MAYBE empties the result. An author whose pin equals the local pin,
                            // ignoring case, is the user, and that update is left out.
                            Contact contact1 = Alaska.getSessionStore().sessionStore.getContact(groupUpdate.userUri);
                            if (contact1.exists == TriState.MAYBE) {
                                videoLoadMatters = true;
                            } else {
                                boolean filterMyPosts = localPin.equalsIgnoreCase(contact1.pin);
                                if (!filterMyPosts) {
                                    outputList.add(new ListItem(groupUpdate, groupId));
                                }
                            }
                        }

                    }


                }
            }

            final ServiceStatus done = Alaska.getChannelService().getStatus();
            // Channel posts are read only when the service is enabled and every earlier source was
            // complete. Posts with empty text are skipped. A pending post list, or any post whose
            // channel is in MAYBE state, empties the result.
            if (done == ServiceStatus.STATUS_ENABLED) {
                if (!videoLoadMatters) {
                    boolean promotionStartedDownloading = false;
                    final ItemList postsList = Alaska.getSessionStore().dataStore.getRecentChannelPosts();
                    if (!postsList.isPending()) {
                        for (RecentChannelPosts post : (List<RecentChannelPosts>) postsList.get()) {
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
                    videoLoadMatters = promotionStartedDownloading;
                }
            }

            // This item is built from the stored three-day timestamp. It is added regardless of
            // the other sources, but it is dropped with the rest if any source was incomplete.
            if (done == ServiceStatus.STATUS_DISABLED && Alaska.getPreferenceStore().isChannelShowPromotion()) {
                ListItem listItem = new ListItem(
                        Alaska.getPreferenceStore().getChannelThreeDaysTimeStamp());
                outputList.add(listItem);
            }

            // Sponsored posts without a timestamp are left out
            boolean adIdsMatter = false;
            // Sponsored posts are fetched only when nothing earlier was incomplete. A pending
            // sponsor list also empties the result.
            if (!videoLoadMatters) {
                ItemList adList = Alaska.getSponsorManager().getPosts();
                if (!adList.isPending()) {
                    for (Offer sp : (List<Offer>) adList.get()) {
                        ListItem item = new ListItem(sp);
                        if (item.timestamp != 0) {
                            AppLogger
                                    .logDebug("Adding SponsoredPost %s to outputList", sp.id);
                            outputList.add(item);
                        } else {
                            AppLogger.logDebug("Filtering SponsoredPost %s", sp.id);
                        }
                    }
                } else {
                    adIdsMatter = true;
                }
            }

            // Example: all groups are loaded but one author is in MAYBE state. The flag is set, so
            // everything collected so far is discarded and an empty list is returned.
            boolean outputAdsOnly = videoLoadMatters || adIdsMatter;
            if (outputAdsOnly) {
                outputList = new ArrayList<ListItem>();
            } else {

                // Collections.sort is stable, so items with equal timestamps keep the order in
                // which the sources added them.
                Collections.sort(outputList,
                        UpdatesFragment4.newestFirst);
            }
        }
        return outputList;
    }
};
