/*
 * Builds the sectioned find-friends list from two contact sources in compute, inherited from
 * DerivedList. Both sections pass through filterByQuery, which reads the current searchQuery, so
 * each keeps only entries whose display name matches and which have an email or a non-empty
 * photoUri. Found-friends entries come first, then address-book entries that are not yet enhanced.
 * The two hide methods set flags that compute reads, then refresh the inherited cache.
 */
package com.calvilio.contacts;

import com.app.Alaska;
import com.app.AppComponents;
import com.app.iceberg.ContactEntry;
import com.app.observable.ItemSource;
import com.calvilio.livelist.DerivedList;
import com.app.ui.Section;
import com.calvilio.ui.channels.InviteSource;
import com.app.util.ObservableValue;
import com.app.util.SearchQuery;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ContactsListLoader extends DerivedList<Section<ContactEntry, InviteSource>> {
    private ItemSource<List<ContactEntry>> foundFriendsSource;
    private final ItemSource<List<ContactEntry>> contactsSource;

    /**
     * Starts as an empty query; InvitesFragment replaces it as the user types, and filterByQuery
     * reads it on each compute.
     */
    public final ObservableValue<SearchQuery> searchQuery = new ObservableValue<SearchQuery>(SearchQuery.of(""));
    private final AppComponents service;
    private boolean inviteHidden;

    private boolean suggestionsEnabled;
    private final boolean sortResults;

    private ContactsListLoader(ItemSource<List<ContactEntry>> contacts, ItemSource<List<ContactEntry>> foundFriends, 
                              AppComponents service) {
        inviteHidden = false;
        suggestionsEnabled = true;
        foundFriendsSource = foundFriends;
        contactsSource = contacts;
        this.service = service;
        sortResults = false;
    }

    /**
     * Keeps entries whose displayName matches the query and that have at least one email or a
     * non-empty photoUri; a matching name with neither is dropped. Results go into a new list and
     * the input is not changed.
     */
    private List<ContactEntry> filterByQuery(List<ContactEntry> list) {
        SearchQuery query = (SearchQuery)searchQuery.get();
        List<ContactEntry> filtered = new ArrayList();
        for (Iterator it = list.iterator(); it.hasNext();) {
            ContactEntry contact = (ContactEntry)it.next();
            if (query.matches(contact.displayName) && 
                    (contact.emails.size() != 0 || !contact.photoUri.equals(""))) 
            {
                filtered.add(contact);
            }
        }
        return filtered;
    }

    @Override
    protected final List<Section<ContactEntry, InviteSource>> compute() {
        List<Section<ContactEntry, InviteSource>> result = new ArrayList();
        List<ContactEntry> contacts = contactsSource.get();

        // While the data store reports a pending contact, both sections are withheld and an empty
        // list is returned.
        if (!service.dataStore.hasPendingContact()) {
            List<ContactEntry> filteredFriends = new ArrayList();

            // With suggestions turned off, the found-friends source is not read and the list stays
            // empty.
            if (suggestionsEnabled) {
                filteredFriends = filterByQuery(foundFriendsSource.get());
            }

            List<ContactEntry> nonInvited = new ArrayList();
            for (Iterator it = contacts.iterator(); it.hasNext();) {
                ContactEntry contact = (ContactEntry) it.next();
                // Enhanced entries are left out, so the second section offers only address-book
                // entries that are not yet enhanced.
                if (!contact.isEnhanced()) {
                    nonInvited.add(contact);
                }
            }

            List<ContactEntry> filteredContacts = filterByQuery(nonInvited);

            // A section is added only when it has at least one entry, so the result holds zero,
            // one or two sections, with found friends first.
            if ((suggestionsEnabled) && (filteredFriends.size() > 0)) {
                List<ContactEntry> items;
                if (sortResults) {
                    items = sortByCollation(filteredFriends);
                } else {
                    items = filteredFriends;
                }
                result.add(new Section(items, InviteSource.FoundFriends));
            }

            if ((!inviteHidden) && (filteredContacts.size() > 0)) {
                List<ContactEntry> items;

                if (sortResults) {
                    items = sortByCollation(filteredContacts);
                } else {
                    items = filteredContacts;
                }
                result.add(new Section(items, InviteSource.InivteToBBM));
            }
        }

        return result;
    }

    /**
     * Computes one collation key per displayName with the default-locale Collator, sorts the
     * indexes 0..n-1 by those keys, then copies the entries in that order into a new list.
     * Example: names b, A, c sort their indexes as 1, 0, 2, giving A, b, c. Collections.sort is
     * stable, so equal keys keep their input order.
     */
    private static List<ContactEntry> sortByCollation(List<ContactEntry> input) {
        int numEntries = input.size();
        CollationKey[] keys = new CollationKey[numEntries];
        ArrayList<Integer> items = new ArrayList<Integer>();
        Collator icuCollator = Collator.getInstance();
        for (int i = 0; i < numEntries; ++i) {
            keys[i] = icuCollator.getCollationKey(((ContactEntry)input.get(i)).displayName);
            items.add(Integer.valueOf(i));
        }
        Collections.sort(items, new CollationComparator(keys));
        ArrayList<ContactEntry> result = new ArrayList<ContactEntry>();
        result.ensureCapacity(numEntries);
        for (int i = 0; i < numEntries; ++i) {
            int index = items.get(i).intValue();
            result.add(input.get(index));
        }
        return result;
    }

    /**
     * The flag is read only in compute, so it is set before the refresh.
     */
    public final void hideInviteSection() {
        inviteHidden = true;
        cache.refresh();
    }
    
    public ContactsListLoader(ItemSource<List<ContactEntry>> contacts, AppComponents service) {
        this(contacts, Alaska.getInstance().getConversationPane(), service);
    }

    /**
     * Stops reading the found-friends source and drops its section on the next compute.
     */
    public final void hideFoundFriends() {
        suggestionsEnabled = false;
        cache.refresh();
    }
}
