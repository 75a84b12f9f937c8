/*
 * Keeps a window of server-side list elements ordered by key, loading more as readers reach its
 * end. requestElements sends requestSparseElements with optional bounds and a limit and sets
 * loading; a reply arrives as sparseElements metadata, holding range bounds or an error, followed
 * by sparseChunk messages that are buffered until the last one merges the buffer into storage
 * where its range falls. Reads call ItemPreparer.prepare before answering, and a new request is
 * skipped while loading is set.
 */
package com.app.request.cache.sparse;

import com.app.AppLogger;
import com.app.observable.AdapterContext;
import com.app.observable.ChangeListener;
import com.app.observable.ChangeNotifier;
import com.app.observable.ItemPreparer;
import com.app.util.Factory;
import com.app.util.StringUtils;
import com.app.util.TriState;
import com.calvilio.events.ConnectionApi;
import com.calvilio.events.Message;
import com.app.request.cache.CacheKey;
import com.app.request.cache.CacheSpec;
import com.app.request.model.JsonRecord;
import com.garrobex.ids.Ln;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SparseList holds elements fetched from the server in id ranges, kept in key order.
 */
public final class SparseList<T extends JsonRecord> implements AdapterContext {
    
    /**
     * Buffer for the reply being received; applyMetadata empties it and addChunk appends to it.
     */
    private ArrayList<T> elements;

    /**
     * Elements shown to readers, sorted by the comparator; a splice replaces it with a new
     * instance.
     */
    private SparseListStorage storage = new SparseListStorage(this);

    /**
     * Holds the text of the last temporaryError, which getError returns.
     */
    private String cookie;

    protected ChangeNotifier notifier = new ChangeNotifier();

    private final Comparator<T> ascendingComparator = new AscendingComparator(this);

    private final Comparator<T> descendingComparator = new DescendingComparator(this);

    private final Comparator<T> comparator;

    private final CacheSpec spec;

    private final CacheKey cacheKey;

    private final ConnectionApi connection;

    private final Class<T> elementClass;
    
    /**
     * Bounds of the most recent reply; null before any metadata and empty when the reply carried
     * none.
     */
    private String minId;

    private String maxId;

    private boolean minIdInclusive;

    private boolean maxIdInclusive;

    private boolean loading = false;

    private boolean hasError = false;

    private boolean complete = false;
    
    private boolean isDescending = false;

    /** When set, a read up to the last stored element asks for the next page. */
    private boolean autoLoad = false;
    
    /**
     * Taken from the reply metadata; 0 when it has no estimatedTotal.
     */
    private int estimatedTotal;
    
    public SparseList(CacheSpec spec, boolean isDescending, CacheKey cacheKey, ConnectionApi connection, Class<T> elementClass) {
        elements = new ArrayList<T>();
        
        this.isDescending = isDescending;
        this.comparator = this.isDescending ? this.descendingComparator : this.ascendingComparator;
        this.spec = spec;
        this.elementClass = elementClass;
        this.cacheKey = cacheKey;
        this.connection = connection;
    }

    /**
     * Leaves the list idle, so that the reset that follows a connection reset asks for its
     * elements again.
     */
    public final void clear() {
        elements = new ArrayList<T>();

        loading = false;
    }
    
    @Override
    public final Object getElementByKey(String key) {
        return this.getElement(key);
    }
    
    @Override
    public final boolean isLoading() {
        ItemPreparer.prepare(this);

        return loading;
    }

    @Override
    public final int getEstimatedTotal() {
        ItemPreparer.prepare(this);

        return this.estimatedTotal;
    }

    @Override
    public final boolean hasError() {
        ItemPreparer.prepare(this);

        return hasError;
    }
    
    @Override
    public final String getError() {
        ItemPreparer.prepare(this);

        return cookie;
    }

    @Override
    public final void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    @Override
    public final boolean isComplete() {
        ItemPreparer.prepare(this);

        return complete;
    }

    public final void addChunk(JSONObject data) {
        boolean last = data.optBoolean("last", false);

        JSONArray jsonElements = data.optJSONArray("elements");

        for (int i = 0; i < jsonElements.length(); i++) {
            JSONObject obj = jsonElements.optJSONObject(i);
            T obbj = Factory.create(this.elementClass);
            obbj.fromJson(obj);
            obbj.setState(TriState.YES);
            // Buffered only; storage is untouched until the last chunk.
            elements.add(obbj);
        }

        if (last) {
            AppLogger.logDebug("SparseList %s last chunk received", this.spec.type);
            
            // A reply with neither bound holds no range, so the list is complete; buffered
            // elements are not merged, and listeners hear of it only if a load was running.
            if ((this.minId == null || this.minId.isEmpty()) && (this.maxId == null || this.maxId.isEmpty())) {
                Ln.d("No more items");
                this.complete = true;
                if (loading) {
                    loading = false;

                    notifier.notifyListeners();
                }
                
                return;
            }

            loading = false;
            
            if (this.comparator != null) {
                // Sorting puts the buffer in display order; the comparator is never null, as the
                // constructor assigns one of two initialized fields.
                Collections.sort(elements, this.comparator);
            }
            
            /**
             * if list is empty we just add elements from response to storage
             */
            if (this.storage.size() <= 0) {
                this.storage.addAll(this.elements);
            } else {
                /**
                 * response elements & exist elements
                 */
                List<T> middleList = null;
                List<T> startList = null;
                List<T> endList = null;
                int size = this.elements.size();
                // In descending order the range starts at maxId and ends at minId, so the bounds
                // swap roles.
                int startIndex = this.isDescending ? this.findEndIndex(this.maxId, this.maxIdInclusive) : this.findStartIndex(this.minId, this.minIdInclusive);
                int endIndex = this.isDescending ? this.findStartIndex(this.minId, this.minIdInclusive) : this.findEndIndex(this.maxId, this.maxIdInclusive);
                
                // An empty reply for a single key means that key is gone: e.g. ascending a, c, e
                // with minId and maxId c inclusive give startIndex 1, and c is removed.
                if (size == 0 && this.maxId.equals(this.minId)) {
                    
                    if (this.storage.size() > startIndex) {
                        T res = (T) this.storage.getByKey(this.minId);
                        if (res != null) {
                            this.storage.remove(startIndex);
                        }
                    }
                    
                } else {
                    middleList = this.elements.subList(0, size);
                    startList = null;
                    endList = null;
                    size = this.storage.size();
                    
                    // Equal indexes mean the reply covers no stored span, so each element is
                    // merged alone: a stored key is replaced in place, otherwise it goes before
                    // the first stored key that does not come before it in display order, e.g. b
                    // into a, c, e lands at index 1.
                    if (startIndex == endIndex && middleList.size() > 0) {
                        for (int i = 0; i < middleList.size(); i++) {
                            T field = middleList.get(i);
                            int elementIndex = this.storage.indexOfKey(SparseListStorage.keyOf(field));
                            if (elementIndex == -1) {
                                int i11 = 0;
                                String idField = field.getKey();
                                for (i11 = 0; i11 < this.storage.size(); i11++) {
                                    T item = (T) this.storage.get(i11);
                                    String id = item.getKey();
                                    int c = id.compareTo(idField);
                                    if (this.isDescending && c <= 0) {
                                        break;                
                                    }else if (!this.isDescending && c >= 0) {
                                        break;
                                    }
                                    
                                }
                                
                                this.storage.add(i11, field);
                            } else {
                                this.storage.set(elementIndex, field);
                            }
                        }
                        
                    } else {
                        // Indexes outside storage or out of order leave storage as it was.
                        if (startIndex > endIndex || startIndex < 0 || endIndex <= 0 || startIndex >= size || endIndex > size) {
                            
                        } else {
            
                            // Splices the reply between the stored elements before and after its
                            // range: ascending a, b, c, d, e with an inclusive reply from b to d
                            // give indexes 1 and 3, endIndex moves past d to 4, and storage
                            // becomes a, the reply, then e.
                            startList = startIndex == 0 ? new ArrayList<T>() : this.storage.subList(0, startIndex);
                            // The stored item at the response's last key is the response's own when
                            // that bound is inclusive.
                            if (endIndex < size && (isDescending ? minIdInclusive : maxIdInclusive) && ((T) storage.get(endIndex)).getKey().equals(isDescending ? minId : maxId)) endIndex++;
                            endList = endIndex >= size ? new ArrayList<T>() : this.storage.subList(endIndex, size);
                            // The sublists are views of the old storage, which stays unchanged
                            // while they are copied into the new instance.
                            this.storage = new SparseListStorage(this);
                            this.storage.addAll(startList);
                            this.storage.addAll(middleList);
                            this.storage.addAll(endList);
                        }
                    }
                }
            }

            // Fires after any merge, including the first fill of an empty storage.
            notifier.notifyListeners();
        }
    }

    /**
     * Scans from the front for the first key at or past minId in display order, stepping past an
     * equal key only for an exclusive bound in ascending order, and returns the size when none
     * qualifies; ascending a, c, e give 1 for minId c inclusive, 2 for c exclusive, 1 for b and 3
     * for z.
     */
    private int findStartIndex(String minId, boolean minIdInclusive) {
        int startIndex = 0;
        
        for (startIndex = 0; startIndex < this.storage.size(); startIndex++) {
            T field = (T) this.storage.get(startIndex);
            String idField = field.getKey();
            
            int c = idField.compareTo(minId);
            if (c == 0) {
                if (!this.isDescending && !minIdInclusive) {
                    startIndex++;
                }
                break;
            } else if (this.isDescending && c <= 0) {
                startIndex = Math.max(0, startIndex);
                break;                
            }else if (!this.isDescending && c >= 0) {
                startIndex = Math.max(0, startIndex);
                break;
            }
        }
        
        return startIndex;
    }


    /**
     * Same scan for maxId, but an exclusive bound shifts one position forward in descending order
     * only. For example, ascending a, c, e with maxId c give 1, inclusive or exclusive.
     */
    private int findEndIndex(String maxId, boolean maxIdInclusive) {
        int endIndex = 0;

        for (endIndex = 0; endIndex < this.storage.size(); endIndex++) {
            int c = ((T) this.storage.get(endIndex)).getKey().compareTo(maxId);
            if (c == 0) {
                if (this.isDescending && !maxIdInclusive) {
                    endIndex++;
                }
                break;
            } else if (this.isDescending && c <= 0) {
                endIndex = Math.max(0, endIndex);
                break;                
            }else if (!this.isDescending && c >= 0) {
                endIndex = Math.max(0, endIndex);
                break;
            }
        }

        return endIndex;
    }

    /**
     * Starts a reply by clearing the buffer and completeness. A non-blank temporaryError ends
     * loading with an error; otherwise the bounds are stored, inclusive by default, and loading
     * stays set until the last chunk.
     */
    public final void applyMetadata(JSONObject meta) {
        elements.clear();
        complete = false;

        String err = (String)meta.opt("temporaryError");
        if (!StringUtils.isBlank(err)) {
            cookie = err;
            hasError = true;
            loading = false;
            notifier.notifyListeners();
        } else {
            this.estimatedTotal = meta.optInt("estimatedTotal");
            this.minId = meta.optString("minId");
            this.maxId = meta.optString("maxId");
            this.minIdInclusive = meta.optBoolean("minIdInclusive", true);
            this.maxIdInclusive = meta.optBoolean("maxIdInclusive", true);
        }
    }

    public final void applyChanges(JSONObject data) {
        JSONArray dataArr = data.optJSONArray("elements");

        for (int i = 0; i < dataArr.length(); i++) {
            JSONObject obj = dataArr.optJSONObject(i);
            T obbj = Factory.create(this.elementClass);
            obbj.fromJson(obj);
            
            // The parsed record only supplies the key; the stored instance is updated in place, so
            // its position is kept, and unknown keys are ignored. Listeners are notified once per
            // message.
            T res = (T) storage.getByKey(obbj.getKey());
            if (res != null) {
                res.fromJson(obj);
            }
        }

        notifier.notifyListeners();
    }

    @Override
    public final int size() {
        ItemPreparer.prepare(this);
        return storage.size();
    }

    @Override
    public final void reset(boolean cacheOnly) {
        ItemPreparer.prepare(this);
        if (cacheOnly) {
            storage.clear();
        }
        requestElements(null, null,  null);
    }

    private void requestElements(String fromId, String toId, String limit) {
        ItemPreparer.prepare(this);
        // A request made while one is loading is dropped; callers get what storage already holds.
        if (this.isLoading()) {
            return;
        }
        
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", this.cacheKey.type);
            obj.putOpt("id", this.cacheKey.id);
            // Null bounds and limit are left out of the message by putOpt.
            obj.putOpt("minId", fromId);
            obj.putOpt("maxId", toId);
            obj.putOpt("limit", limit);
            
            Message msg = new Message("requestSparseElements", obj );
    
            // loading is set before notifying, so reads made by listeners during the notification
            // already see it.
            this.loading = true;
            hasError = false;
            notifier.notifyListeners();
            this.connection.sendMessage(msg);
        }
        catch(JSONException exception) {
            AppLogger.logError(exception);
        }
    }

    @Override
    public final List<T> subList(int fromIndex, int toIndex) {
        ItemPreparer.prepare(this);
        ArrayList<T> res;
        // Empty storage asks for the first toIndex elements and returns nothing yet.
        if (storage.isEmpty()) {
            requestElements(null, null, Integer.toString(toIndex));
            res = new ArrayList<T>();
        } else if (toIndex > storage.size() || (autoLoad && !complete && toIndex == storage.size())) {
            if (this.isDescending) {
                requestElements(null, this.minId, Integer.toString(toIndex - fromIndex));
            } else {
                requestElements(this.maxId, null, Integer.toString(toIndex - fromIndex));
            }
            
            res = new ArrayList<T>(storage.subList(Math.min(fromIndex, storage.size()), storage.size()));
        } else {
            // Copied so callers keep their list when storage is spliced or replaced.
            res = new ArrayList<T>(storage.subList(fromIndex, toIndex));
        }

        return res;
    }

    public final T getElement(String key) {
        ItemPreparer.prepare(this);
        
        T entity = (T) storage.getByKey(key);
        
        // A missing key asks for one element starting at that key and returns a fresh, unstored
        // record meanwhile.
        if (entity == null) {
            requestElements(key, null, new String("1"));
            entity = Factory.create(this.elementClass);
        }
        return entity;
    }

    @Override
    public final void addListener(ChangeListener listener) {
        notifier.addListener(listener);
    }

    @Override
    public final void removeListener(ChangeListener listener) {
        notifier.removeListener(listener);
    }
}
