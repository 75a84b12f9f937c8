package com.app.iceberg;

import com.app.Alaska;
import com.calvilio.livelist.DerivedList;
import com.app.util.TriState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ContactsLoader extends DerivedList<ContactEntry> {

    final IcebergManager manager;

    ContactsLoader(IcebergManager manager) {
        this.manager = manager;
    }

    @Override
    protected final List<ContactEntry> compute() {
        // Get the basic contact list, creating the sync service if it was collected.
        IcebergSync service = manager.serviceRef.get();
        if (service == null) {
            service = new IcebergSync(manager.context, manager.executor, manager.handler);
            manager.serviceRef = new WeakReference<>(service);
        }
        List<ContactEntry> contacts = (List<ContactEntry>) service.getContacts().get();

        if (!Alaska.getPreferenceStore().isIcebergUploadAllowed()) {
            // With iceberg disabled, the service's list is returned as is and nothing is queued.
            return contacts;
        }

        // Also make sure we've got the latest enhancement info.
        EnhancementData data = manager.cache.getCurrentCache();
        List<ContactEntry> result = new ArrayList<>();
        Map<String, Object> missing = new HashMap<>();
        for (ContactEntry contact : contacts) {
            // Contacts with no email are marked enhanced with no pins, so they never wait on a
            // lookup.
            if (contact.emails == null || contact.emails.isEmpty()) {
                contact = new ContactEntry(contact);
                contact.enhanced = true;
                contact.enhancementPins = new ArrayList<>();
            } else {
                for (String s : contact.emails) {
                    // A MAYBE email is already queued and leaves the entry as it is.
                    TriState enhanced = data.stateOf(s);
                    List<String> pins = data.pinsFor(s);
                    if (enhanced == TriState.NO) {
                        // The map is used only as a set of keys, so each missing email is queued
                        // once per compute.
                        missing.put(s, IcebergManager.lock);
                    } else if (enhanced == TriState.YES) {
                        // Add the pins we've got to the associated set, so we get them
                        // and the ones already associated with the entity.
                        List<String> combined = new ArrayList<>();
                        // Pins from every YES email of the contact accumulate. Each one makes a
                        // new copy, leaving the service's entry unchanged.
                        combined.addAll(pins);
                        combined.addAll(contact.enhancementPins);

                        // Store this as a clone, so that people can *compare* with
                        // the previous contact and see what's changed.
                        contact = new ContactEntry(contact);
                        contact.enhanced = true;
                        contact.enhancementPins = combined;
                    }
                }
            }
            result.add(contact);
        }

        // And, if anything's missing an enhancement, tell that to the cache so it can go fetch.
        if (!missing.keySet().isEmpty()) {
            manager.cache.addContacts(new ArrayList<>(missing.keySet()));
        }

        return result;
    }

}
