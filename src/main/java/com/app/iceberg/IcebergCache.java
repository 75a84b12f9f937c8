package com.app.iceberg;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.app.Alaska;
import com.app.AppComponents;
import com.app.observable.BackgroundTask;
import com.app.util.ObservableValue;
import com.app.util.Scheduler;
import com.app.util.TriState;
import com.garrobex.core.IcebergClient;
import com.app.Logger;
import com.google.common.base.Optional;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the enhancement cache, the queue of emails waiting for lookup, and the progress counters.
 * Background tasks post their results to mainThread before touching the queue, counters or flags,
 * so those should only be used from that thread.
 */
public final class IcebergCache {

    /**
     * The context we use to access Android services and store app data.
     */
    final Context context;

    /**
     * A scheduler for posting to the main thread.
     */
    final Scheduler mainThread;

    /**
     * The background executor we use for API calls and disk IO.
     */
    final Executor executor;

    /**
     * The components that supply our credentials.
     */
    final AppComponents sources;

    /**
     * The full cache. Once we try to access it for the first time, we make sure there's a value
     * here. We give an ObservableValue since it takes a while to load off disk; it starts out
     * holding empty enhancement data and is replaced once the load completes.
     */
    Optional<ObservableValue<EnhancementData>> cacheRef = Optional.absent();

    /**
     * Whether the cache is loaded or not. We will only do a fetch once it's loaded.
     */
    boolean loaded;

    /**
     * Emails waiting to be fetched.
     */
    final List<String> pendingEmails = new ArrayList<>();

    /**
     * Whether or not we've yet told the loader to start its refresh task. If we haven't
     * already, the next attempt to fetch contacts will kick that off.
     */
    private boolean sourcesStarted = false;

    /**
     * Whether an enhancement fetch is currently in progress.
     */
    boolean fetching;

    /**
     * Batch size for the next fetch. Starts at 25 and doubles while the queue is still
     * non-empty after a batch was taken.
     */
    private int batchSize = 25;

    private final String defaultValue = "";

    /**
     * Client for making API calls. Comes from the loader.
     */
    Optional<IcebergClient> clientRef = Optional.absent();

    /**
     * Loader for API credentials.
     */
    private final BackgroundTask loader = new RefreshTask(this);

    /**
     * The name we use for the provider.
     */
    String sourceName = null;

    /**
     * How many contacts are pending for a fetch.
     */
    int pendingCount = 1;

    /**
     * How many contacts have been processed from the current batch of updates.
     */
    int processedCount = 0;

    /**
     * The progress of the current processing batch.
     */
    private final ObservableValue<Progress> progress
            = new ObservableValue<>(new Progress(0, 0));

    public IcebergCache(Context context, AppComponents sources, Executor executor, Scheduler mainThread) {
        this.executor = executor;
        this.context = context;
        this.sources = sources;
        this.mainThread = mainThread;

        // Check how long it's been since last upload. This is stored in preferences, so it'll
        // still work if we're killed and restarted.
        Long l = PreferenceManager.getDefaultSharedPreferences(context).getLong("last_iceberg_upload", 0);
        // Fourteen days is 1,209,600,000 ms. A missing preference reads as 0, so the first run
        // always clears the cache.
        if (l + TimeUnit.DAYS.toMillis(14) <= System.currentTimeMillis()) {
            clearCache();
        }
    }

    /**
     * Probes to see whether the cache is loaded, and initiates the loader if it isn't. Either
     * way, returns an ObservableValue which becomes set to the loaded EnhancementData once
     * it's ready.
     */
    final ObservableValue<EnhancementData> getLoadedCache() {
        // Only the first call starts the disk load. Until CacheMergeTask runs, callers get the
        // empty placeholder and loaded stays false.
        if (!cacheRef.isPresent()) {
            File f = new File(context.getFilesDir().getAbsolutePath() + File.separator + "iceberg.json");
            cacheRef = Optional.of(new ObservableValue<EnhancementData>(new EnhancementData()));
            executor.execute(new CacheLoadTask(this, f));
        }

        return cacheRef.get();
    }

    /**
     * Empties the cache and saves the empty state to disk.
     */
    public final void clearCache() {
        // The empty state is queued for writing before getLoadedCache can queue the disk load. If
        // the executor runs tasks in order, a load started here reads the emptied file.
        EnhancementData data = new EnhancementData();
        saveCache(data);
        getLoadedCache().set(data);
    }

    /**
     * Returns the enhancement data we have. Until the cache has loaded, this is empty.
     */
    public final EnhancementData getCurrentCache() {
        return getLoadedCache().get();
    }

    /**
     * Notifies the progress monitor that we've resolved a new batch.
     */
    final void notifyProgress(int current, int total) {
        progress.set(new Progress(current, total));
    }

    /**
     * Fetches the next batch of contacts, if there is a batch waiting and we can.
     */
    final void fetchNextBatch() {
        // This has the effect of initializing the cache if it hasn't already started.
        getLoadedCache();

        // Only continue once loaded.
        if (!loaded) return;

        // While the cache is empty, schedule or cancel the next iceberg pull.
        {
            // This runs on every call while the cache has no entries. Each such call moves the
            // stored timestamp and the alarm fourteen days forward.
            EnhancementData cache = getCurrentCache();
            if (cache.enhancements.isEmpty()) {
                if (Alaska.getPreferenceStore().isIcebergUploadAllowed()) {
                    // Schedule the next iceberg pull.
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                    // The constructor compares against this timestamp to decide whether to clear
                    // the cache after a restart.
                    sp.edit().putLong("last_iceberg_upload", System.currentTimeMillis()).apply();

                    AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    Intent intent = new Intent(context, ContactsManagerUpdates.class);
                    // Request code 0 and the same explicit intent give the same PendingIntent each
                    // time. FLAG_UPDATE_CURRENT therefore replaces any earlier alarm, and the
                    // cancel below matches it.
                    PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    long time = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(14);
                    mgr.set(AlarmManager.RTC_WAKEUP, time, pending);
                    Logger.info("LCE: Scheduled next iceberg pull at " + time);
                } else {
                    // Cancel scheduling.
                    AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    Intent intent = new Intent(context, ContactsManagerUpdates.class);
                    mgr.cancel(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                    Logger.info("LCE: Canceled scheduled iceberg pull");
                }
            }
        }

        // Only one fetch runs at a time. FetchResultTask clears the flag and calls back here.
        if (fetching) return;
        if (pendingEmails.isEmpty()) return;

        // Okay, let's do a fetch! The next thing we need to do is ensure the client is
        // ready. If it is, we assemble a batch. If not, then we initiate whatever steps we
        // need to initiate, and listen for it to be ready.

        // Start the sources loading if we haven't already.
        if (!sourcesStarted) {
            sourcesStarted = true;
            // Started at most once. RefreshTask calls fetchNextBatch after setting the client,
            // which resumes the queue.
            loader.start();
        }

        // If we have the client available, assemble a batch. Otherwise, do nothing, since
        // the loader calls back here once the client is ready.
        if (clientRef.isPresent()) {
            // We can proceed! So next, assemble a batch.
            List<String> batch = new ArrayList<>();
            // Takes emails from the front of the queue, in the order they were added.
            while (batch.size() < batchSize && !pendingEmails.isEmpty()) {
                Iterator<String> i = pendingEmails.iterator();
                String next = i.next();
                i.remove();
                batch.add(next);
            }

            // At this point, we've assembled a batch. The batch size resets to 25 once the
            // queue is drained, and doubles otherwise.
            Logger.info("Iceberg results: About to do next batch of fetches. Queue size = " + pendingEmails.size() + ", batch size = " + batch.size());
            // Example: with 60 queued and batchSize 25, the first batch takes 25 and leaves 35, so
            // batchSize becomes 50. The next batch takes all 35, and batchSize returns to 25.
            if (pendingEmails.isEmpty()) {
                batchSize = 25;
            } else {
                batchSize *= 2;
            }
            IcebergClient client = clientRef.get();
            Scheduler mainThread = this.mainThread;
            // Set before submitting, so calls that arrive while the task runs stop at the fetching
            // check.
            fetching = true;
            executor.execute(new EnhancementFetchTask(this, batch, client, mainThread));
        }
    }

    /**
     * Reviews a list of contacts, and flags any whose enhancement state is unknown to us for
     * enhancement lookup. It also triggers the fetching of data if there's anything to fetch.
     *
     * Make sure this is only called when you want to fetch enhancements! So from an app
     * standpoint, check app requirements before you submit these emails.
     *
     * Also, this does all its processing on the calling thread, so it's best to call it on
     * the main thread, and make sure it's fairly fast.
     */
    public final void addContacts(List<String> emails) {
        // Attempt to add the contacts.
        EnhancementData current = getCurrentCache();
        Map<String, List<String>> mapToFetch = new HashMap<>();
        // Only emails in state NO are queued, so emails already pending (MAYBE) or already looked
        // up are skipped across calls. An email listed twice in one call is queued twice, because
        // the cache is updated only after the loop.
        for (String email : emails) {
            if (current.stateOf(email) == TriState.NO) {
                pendingEmails.add(email);
                pendingCount++;
                // A null value marks the email as MAYBE once it is merged below.
                mapToFetch.put(email, null);
            }
        }

        // Send any new batches we can out, if we can.
        fetchNextBatch();

        // Update the cache so the new contacts are marked as pending immediately.
        getLoadedCache().set(current.mergeWith(mapToFetch));

        // And update progress since we changed the queue.
        notifyProgress(processedCount, pendingCount);
    }

    /**
     * Saves state into storage as JSON.
     */
    final void saveCache(EnhancementData data) {
        Context context = this.context;
        // This is the same path CacheLoadTask reads. The write happens later on the executor,
        // using the data object passed here.
        File f = new File(context.getFilesDir().getAbsolutePath() + File.separator + "iceberg.json");
        executor.execute(new CacheWriteTask(this, f, data));
    }

    /**
     * Given raw API data, parses it into a map of enhancement data.
     */
    public static Map<String, List<String>> parseEnhancements(String json) throws JSONException {

        // Expects a JSON array of objects, each with an "attributes" array. Only attributes of
        // kind instant_messaging and subkind bbm_pin are kept, keyed by the value of their first
        // source. JSON errors propagate to the caller.
        Map<String, List<String>> map = new HashMap<>();
        int pins = 0;

        JSONArray list = new JSONArray(json);
        int numItems = list.length();
        for (int i = 0; i < numItems; i++) {
            JSONObject info = list.optJSONObject(i);
            // Non-object entries are skipped instead of failing the whole response.
            if (info == null) {
                continue;
            }

            JSONArray attributes = info.optJSONArray("attributes");
            int numAttributes = attributes.length();
            for (int n = 0; n < numAttributes; n++) {
                JSONObject o = attributes.optJSONObject(n);
                if (o == null) {
                    continue;
                }
                if (o.optString("kind").equals("instant_messaging") && o.optString("subkind").equals("bbm_pin")) {
                    String mail = o.optJSONArray("sources").getJSONObject(0).optString("value");
                    List<String> list1 = map.get(mail);
                    if (list1 == null) {
                        list1 = new ArrayList<>();
                        map.put(mail, list1);
                    }
                    // Lower-cased with Locale.US so the result does not depend on the device
                    // locale; the file loader does the same. Several pins for one email accumulate
                    // here.
                    list1.add(o.optString("value").toLowerCase(Locale.US));
                    pins++;
                }
            }
        }

        Logger.info("LCE: Processed " + numItems + " enhancements and " + pins + " pins");

        return map;
    }
}
