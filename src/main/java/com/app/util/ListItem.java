/*
 * Wraps one entry of the mixed updates list. Each constructor fixes the ItemType, a sort timestamp
 * and the source record as payload. Only the group constructor sets a title. The no-argument
 * constructor uses the current time in seconds, and the channel and all-promotion constructors
 * likewise divide their input by 1000. Sponsored posts use their ordering index instead of a time.
 */
package com.app.util;

import com.belralio.sponsor.Offer;
import com.calvilio.group.GroupUpdate;
import com.calvilio.request.ProfileUpdate;
import com.calvilio.request.RecentChannelPosts;
import com.app.request.model.JsonRecord;

public final class ListItem {

    public final ItemType type;
    public final long timestamp;
    public final JsonRecord payload;
    public final String title;

    public ListItem(ProfileUpdate update) {
        this.type = ItemType.CONTACT;
        this.timestamp = update.timestamp;
        this.payload = update;
        this.title = null;
    }

    public ListItem(GroupUpdate groupUpdate, String title) {
        this.type = ItemType.GROUP;
        this.timestamp = groupUpdate.timestamp;
        this.payload = groupUpdate;
        this.title = title;
    }

    public ListItem(RecentChannelPosts channelUpdate) {
        this.type = ItemType.CHANNEL;
        // lastUpdate must be a numeric string, or parseLong throws NumberFormatException. For
        // example, "1500000" gives 1500.
        this.timestamp = Long.parseLong(channelUpdate.lastUpdate) / 1000;
        this.payload = channelUpdate;
        this.title = null;
    }

    public ListItem(Offer offer) {
        this.type = ItemType.SPONSOREDPOST;
        // A missing orderingIndex defaults to "0", so such offers get a timestamp of 0. A
        // non-numeric value throws NumberFormatException.
        this.timestamp = Long.parseLong(offer.position.optString("orderingIndex", "0"));
        this.payload = offer;
        this.title = null;
    }

    public ListItem(final long timestamp) {
        this.type = ItemType.CHANNELPROMOTIONALL;
        this.timestamp = timestamp / 1000;
        this.payload = null;
        this.title = null;
    }

    public ListItem() {
        this.type = ItemType.CHANNELPROMOTION;
        this.timestamp = System.currentTimeMillis() / 1000;
        this.payload = null;
        this.title = null;
    }
}
