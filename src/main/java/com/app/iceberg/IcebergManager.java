package com.app.iceberg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.app.Alaska;
import com.calvilio.livelist.DerivedList;
import com.app.observable.ItemSource;
import com.app.util.Environment2;
import com.app.util.Scheduler;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class IcebergManager {

    final Context context;

    final ThreadPoolExecutor executor;

    final Handler handler;

    final IcebergCache cache;

    static final Object lock = new Object();

    private final Scheduler mainThread;

    /**
     * The IcebergSync we'll use to fetch basic contact info. We only keep it with a weak
     * reference -- if it gets collected, it's created again the next time we need it.
     */
    WeakReference<IcebergSync> serviceRef = new WeakReference<>(null);

    public IcebergManager(Context context) {
        this.context = context;
        // Posts go to the looper of the constructing thread, so this must be built on a thread
        // that has a looper, normally the main one.
        handler = new Handler(Looper.myLooper());
        mainThread = new Environment2(handler);
        // One core thread; a second starts only when the queue of 4 is full. A task beyond that is
        // rejected with an exception under the default policy.
        executor = new ThreadPoolExecutor(1, 2, 30, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(4));
        cache = new IcebergCache(context, Alaska.getSessionStore(), executor, mainThread);
    }

    private WeakReference<DerivedList<ContactEntry>> listRef = new WeakReference<>(null);

    private WeakReference<ItemSource<Boolean>> flagRef = new WeakReference<>(null);

    public final ItemSource<List<ContactEntry>> getContacts() {
        DerivedList f1 = listRef.get();
        if (f1 == null) {
            f1 = new ContactsLoader(this);
            // Held only weakly. Callers must keep the returned source alive, otherwise a new one
            // is built next time.
            listRef = new WeakReference<>(f1);
        }
        return f1;
    }

    /**
     * Forces a refresh of iceberg data by clearing the cache.
     */
    public final void refreshCache() {
        cache.clearCache();
    }

    /**
     * Returns whether contact sync may run: the upload gate does not hold it back.
     */
    public final boolean isSyncAllowed() {
        ItemSource f1 = flagRef.get();
        if (f1 == null) {
            UploadGate f2 = new UploadGate(this);
            f1 = f2;
            f2.enabled = true;

            flagRef = new WeakReference<>(f1);
        }

        // The gate reports true while sync is held back.
        return !((Boolean) f1.get());
    }
}
