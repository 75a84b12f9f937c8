/*
 * Builds the contact list in three passes over the contacts provider. The first groups emails by
 * contact id, the second keeps the first non-null number per contact, and the third merges each
 * contact row with both maps into a ContactEntry. The finished list, in the order the contacts
 * query returned, is posted to the sync's handler as an AddressBookResultTask. This happens also
 * when a SecurityException cut the reading short.
 */
package com.app.iceberg;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.app.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads every contact with its emails and first phone number, then posts the list back to the
 * sync's handler. The phone number goes into photoUri and the photo's URI into lookupKey, the
 * fields the invite and friend screens read them from.
 */
final class AddressBookReadTask implements Runnable {

    final IcebergSync sync;

    AddressBookReadTask(IcebergSync sync) {
        this.sync = sync;
    }

    @Override
    public final void run() {
        // Linked maps keep the query order, and that order becomes the order of the list.
        Map<Long, ContactEntry> byId = new LinkedHashMap<Long, ContactEntry>();
        Map<Long, List<String>> emails = new LinkedHashMap<Long, List<String>>();
        Map<Long, String> phones = new LinkedHashMap<Long, String>();
        ContentResolver resolver = sync.context.getContentResolver();
        try {
            Cursor c = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.ADDRESS},
                    null, null, null);
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        // A contact gets a list on its first email row even when that address is
                        // null, so it can end up with an empty list.
                        List<String> list = emails.get(c.getLong(0));
                        if (list == null) {
                            list = new ArrayList<String>();
                            emails.put(c.getLong(0), list);
                        }
                        if (c.getString(1) != null) {
                            list.add(c.getString(1));
                        }
                    }
                } finally {
                    c.close();
                }
            }
            c = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        // Only the first non-null number seen for each contact is kept, and later
                        // rows for that contact are ignored.
                        if (!phones.containsKey(c.getLong(0)) && c.getString(1) != null) {
                            phones.put(c.getLong(0), c.getString(1));
                        }
                    }
                } finally {
                    c.close();
                }
            }
            c = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                    new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME_PRIMARY, ContactsContract.Contacts.PHOTO_URI},
                    null, null, null);
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        long id = c.getLong(0);
                        List<String> list = emails.get(id);
                        // The first email becomes the entry's main address, or an empty string
                        // when the contact has none, e.g. emails [a, b] give a.
                        ContactEntry entry = new ContactEntry(list == null || list.isEmpty() ? "" : list.get(0));
                        if (list != null) {
                            entry.emails = list;
                        }
                        // Null names and photo URIs become empty strings, so readers of the entry
                        // never see null here.
                        entry.displayName = c.getString(1) == null ? "" : c.getString(1);
                        entry.lookupKey = c.getString(2) == null ? "" : c.getString(2);
                        // Contacts without a phone number get an empty string, not null.
                        entry.photoUri = phones.containsKey(id) ? phones.get(id) : "";
                        // Keyed by contact id, so a repeated id replaces the earlier entry instead
                        // of adding a second one.
                        byId.put(id, entry);
                    }
                } finally {
                    c.close();
                }
            }
        } catch (SecurityException e) {
            // Without the contacts permission the list is empty.
            Logger.warn("LCE: No access to the address book: " + e.getMessage());
        }
        // Posted after the try, so the sync receives what was read even when permission was
        // denied. If the first query already failed, byId is still empty and the list is empty.
        sync.handler.post(new AddressBookResultTask(sync, new ArrayList<ContactEntry>(byId.values())));
    }
}
