/*
 * Produces the suggested-contacts list: address-book entries that are enhanced, that have an email
 * or a non-empty photoUri, and that are not already linked to the user through a contact, an
 * invitation or the local pin. compute applies the email-or-photoUri test, then filterContacts
 * gathers pins from the invitation profiles and the account's contacts and drops any entry whose
 * enhancement pins hit one of them. While invitations or any of their profiles are still loading,
 * the list is empty. isPending gives callers the same signal, plus the address-book matching
 * state.
 */
package com.calvilio.contacts;

import com.app.Alaska;
import com.app.iceberg.ContactEntry;
import com.app.observable.ItemSource;
import com.app.observable.LoadException;
import com.calvilio.request.ContactInvitation;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.calvilio.livelist.DerivedList;
import com.app.util.TriState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class SuggestedContactsLoader extends DerivedList<ContactEntry> {
    private ItemSource<List<ContactEntry>> contactSource;
    private UserProfileManager account;

    public SuggestedContactsLoader(ItemSource<List<ContactEntry>> contacts, UserProfileManager account) {
        contactSource = contacts;
        this.account = account;
    }

    /**
     * True while the invitations, address-book matches or the core's contacts (whose pins are left
     * out) are on their way, or while any invitation's profile is still MAYBE. A null manager gives
     * false.
     */
    public static boolean isPending(UserProfileManager manager) {
        boolean result = false;
        if (manager != null) {
            boolean profilePending = false;
            Iterator iter = ((List) manager.getDisplayName().get()).iterator();
            while (iter.hasNext()) {
                ContactInvitation invite = (ContactInvitation) iter.next();
                if (manager.getUser(invite.userUri).state == TriState.MAYBE) {
                    profilePending = true;
                }
            }
            // Any one of the four conditions makes the result true; isMatching reads the global
            // address book, not the manager.
            if (manager.getDisplayName().isPending() || isMatching() || manager.hasPendingContact() || profilePending) {
                result = true;
            }
        }
        return result;
    }

    /**
     * True while contact upload is allowed and an address-book entry has no match reply yet, or
     * the address book is still being read.
     */
    private static boolean isMatching() {
        if (!Alaska.getPreferenceStore().isIcebergUploadAllowed()) {
            return false;
        }
        try {
            for (ContactEntry entry : Alaska.getContacts().get()) {
                if (!entry.enhanced) {
                    return true;
                }
            }
        } catch (LoadException reading) {
            return true;
        }
        return false;
    }

    private List<ContactEntry> filterContacts(List<ContactEntry> list) {

        List<ContactInvitation> invites = (List) account.getDisplayName().get();
        String localPin  = account.getLocalPin();
        List<ContactEntry> result = new ArrayList<ContactEntry>();
        HashSet<String> invitesPins = new HashSet<String>();
        // Starts from the invitations' own pending state and is also set by any profile still
        // MAYBE. While it is true the method returns an empty list, so no contact is suggested
        // before every exclusion pin is known.
        boolean isLoading = account.getDisplayName().isPending();
        for (Iterator iter = invites.iterator(); iter.hasNext();) {
            ContactInvitation inv = (ContactInvitation)iter.next();
            UserProfile profile = account.getUser(inv.userUri);
            if (profile.state == TriState.MAYBE) {
                isLoading = true;
            }
            // Pins of every invitation profile are pooled into one set for the lookups below.
            for (String pin : profile.pins) {
                invitesPins.add(pin);
            }
        }

        if (!isLoading) 
        {
            HashSet<String> contactPins = new HashSet<String>();
            for (Iterator iter = ((List)account.contacts.get()).iterator(); iter.hasNext();) 
            {
                UserProfile contact = (UserProfile)iter.next();
                for (String pin : contact.pins) {
                    contactPins.add(pin);
                }
            }


            for (Iterator iter = list.iterator(); iter.hasNext();) {
                ContactEntry contact = (ContactEntry)iter.next();
                // Entries that are not enhanced are never suggested.
                if (contact.isEnhanced()) {
                    boolean filter = false;
                    boolean checkInvitePins = false;
                    boolean checkLocalPin = false;
                    // The scan stops at the first pin that is a contact pin, an invitation pin or,
                    // ignoring case, the local pin; the contact and invitation lookups are exact.
                    // Example: pins x and Y with local pin y: x misses all three, Y matches the
                    // local pin, so the entry is excluded.
                    for (Iterator pinIter = contact.enhancementPins.iterator(); pinIter.hasNext();) {
                        String pin = (String)pinIter.next();
                        boolean contactPinsContains = contactPins.contains(pin);
                        if (contactPinsContains) {
                            filter = true;
                            break;
                        }
                        if (invitesPins.contains(pin)) {
                            checkInvitePins = true;
                            break;
                        }
                        // A null local pin skips only this comparison.
                        if (localPin != null) {
                            checkLocalPin = localPin.equalsIgnoreCase(pin);
                            if (checkLocalPin) {
                                break;
                            }
                        }
                    }
                    // An entry is kept only when none of its pins matched anything.
                    boolean doAdd = (filter || checkInvitePins) || checkLocalPin;
                    if (!doAdd) {
                        result.add(contact);
                    }
                }
            }
        }
        
        return result;
    }

    @Override
    protected final List<ContactEntry> compute() {
        List<ContactEntry> result = new ArrayList();
        for (Iterator iter = contactSource.get().iterator(); iter.hasNext();) {
            ContactEntry entry = (ContactEntry)iter.next();
            // Entries with no email and an empty photoUri are dropped before the pin checks.
            if (entry.emails.size() != 0 || !entry.photoUri.equals(""))
                result.add(entry);
        }
        return filterContacts(result);
    }
}
