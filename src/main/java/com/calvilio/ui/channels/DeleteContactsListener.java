/*
 * Handles the delete dialog's confirm button by sending one remove request per chosen contact
 * through the fragment's manager, then closing the dialog.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.AppLogger;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfile;
import com.app.ui.dialogs.BaseDialog;

import java.util.List;

final class DeleteContactsListener implements View.OnClickListener
{
	final ContactsFragment fragment;

	final List selectedContacts;
	
	final BaseDialog dialog;
	
    DeleteContactsListener( ContactsFragment fragment, List selectedContacts, BaseDialog dialog )
	{
		this.fragment = fragment;
		this.selectedContacts = selectedContacts;
		this.dialog = dialog;
    }

	@Override
    public final void onClick(View v)
    {
    	AppLogger.logGestureEvent( "DeleteContactDialog RightButton Clicked", ContactsFragment.class );

        // The raw list holds UserProfile items, since confirmDelete builds it from the selected
        // profiles.
        for ( UserProfile contact : (List<UserProfile>) selectedContacts )
        {
        	// Requires the fragment's manager to also be a ChatDataService, or this cast throws.
        	ChatDataService api = (ChatDataService) fragment.api;
            // A ticked block checkbox makes each removal also ignore the contact.
            api.deleteRequest( InvitationsLoader.createContactRemove( contact.uri ).withIgnore( dialog.isChecked() ) );
        }

        // The dialog is closed only after every remove request has been sent.
        dialog.dismiss();
    }
}
