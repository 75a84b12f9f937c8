package com.app.iceberg;

import java.util.List;

/**
 * Hands the contacts read from the address book to the sync, on its handler's thread.
 */
final class AddressBookResultTask implements Runnable {

    final IcebergSync sync;

    final List<ContactEntry> contacts;

    AddressBookResultTask(IcebergSync sync, List<ContactEntry> contacts) {
        this.sync = sync;
        this.contacts = contacts;
    }

    @Override
    public final void run() {
        sync.loaded.set(contacts);
    }
}
