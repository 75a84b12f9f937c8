package com.app.iceberg;

import com.app.observable.AsyncLoader;
import com.app.observable.LoadException;

import java.util.List;

/**
 * The contact list of an IcebergSync: starts the read on first use and stays pending until the
 * contacts arrive.
 */
final class AddressBookSource extends AsyncLoader<List<ContactEntry>> {

    final IcebergSync sync;

    AddressBookSource(IcebergSync sync) {
        this.sync = sync;
        autoRefresh = true;
    }

    @Override
    protected final List<ContactEntry> compute() {
        List<ContactEntry> contacts = sync.loaded.get();
        if (contacts == null) {
            sync.start();
            throw new LoadException();
        }
        return contacts;
    }
}
