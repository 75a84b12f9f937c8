/*
 * Recomputes which state the contact area should show each time onChange fires, and toggles the
 * fragment's empty and non-empty layouts to match. It reads and writes the fragment's initialized
 * flag and contactAreaState, so layout visibility changes only when the computed state differs
 * from the last one applied.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.AppLogger;
import com.app.observable.BackgroundTask;

final class ContactsChangeObserver extends BackgroundTask
{
    final ContactsFragment fragment;
    
    ContactsChangeObserver( ContactsFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
    protected final void onChange()
    {
    	boolean contactListEmpty = ( fragment.contactsListSource.getItems().size() == 0 );
    	
    	boolean ready = true;
    	// Until the sections loader and the pending-contact request have both settled once, the
    	// area stays PENDING; after that the flag latches and readiness is no longer checked.
    	if ( ! fragment.initialized )
    	{
    		ready = ! fragment.getSectionsLoader().isPending() &&
    				! fragment.api.hasPendingContact();
    		if ( ready )
    		{
    			fragment.initialized = true;
    		}
    	}
    	
    	// EMPTY needs an empty list and a blank search box; an empty result while search text is
    	// typed still shows NORMAL.
    	ViewState updated = ( !ready )? ViewState.PENDING :
    		( contactListEmpty && ( fragment.searchEditText.getText().length() <= 0 ) )? ViewState.EMPTY :
    			ViewState.NORMAL;
    	
    	if ( updated != fragment.contactAreaState )
    	{
    		fragment.contactAreaState = updated;
    		switch ( updated )
			{
			case PENDING:
			case UNINITIALIZED:
			{
				AppLogger.logInfo("Contact area: initializing");

				fragment.emptyLayout.setVisibility( View.GONE );
				fragment.nonEmptyLayout.setVisibility( View.GONE );
				break;
			}
			
			case NORMAL:
			{
				AppLogger.logInfo("Contact area: normal contacts");

				fragment.emptyLayout.setVisibility( View.GONE );
				fragment.nonEmptyLayout.setVisibility( View.VISIBLE );
				break;
			}
			
			case EMPTY:
			{
				AppLogger.logInfo("Contact area: empty");

		        fragment.emptyLayout.setVisibility( View.VISIBLE );
		        fragment.nonEmptyLayout.setVisibility( View.GONE );
				break;
			}
			
			}
    	}
    }
}
