/*
 * Asynchronous loader whose compute step returns SuggestedContactsLoader.isPending for the app's
 * profile manager. PeopleYouKnowFragment holds it as foundFriends, and the progress monitor reads
 * its value.
 */
package com.calvilio.ui.channels;

import com.app.Alaska;
import com.calvilio.contacts.SuggestedContactsLoader;
import com.app.observable.AsyncLoader;

final class FoundFriendsLoader extends AsyncLoader
{
    final PeopleYouKnowFragment fragment;

    FoundFriendsLoader(PeopleYouKnowFragment peopleyouknowfragment)
    {
        fragment = peopleyouknowfragment;
    }
    
    @Override
    protected final Object compute()
    {
        com.calvilio.contacts.ContactsListLoader contactsloader = fragment.contacts;
        return SuggestedContactsLoader.isPending(Alaska.getProfileManager());
    }
}
