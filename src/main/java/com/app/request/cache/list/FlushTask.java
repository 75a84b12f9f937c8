/*
 * Sends one batched request for pending list elements on behalf of a ListCache, run through its
 * scheduler. It sizes the batch from how many keys were enqueued, takes keys from the pending
 * queue, marks their entries REQUESTED and sends a requestListElements message. While a batch is
 * outstanding a run only records the batch size; ListCache.handleChunk clears requesting and
 * schedules the next run.
 */
package com.app.request.cache.list;

import com.calvilio.events.Message;
import com.google.common.base.Preconditions;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FlushTask implements Runnable {

    final ListCache owner;

    FlushTask(ListCache owner) { this.owner = owner; }

    @Override
    public final void run() {
        // Cleared first so keys enqueued from here on schedule another run.
        owner.flushScheduled = false;
        // Keeps the largest enqueue count seen; e.g. 35 keys since the last flush raise a stored
        // 12 to 35.
        if(owner.requestCount > owner.pendingBatch) owner.pendingBatch = owner.requestCount;
        owner.requestCount = 0;

        if(!owner.requesting) {
            Preconditions.checkState(!owner.requesting);
            Preconditions.checkState(owner.requestedKeys.isEmpty());

            owner.requesting = true;

            // At least 20 keys per batch: a pendingBatch of 5 still takes up to 20, one of 35
            // takes up to 35.
            int batchSize = Math.max(20, owner.pendingBatch);
            owner.pendingBatch = 0;

            // Keys come off the tail, newest first; i counts only accepted keys, and keys whose
            // entry was collected, is no longer PENDING or is already chosen are dropped from the
            // queue.
            for(int i = 0; i < batchSize && !owner.pendingKeys.isEmpty();) {
                String key = (String) owner.pendingKeys.pollLast();
                CacheEntry entry = (CacheEntry) owner.entries.get(key);
                if(entry != null && entry.state == EntryState.PENDING && !owner.requestedKeys.contains(key)) {
                    owner.requestedKeys.add(key); i++;
                }
            }

            // Nothing usable was queued, so no request is outstanding.
            if(owner.requestedKeys.isEmpty()) {
                owner.requesting = false;
            }
            else {
                Message proposedMsg = new Message("requestListElements", new JSONObject());
                JSONArray elementListJson = new JSONArray();

                for(Iterator iterator = owner.requestedKeys.iterator(); iterator.hasNext();) {
                    String key = (String) iterator.next();
                    CacheEntry entry = (CacheEntry) owner.entries.get(key);
                    if(entry != null) {
                        elementListJson.put(owner.spec.encodeKey(key));
                        entry.setState(EntryState.REQUESTED);
                    }
                }

                try {
                    proposedMsg.getData().put("elements", elementListJson);
                    // The cookie lets ListEventHandler match the listElements reply to this cache.
                    proposedMsg.getData().put("cookie", owner.cookie);
                    proposedMsg.getData().put("type", owner.cacheKey.type);
                    proposedMsg.getData().putOpt("id", owner.cacheKey.id);
                }
                catch(JSONException exception) {
                    throw new IllegalStateException(exception);
                }

                owner.connection.sendMessage(proposedMsg);
            }
        }
    }
}
