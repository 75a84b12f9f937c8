/*
 * Ordered list of favorite tickets plus one draft ticket, loaded per account from a context holder
 * and written back by save. It is an event sink started with a library instance. Favorites can be
 * added, matched against a ticket, removed by index or by ticket, and moved between positions.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GTicket;
import com.briroto.android.core.GArray;
import com.briroto.android.hal.GContextHolder;

public interface GFavoritesManager extends GEventSink
{
    public void load(GContextHolder contextHolder, String accountId);
    public void start(GBriroto briroto);
    public void stop();
    public void setActive(boolean active);
    public void setDraft(GTicket ticket);
    public GTicket getDraft();
    public GArray<GTicket> getFavorites();
    public void addFavorite(GTicket ticket);
    public GTicket findMatch(GTicket ticket);
    public boolean hasFavorite(GTicket ticket);
    public void removeFavorite(int index);
    public void removeFavorite(GTicket ticket);
    public void moveFavorite(int from, int to);
    public void save();
}
