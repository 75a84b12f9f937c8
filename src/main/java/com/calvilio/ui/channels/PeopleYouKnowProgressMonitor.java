/*
 * Background task bound to PeopleYouKnowFragment that shows or hides the fragment's progress bar
 * when a load finishes. The bar is hidden only when the app is connected and the foundFriends
 * loader's value is false. For example, connected with false gives GONE, while being disconnected
 * or having a true value keeps the bar VISIBLE.
 */
package com.calvilio.ui.channels;

import android.view.View;
import com.app.Alaska;
import com.app.AppLogger;
import com.calvilio.contacts.ContactsListLoader;
import com.app.observable.BackgroundTask;
import com.app.ui.Section;

final class PeopleYouKnowProgressMonitor extends BackgroundTask
{
    final PeopleYouKnowFragment fragment;

    PeopleYouKnowProgressMonitor(PeopleYouKnowFragment peopleyouknowfragment)
    {
        super((byte) 0);
        fragment = peopleyouknowfragment;
    }
    
    @Override
    protected final void onLoadFinished()
    {
        boolean connected = Alaska.isConnected();
        boolean hasFoundFriends = false;
        ContactsListLoader contactsloader = fragment.contacts;
        InviteSource invitesource = InviteSource.FoundFriends;
        // Scans for a non-empty FoundFriends section, and the result is used only in the log line
        // below.
        if(contactsloader.getItems().size() == 0)
            hasFoundFriends = false;
        else
        for(Section section : contactsloader.getItems()) {
            if(section.key == invitesource && section.items.size() > 0) {
                hasFoundFriends = true;
                break;
            }
        }
        boolean foundFriendsValue = ((Boolean)fragment.foundFriends.getValue()).booleanValue();
        AppLogger.logInfo("people you know progress monitor finished loading %s has found friend %s", new Object[] {
            Boolean.valueOf(connected), Boolean.valueOf(hasFoundFriends)
        });
        if(connected && !foundFriendsValue)
            fragment.progressBar.setVisibility(View.GONE);
        else
            fragment.progressBar.setVisibility(View.VISIBLE);
    }
}
