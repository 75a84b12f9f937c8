/*
 * Looks up pins for a batch of emails on a background thread, calling the client in chunks of at
 * most 100. After each successful chunk it posts a ProgressUpdateTask with that chunk's size. At
 * the end it posts one FetchResultTask carrying a map from every requested email to its pins.
 */
package com.app.iceberg;

import com.app.util.Scheduler;
import com.garrobex.core.IcebergClient;
import com.app.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class EnhancementFetchTask implements Runnable {
    final IcebergCache cache;

    final List emails;

    final IcebergClient client;

    final Scheduler mainThread;

    EnhancementFetchTask(IcebergCache cache, List list, IcebergClient client, Scheduler mainThread) {
        this.cache = cache;
        this.emails = list;
        this.client = client;
        this.mainThread = mainThread;
    }

    @Override
    public final void run() {
        // Every email starts with an empty list, so one missing from the replies, or sitting in a
        // failed chunk, still appears in the result with no pins.
        Map map = new HashMap<>();
        for (String anEmail : (List<String>) emails) {
            map.put(anEmail, Collections.emptyList());
        }

        // Next, loop through and chunk out the emails.
        int start = 0;
        while (start < emails.size()) {
            List mailBatch;
            try {
                mailBatch = new ArrayList();
                // With 250 emails this sends chunks of 100, 100 and 50; start advances before the
                // request, so a chunk that fails is not retried.
                while (start < emails.size() && mailBatch.size() < 100) {
                    mailBatch.add(emails.get(start++));
                }
                String rawResults = client.fetchEnhancements(mailBatch);
                int amount = mailBatch.size();

                mainThread.post(new ProgressUpdateTask(this, amount));

                Map<String, List<String>> m = IcebergCache.parseEnhancements(rawResults);
                map.putAll(m);
            } catch (Exception e) {
                Logger.warn("Iceberg enhancement request failed. We ignore this and will retry in a couple weeks.");
            }
        }

        // Now loop through to see if any of 'em got multiple results. If they did, treat them
        // as if there were no results whatsoever.
        for (String email : (Set<String>) map.keySet()) {
            List<String> pins = (List<String>) map.get(email);
            // An email with two or more pins is reset to none.
            if (pins.size() > 1) {
                map.put(email, Collections.emptyList());
            }
        }

        mainThread.post(new FetchResultTask(this, map));
    }
}
