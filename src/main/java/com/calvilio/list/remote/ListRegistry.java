/*
 * Routes messages from the connection to remote lists by cache key. The constructor registers the
 * registry as a listener on the session. onMessage maps each message to a key through the
 * CacheConfig, then dispatches it to the list held in listsByType under that key and to each
 * subscribed list that is a RemoteList. dispatch picks the handler by message type; listAll and
 * listElements only set a list's update mode and clear its buffer, which prepares the list for the
 * listChunk messages that follow. onReset resets the registered lists and every RemoteList
 * subscriber.
 */
package com.calvilio.list.remote;

import com.calvilio.events.ConnectionApi;
import com.calvilio.events.Message;
import com.calvilio.events.MessageListener;
import com.app.observable.ItemList;
import com.app.request.cache.CacheConfig;
import com.app.request.cache.CacheKey;
import com.app.request.model.JsonRecord;
import com.app.request.model.ListLocator;
import com.app.util.ObjectUtils;
import com.google.common.collect.MapMaker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ListRegistry implements MessageListener {
    /**
     * Guava weak values: an entry disappears once nothing else holds its list, so this map does
     * not keep lists alive.
     */
    public final Map<CacheKey, RemoteList> listsByType;
    /**
     * Per key, maps each filter to the list built for it; the inner maps are also weak-valued, so
     * subscribers are dropped once unreferenced.
     */
    public final Map<CacheKey, Map<ElementFilter, ItemList>> subscribers;
    public final ConnectionApi session;
    public final CacheConfig typeIndex;

    public ListRegistry(final ConnectionApi session, final CacheConfig typeIndex) {
        listsByType = new MapMaker().weakValues().makeMap();
        subscribers = new HashMap<CacheKey, Map<ElementFilter, ItemList>>();
        session.addListener(this);
        this.session = session;
        this.typeIndex = typeIndex;
    }

    public void subscribe(ListLocator locator, ItemList<? extends JsonRecord> list)
    {
    	// A second subscribe with the same key and an equal filter replaces the earlier list for
    	// that filter.
    	final Map<ElementFilter, ItemList> filterToList = subscribers.get(locator.key);
    	if (filterToList != null) {
    		filterToList.put(locator.filter, list);
    	}
    	else {
        Map<ElementFilter, ItemList> map = new MapMaker().weakValues().makeMap();
    	map.put(locator.filter, list);
    	subscribers.put(locator.key, map);
    	}
    }

    @Override
    public void onMessage(final Message message) {
        if (message != null) {
            final CacheKey key = typeIndex.keyFor(message);
            final RemoteList root = listsByType.get(key);
            if (root != null) {
                dispatch(message, root);
            }
            final Map<ElementFilter, ItemList> filterToList = subscribers.get(key);
            if (filterToList != null) {
                for (final Map.Entry<ElementFilter, ItemList> entry : filterToList.entrySet()) {
                	// Only RemoteList subscribers can apply messages; any other ItemList
                	// registered here is skipped.
                	if(entry.getValue()instanceof RemoteList)
                	{
                	final RemoteList subscriber = (RemoteList) entry.getValue();
                	dispatch(message, subscriber);
                	}
                }
            }
        }
    }

    /**
     * Messages of an unknown type fall through every branch and are ignored.
     */
    private static void dispatch(final Message message, final RemoteList list) {
        if (message == null || list == null) {
            throw new IllegalArgumentException("message and list need to be non-null");
        }
        final String messageType = message.getType();
        final JSONObject content = message.getData();
        if (messageType.equals("listAdd")) {
            list.onListAdd(content);
        } else if (messageType.equals("listAll")) {
            // Starts a full replacement: the following listChunk messages fill the buffer, and the
            // one marked last replaces the contents; clearing awaitingAll answers the
            // requestListAll sent earlier.
            list.mode = UpdateMode.REPLACE_ALL;
            list.pendingElements.clear();
            list.awaitingAll = false;
        } else if (messageType.equals("listChange")) {
            list.onListChange(content);
        } else if (messageType.equals("listChunk")) {
            list.onListChunk(content);
        } else if (messageType.equals("listElements")) {
            // a reply to this list's own request replaces the whole list
            if (ObjectUtils.areEqual(content.optString("cookie"), list.cookie)) {
                list.mode = UpdateMode.REPLACE_ALL;
            } else {
                // A reply to another list's request is merged key by key, e.g. a reply carrying a
                // different cookie updates matching keys but never empties this list.
                list.mode = UpdateMode.REPLACE_ELEMENTS;
            }
            list.pendingElements.clear();
        } else if (messageType.equals("listRemove")) {
            list.onListRemove(content);
        }
    }

    @Override
    public void onReset() {
        for (CacheKey key : listsByType.keySet()) {
            listsByType.get(key).reset();
        }
        
        // Subscribers are reset too, so each of them sends its own request again.
        for (Map<ElementFilter, ItemList> sub: subscribers.values()) {
        	for (ItemList list: sub.values()) {
        		if (list instanceof RemoteList) {
        			((RemoteList)list).reset();
        		}
        	}
        }
    }

}
