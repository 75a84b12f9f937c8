package com.app.iceberg;

import android.content.Context;
import android.os.Handler;

import com.app.observable.ItemSource;
import com.app.util.ObservableValue;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Reads the basic contact info (names, emails, phone numbers, photos) from the device's address
 * book on the executor and hands it to the handler's thread. The list is read once, on the first
 * request.
 */
public final class IcebergSync {

    final Context context;

    final Executor executor;

    final Handler handler;

    /**
     * The contacts once read; null until then.
     */
    final ObservableValue<List<ContactEntry>> loaded = new ObservableValue<List<ContactEntry>>(null);

    private final AddressBookSource contacts = new AddressBookSource(this);

    private boolean started;

    public IcebergSync(Context context, Executor executor, Handler handler) {
        this.context = context;
        this.executor = executor;
        this.handler = handler;
    }

    /**
     * The address book's contacts; pending until they have been read.
     */
    public final ItemSource<List<ContactEntry>> getContacts() {
        return contacts;
    }

    final void start() {
        if (!started) {
            started = true;
            executor.execute(new AddressBookReadTask(this));
        }
    }
}
