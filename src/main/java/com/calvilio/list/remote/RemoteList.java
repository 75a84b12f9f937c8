/*
 * Keeps a local copy of one server list up to date through connection messages. Construction and
 * reset send a request: requestListMatching with a fresh random cookie and the filter's criteria
 * when a filter is present, otherwise requestListAll. ListRegistry sets the update mode before
 * chunks arrive; listChunk elements collect in a buffer until the chunk marked last, which either
 * replaces the contents or merges them by key, applying the filter when one exists. listAdd,
 * listChange and listRemove edit the contents in place and call notifyChanged only when something
 * actually changed.
 */
package com.calvilio.list.remote;

import com.app.AppLogger;
import com.calvilio.events.ConnectionApi;
import com.calvilio.events.Message;
import com.app.observable.ItemList;
import com.app.observable.ItemPreparer;
import com.app.request.cache.CacheKey;
import com.app.request.cache.CacheSpec;
import com.app.request.cache.ElementKeys;
import com.app.request.model.JsonRecord;
import com.app.util.Factory;
import com.app.util.JsonUtil;
import com.app.util.ObjectUtils;
import com.app.util.TriState;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteList<T extends JsonRecord> extends BaseListItem implements ItemList<T> {

    private final CacheSpec typeResolver;
    private final CacheKey listType;
    private final Class<T> elementClass;
    /**
     * True while the first full load is outstanding; cleared once a last chunk has been applied in
     * REPLACE_ALL mode, and set again by reset.
     */
    private boolean ready;
    /**
     * Set by ListRegistry.dispatch; while it is IGNORE, onListChunk drops every chunk with a
     * warning.
     */
    UpdateMode mode = UpdateMode.IGNORE;
    private KeyedElements<T> elements = new KeyedElements<T>(this);
    /**
     * Collects chunk elements until the chunk marked last arrives.
     */
    KeyedElements<T> pendingElements = new KeyedElements<T>(this);
    private final ConnectionApi session;
    /**
     * Sent with each filtered request; a listElements reply carrying the same value triggers a
     * full replacement.
     */
    String cookie;
    boolean awaitingAll;

    /**
     * When absent the list mirrors the whole server list; when present it keeps only elements the
     * filter matches.
     */
    private Optional<ElementFilter<T>> criteriaSource = Optional.absent();

    @SuppressWarnings("unchecked")
    @Override
    public T get(int index) {
        ItemPreparer.prepare(this);
        if (index >= 0 && index < size()) {
            return elements.get(index);
        }
        // An out-of-range index returns a new element marked NO instead of throwing, e.g. get(5)
        // on a three-element list.
        T nullElement = (T) Factory.create(elementClass);
        nullElement.setState(TriState.NO);
        return nullElement;
    }

    @Override
    public Object snapshot() {
        ItemPreparer.prepare(this);
        // Copied into a new ArrayList, so later updates do not alter the returned snapshot.
        return new ArrayList<T>(elements);
    }

    public RemoteList(final CacheSpec typeResolver, final CacheKey listType, final ConnectionApi session, final Class<T> elementClass, final Optional<ElementFilter<T>> criteriaSource) {
        this.ready = true;
        this.typeResolver = typeResolver;
        this.listType = listType;
        this.elementClass = elementClass;
        this.criteriaSource = criteriaSource;
        cookie = "";
        this.session = session;
        awaitingAll = false;
        // Must stay after the field assignments, because requestList reads session, listType,
        // typeResolver and criteriaSource.
        requestList();
    }

    public RemoteList(final CacheSpec typeResolver, final CacheKey listType, final ConnectionApi session, final Class<T> elementClass) {
        this(typeResolver, listType, session, elementClass, Optional.absent());
    }

    /**
     * The current elements are kept until the new reply replaces them; only the buffer and mode
     * are discarded, and observers are notified if the list was no longer pending.
     */
    public void reset() {
        mode = UpdateMode.IGNORE;
        pendingElements = new KeyedElements<T>(this);
        if (!ready) {
            ready = true;
            notifyChanged();
        }
        requestList();
    }

    @Override
	public boolean isPending()
    {
    	ItemPreparer.prepare(this);
    	return ready;
    }

    private void requestList() {
        if (criteriaSource.isPresent()) {
            final Message request = new Message("requestListMatching", new JSONObject());
            try {
                // The filtered request takes its type from listType, while the unfiltered one
                // below uses typeResolver.
                request.getData().put("type", listType.type);
                final JSONObject jsonObject = request.getData();
                // A new cookie for every request, so a listElements reply to an older request is
                // merged instead of replacing everything.
                cookie = UUID.randomUUID().toString();
                jsonObject.put("cookie", cookie);
                if (criteriaSource.isPresent()) {
                    final Map<String, Object> criteria = criteriaSource.get().getCriteria();
                    if (criteria != null) {
                        final JSONObject simpleCriteria = new JSONObject();
                        for (final Map.Entry<String, Object> entry : criteria.entrySet()) {
                            final Object value = entry.getValue();
                            simpleCriteria.put(entry.getKey(), value);
                        }
                        request.getData().put("criteria", simpleCriteria);
                    }
                }
            }
            catch (JSONException e) {
                // On a JSON error the request is still sent, possibly without some fields.
                AppLogger.logError(e);
            }
            session.sendMessage(request);
        }
        else {
            awaitingAll = true;
            final Message request = new Message("requestListAll", new JSONObject());
            try {
                request.getData().put("type", typeResolver.type);
                // putOpt leaves out id when it is null.
                request.getData().putOpt("id", listType.id);
            }
            catch (JSONException e) {
                AppLogger.logError(e);
            }
            session.sendMessage(request);
        }
    }

    /**
     * Returns true only when the index is in range and the element differs by areEqual; an
     * out-of-range index changes nothing.
     */
    private boolean replaceElement(final int index, final T element) {
        boolean justChanged = false;
        if (index >= 0 && index < elements.size()) {
            if (!ObjectUtils.areEqual(element, elements.get(index))) {
                elements.set(index, element);
                justChanged = true;
            }
        }
        return justChanged;
    }

    public void onListChunk(final JSONObject content) {
        if (mode == UpdateMode.IGNORE) {
            AppLogger.logWarningMessage("received listChunk without being triggered!");
        }
        else {
            final boolean last = content.optBoolean("last", false);
            final JSONArray newElements = content.optJSONArray("elements");
            for (int i = 0; i < newElements.length(); ++i) {
                final T ele = Factory.create(elementClass);
                ele.fromJson(newElements.optJSONObject(i));
                ele.setState(TriState.YES);
                pendingElements.add(ele);
            }
            boolean toChange = false;
            // Nothing is applied before the chunk with last set; earlier chunks only fill the
            // buffer.
            if (last) {
                if (criteriaSource.isPresent()) {
                    final ElementFilter<T> criteria = criteriaSource.get();
                    if (mode == UpdateMode.REPLACE_ALL) {
                        // Notifies when old contents were dropped or any element matched; with an
                        // empty list and no matches nothing is signalled.
                        if (elements.size() > 0) {
                            elements = new KeyedElements<T>(this);
                            toChange = true;
                        }
                        for (final T ele2 : pendingElements) {
                            if (criteria.matches(ele2)) {
                                elements.add(ele2);
                                toChange = true;
                            }
                        }
                    }
                    else if (mode == UpdateMode.REPLACE_ELEMENTS) {
                        // Merge by key under the filter: matching elements replace or join, and a
                        // held element that no longer matches is removed, e.g. key k at index 2
                        // failing the filter is dropped.
                        for (final T ele2 : pendingElements) {
                            final int ix = elements.indexOfKey(ele2.getKey());
                            if (criteria.matches(ele2)) {
                                if (ix != -1) {
                                    if (replaceElement(ix, ele2)) {
                                        toChange = true;
                                    }
                                }
                                else {
                                    elements.add(ele2);
                                    toChange = true;
                                }
                            }
                            else if (ix != -1) {
                                elements.remove(ix);
                                toChange = true;
                            }
                        }
                    }
                }
                else {
                    if (mode == UpdateMode.REPLACE_ALL) {
                        // The buffer itself becomes the contents, so a new buffer is needed before
                        // any further chunk arrives.
                        elements = pendingElements;
                        pendingElements = new KeyedElements<T>(this);
                        toChange = true;
                    }
                    else if (mode == UpdateMode.REPLACE_ELEMENTS) {
                        // Without a filter a merge only replaces or adds; elements missing from
                        // the reply stay.
                        for (final T ele2 : pendingElements) {
                            final int ix = elements.indexOfKey(ele2.getKey());
                            if (ix != -1) {
                                if(replaceElement(ix, ele2))
                                {
                                	toChange = true;
                                }
                            }
                            else {
                                elements.add(ele2);
                                toChange = true;
                            }
                        }
                    }
                }
                pendingElements = new KeyedElements<T>(this);
                final UpdateMode oldMode = mode;
                if (toChange) {
                    notifyChanged();
                }
                // the first complete list marks the end of the initial load
                if (oldMode == UpdateMode.REPLACE_ALL && ready) {
                    ready = false;
                    notifyChanged();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void onListChange(final JSONObject content) {
        final JSONArray newElements = content.optJSONArray("elements");
        boolean justChanged = false;
        if (criteriaSource.isPresent()) {
            // matching elements not held locally are requested from the server
            JSONArray missingElements = new JSONArray();
            final ElementFilter<T> criteria = criteriaSource.get();
            for (int i = 0; i < newElements.length(); ++i) {
                final JSONObject newElJson = newElements.optJSONObject(i);
                final String newElKey = ElementKeys.keyOf(newElJson, elementClass);
                final int ix = elements.indexOfKey(newElKey);
                // Without a held element there is nothing to overlay, so the filter is tested on
                // the raw JSON instead.
                if (ix < 0 || ix >= elements.size()) {
                    if (JsonUtil.matchesMap(newElJson, criteria.getCriteria())) {
                        missingElements.put(typeResolver.encodeKey(newElKey));
                    }
                }
                else {
                    final T newElSim = elements.get(ix);
                    // The change is applied to a copy of the held element, which replaceElement
                    // then compares with the unchanged original.
                    final T newEl = (T) newElSim.copy();
                    newEl.fromJson(newElJson);
                    if (criteria.matches(newEl)) {
                        if (replaceElement(ix, newEl)) {
                            justChanged = true;
                        }
                    }
                    else {
                        // An element that stops matching after the change leaves this filtered
                        // list.
                        elements.remove(ix);
                        justChanged = true;
                    }
                }
            }
            if (missingElements.length() > 0) {
                final Message response = new Message("requestListElements", new JSONObject());
                try {
                    response.getData().put("elements", missingElements);
                    response.getData().put("type", typeResolver.type);
                }
                catch (JSONException e) {
                    // Unlike requestList, a JSON error here is rethrown unchecked rather than
                    // logged.
                    throw new IllegalStateException(e);
                }
                session.sendMessage(response);
            }
        }
        else {
            // Without a filter, changes only update held elements; unknown keys are ignored.
            for (int i = 0; i < newElements.length(); ++i) {
                final JSONObject newElJson = newElements.optJSONObject(i);
                final String newElKey = ElementKeys.keyOf(newElJson, elementClass);
                final int ix = elements.indexOfKey(newElKey);
                if (ix >= 0 && ix < elements.size()) {
                    final T newElSim = elements.get(ix);
                    final T newEl = (T) newElSim.copy();
                    newEl.fromJson(newElJson);
                    newEl.setState(TriState.YES);
                    if (replaceElement(ix, newEl)) {
                        justChanged = true;
                    }
                }
            }
        }
        if (justChanged) {
            notifyChanged();
        }
    }

    public void onListAdd(final JSONObject content) {
        final JSONArray newElements = content.optJSONArray("elements");
        boolean justChanged = false;
        for (int i = 0; i < newElements.length(); ++i) {
            final JSONObject newEl = newElements.optJSONObject(i);
            final T ele = Factory.create(elementClass);
            ele.fromJson(newEl);
            ele.setState(TriState.YES);
            final String key = ele.getKey();
            final int ix = elements.indexOfKey(key);
            if (criteriaSource.isPresent()) {
                final ElementFilter<T> criteria = criteriaSource.get();
                // Filtered add: a new matching element is added, a new non-matching one is
                // ignored, and a held one is replaced or removed depending on whether it still
                // matches.
                if (ix == -1) {
                    if (criteria.matches(ele)) {
                        elements.add(ele);
                        justChanged = true;
                    }
                }
                else if (criteria.matches(ele)) {
                    AppLogger.logWarningMessage("Add of existing element");
                    if (replaceElement(ix, ele)) {
                        justChanged = true;
                    }
                }
                else {
                    elements.remove(ix);
                    justChanged = true;
                }
            }
            else if (ix == -1) {
                elements.add(ele);
                justChanged = true;
            }
            else {
                AppLogger.logWarningMessage("Add of existing element");
                if (replaceElement(ix, ele)) {
                    justChanged = true;
                }
            }
        }
        if (justChanged) {
            notifyChanged();
        }
    }

    public void onListRemove(final JSONObject content) {
        final JSONArray newElements = content.optJSONArray("elements");
        boolean justChanged = false;
        // Keys not held locally are skipped, so a repeated remove changes nothing.
        for (int i = 0; i < newElements.length(); ++i) {
            final JSONObject elJO = newElements.optJSONObject(i);
            final String key = ElementKeys.keyOf(elJO, elementClass);
            final int ix = elements.indexOfKey(key);
            if (ix != -1) {
                elements.remove(ix);
                justChanged = true;
            }
        }
        if (justChanged) {
            notifyChanged();
        }
    }

    @Override
    public int size() {
    	ItemPreparer.prepare(this);
        return elements.size();
    }

    @SuppressWarnings("unchecked")
    public T find(final String searchFor) {
    	ItemPreparer.prepare(this);
        T element = (T)elements.getByKey(searchFor);
        if (element == null){
        	// A missing key yields a new element marked MAYBE while the first load is pending and
        	// NO once it has completed.
        	element = (T) Factory.create(elementClass);
        	if(isPending())
        		element.setState(TriState.MAYBE);
        	else
        		element.setState(TriState.NO);
        }
		return element;
    }
}
