/*
 * Builds the list behind UpdatesFragment4.getChannelUpdates from the user's visible recent profile
 * updates only, sorted newest first. It returns an empty list when the local pin or personal
 * message is empty, or when hasRecentUpdates reports true.
 */
package com.calvilio.ui.channels;

import com.app.Alaska;
import com.app.util.ListItem;
import com.calvilio.livelist.DerivedList;
import com.calvilio.request.ProfileUpdate;
import com.calvilio.request.UserProfileManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ChannelUpdatesLoader extends DerivedList<ListItem
        > {
    @Override
    protected final List<ListItem> compute() {

        String localPin = Alaska.getSessionStore().dataStore.getLocalPin();
        String personalMessage = Alaska.getSessionStore().dataStore.getPersonalMessage();

        List<ListItem> outputList;

        if (localPin.isEmpty() || personalMessage.isEmpty()) {
            outputList = new ArrayList<>();


        } else {

            outputList = new ArrayList<>();
            boolean videoLoadMatters = false;

            UserProfileManager dataStore = Alaska.getSessionStore().dataStore;


            // Same gate as in AllUpdatesLoader: true means no updates are read and the result is
            // empty.
            if (dataStore.hasRecentUpdates()) {
                videoLoadMatters = true;
            } else {
                for(ProfileUpdate profileUpdate : dataStore.getVisibleRecentUpdates()){
                    outputList.add(new ListItem(profileUpdate));
                }
            }


            // Nothing is sent or cached here; the result is only the list returned to DerivedList.
            boolean outputAdsOnly = videoLoadMatters;
            if (outputAdsOnly) {
                outputList = new ArrayList<>();
            } else {
                Collections.sort(outputList, UpdatesFragment4.newestFirst);
            }
        }

        return outputList;
    }
};
