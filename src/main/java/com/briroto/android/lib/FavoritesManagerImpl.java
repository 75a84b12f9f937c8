/*
 * Keeps a per-account list of favorite tickets plus one draft ticket, stored through a
 * CacheIndexFiles instance that load() opens. The list is read from storage lazily by the first
 * accessor or mutator call. It is written back by save(), which stop() and setActive(false) call
 * only once the list has been loaded. Mutations report changes through a CommonSink with event
 * type 65541 and a second value of 1 for an insert, 2 for each removed ticket and 4 for a move,
 * but only while start() has attached a Briroto instance. load() must run before favorites are
 * read or written, because the storage is opened there.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GTicket;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GContextHolder;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;

import java.util.Enumeration;

class FavoritesManagerImpl implements GFavoritesManager
{
    @Override
	public void load(GContextHolder contextHolder, String accountId)
    {
        _contextHolder = contextHolder;
        _accountId = accountId;
        // save() writes to this storage name and loadFavorites() reads from it; the third argument
        // is left null.
        _storage.open(_contextHolder, _accountId, null, Helpers.staticString("favorites_v2"));        
    }

    @Override
	public void start(GBriroto briroto)
    {
        // Also used by save() to reach the image cache for the draft's destination image.
        _briroto = (GBrirotoPrivate)briroto;
    }

    @Override
	public void stop()
    {
        // save() reads _favorites directly, so it is called only once the list has been loaded.
        if (null != _favorites) {
            save();
        }
        _storage.stop();
        // With no Briroto instance, later changes still update the list but raise no events.
        _briroto = null;
    }

    @Override
	public void setActive(boolean active)
    {
        // Going inactive persists the list; becoming active again does nothing, as the in-memory
        // list is already current.
        if (!active) {
            if (null != _favorites) {
                save();
            }
        }
    }

    @Override
	public void setDraft(GTicket ticket)
    {
        // Loading also restores any stored draft, so it runs first; otherwise a later first load
        // would overwrite the draft set here.
        if (null == _favorites) {
            loadFavorites();
        }

        _draft = ticket;
    }

    @Override
	public GTicket getDraft()
    {
        if (null == _favorites) {
            loadFavorites();
        }
        return _draft;
    }

    @Override
	public GArray<GTicket> getFavorites()
    {
        // load favorites if necessary
        if (null == _favorites) {
            loadFavorites();
        }

        return _favorites;
    }

    @Override
	public void addFavorite(GTicket ticket)
    {
        if (null != ticket) {
            // load favorites if necessary
            if (null == _favorites) {
                loadFavorites();
            }

            // create a copy and add it to the cache
            GTicketPrivate ticketClone = (GTicketPrivate) ((GTicketPrivate) ticket).clone();
            ticketClone.setName(((GTicketPrivate) ticket).getName());
            // New favorites go to the front, at index 0.
            _favorites.insertElementAt(ticketClone, 0);
            if (null != _briroto) {
                // Event value 1 marks an insert, and the clone, not the caller's ticket, is passed
                // as the event object.
                eventsOccurred(_briroto, 65541, 1, ticketClone);
            }
        }
    }

    @Override
	public GTicket findMatch(GTicket ticket)
    {
        if (null != ticket) {
            // look for existing ticket in the list which is equivalently 'favorite' worthy
            if (null == _favorites) {
                loadFavorites();
            }

            // Returns the first favorite in list order for which isEqual reports a match, or null
            // if none matches.
            int count = _favorites.length();
            for (int i = 0; i < count; i++) {
                GTicket favoriteTicket = _favorites.elementAt(i);
                if (favoriteTicket.isEqual(ticket)) {
                    return favoriteTicket;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
	public boolean hasFavorite(GTicket ticket)
    {
        // Like findMatch, this loads the favorites as a side effect on first use.
        return findMatch(ticket) != null;
    }

    @Override
	public void removeFavorite(int index)
    {
        if (null == _favorites) {
            loadFavorites();
        }

        int count = _favorites.length();
        // An index at or past the end of the list is ignored and raises no event.
        if (index < count) {
            GTicket favoriteTicket = _favorites.elementAt(index);
            _favorites.removeElementAt(index);
            if (null != _briroto) {
                // Event value 2 carries the ticket that was removed.
                eventsOccurred(_briroto, 65541, 2, favoriteTicket);
            }
        }
    }

    @Override
	public void removeFavorite(GTicket ticket)
    {
        if (null != ticket) {
            // look for existing ticket in the list which is equivalently 'favorite' worthy
            if (null == _favorites) {
                loadFavorites();
            }

            // Removed tickets are collected first, so events fire only after the list is fully
            // updated.
            GVector<GTicket> removed = new GVector<GTicket>();
            int count = _favorites.size();
            for (int n = 0; n < count; n++) {
                GTicket favoriteTicket = _favorites.elementAt(n);
                if (favoriteTicket.isEqual(ticket)) {
                    // Decrementing n and count keeps the loop on the element that shifted into
                    // this slot: with matches at 0 and 1, removing 0 moves the second match to 0,
                    // which is checked next.
                    _favorites.removeElementAt(n--);
                    count--;
                    removed.addElement(favoriteTicket);
                }
            }

            if (null != _briroto) {
                int removedCount = removed.size();
                for (int i = 0; i < removedCount; i++) {
                    GTicket favoriteTicket = removed.elementAt(i);
                    eventsOccurred(_briroto, 65541, 2, favoriteTicket);
                }
            }
        }
    }

    @Override
	public void moveFavorite(int from, int to)
    {
        if (null == _favorites) {
            loadFavorites();
        }

        int count = _favorites.length();
        // A move needs at least two entries and two distinct in-range positions; with 3 favorites,
        // moveFavorite(2, 0) removes the last ticket and inserts it at the front.
        if ((count >= 2) && (from < count) && (to < count) && (from != to)) {
            GTicket ticket = _favorites.elementAt(from);
            _favorites.removeElementAt(from);
            _favorites.insertElementAt(ticket, to);
            if (null != _briroto) {
                // Event value 4 reports a reorder and carries no ticket object.
                eventsOccurred(_briroto, 65541, 4, null);
            }            
        }
    }

    /**
     * Always replaces _favorites with a fresh vector, so even when storage holds nothing the list
     * becomes empty but non-null, and later calls skip reloading.
     */
    private void loadFavorites()
    {
        _favorites = new GVector<GTicket>();

        // Load the stored favorites
        GPrimitive root = _storage.load();
        if (null != root) {
            //	draft GTicket for new GTicket in progress
            GPrimitive drafts = root.get(Helpers.staticString("dr"));
            GTicketPrivate newTicket;
            if (null != drafts) {
                newTicket = new TicketImpl(false);
                newTicket.decode(drafts);
                _draft = newTicket;
            }
            _favorites.removeAllElements();

            // Favorites
            GPrimitive favs = root.get(Helpers.staticString("favs"));
            if (null != favs) {
                // Unmarshall every favorite and put it in the array
                int len = favs.size();
                // Each favs entry is decoded in order into a new TicketImpl, so the stored order
                // becomes the list order.
                for (int i = 0; i < len; i++) {
                    drafts = favs.get(i);
                    newTicket = new TicketImpl(false);
                    newTicket.decode(drafts);
                    _favorites.addElement(newTicket);
                }
            }
        }
    }

    @Override
    public void save()
    {
        // Create new array and pack up all of the tickets into separate packages (one per ticket)
        GPrimitive root = new Primitive(2);
        // Without a draft, the dr key is left out of the saved root, which loadFavorites treats as
        // having no stored draft.
        if (null != _draft) {
            Primitive d = new Primitive(2);
            GTicketPrivate ticketClone = (GTicketPrivate) _draft;
            ticketClone.encode(d, 0);
            root.put(Helpers.staticString("dr"), d);
            GPlacePrivate dest = (GPlacePrivate)_draft.getDestination();
            if (null != dest) {
                // Cache the draft image, if present.
                GImagePrivate image = (GImagePrivate)dest.getImage();
                // The draft's destination image is cached only while attached to a Briroto
                // instance.
                if ((null != image) && (null != _briroto)) {
                    _briroto.getImageCache().cache(image, image.getUrl());
                }
            }
        }

        // Each favorite is encoded into its own Primitive and appended to favs, matching the
        // index-based reads in loadFavorites.
        int count = _favorites.length();
        GPrimitive favs = new Primitive(1);
        for (int i = 0; i < count; i++) {
            GTicketPrivate ticket = (GTicketPrivate) _favorites.elementAt(i);
            Primitive m = new Primitive(2);
            ticket.encode(m, 0);
            favs.put(m);
        }
        root.put(Helpers.staticString("favs"), favs);
        _storage.save(root);
    }

    /**
     * Listener registration, event dispatch and the context methods below all delegate to the one
     * CommonSink.
     */
    @Override
	public boolean addListener(GEventListener listener)
    {
        return _eventSink.addListener(listener);
    }

    @Override
	public boolean removeListener(GEventListener listener)
    {
        return _eventSink.removeListener(listener);
    }

    @Override
	public GArray<GEventListener> getListeners()
    {
        return _eventSink.getListeners();
    }

    @Override
	public void eventsOccurred(GBriroto subject, int type0, int type1, Object subj)
    {
        // Events are raised with this manager, wrapped by Helpers.wrapThis, as the source
        // alongside the given Briroto instance.
        _eventSink.eventsOccurred(Helpers.wrapThis(this), subject, type0, type1, subj);
    }

	@Override
	public boolean hasContext(long index) {
		return _eventSink.hasContext(index);
	}

	@Override
	public void associateContext(long index, Object context)
	{
		_eventSink.associateContext(index, context);
	}

	@Override
	public Object getContext(long index) {
		return _eventSink.getContext(index);
	}

	@Override
	public void clearContext(long index){
		_eventSink.clearContext(index);
	}

	@Override
	public Enumeration<java.lang.Long> getContextKeys() {
		return _eventSink.getContextKeys();
	}

	@Override
	public void deriveContext(GEventSink parent) {
		_eventSink.deriveContext(parent);
	}

    private GBrirotoPrivate _briroto;
    private String _accountId;
    private GContextHolder _contextHolder;
    /**
     * Opened in load(), read once by loadFavorites and written by save().
     */
    private CacheIndexFiles _storage = new CacheIndexFiles();
    /**
     * Null until first loaded; a non-null value means storage has already been read.
     */
    private GVector<GTicket> _favorites;
    /**
     * Restored from storage only during the first load; after that it changes only through
     * setDraft.
     */
    private GTicket _draft;
    private CommonSink _eventSink = new CommonSink(Helpers.staticString("FavoritesManager"));
}
