/*
 * Opens the main activity's invite menu when the add-first-contact button is pressed, after
 * logging the gesture; the host must be a MainActivity.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.AppLogger;
import com.app.ui.activities.MainActivity;

final class InviteButtonListener implements View.OnClickListener
{
	final ContactsFragment fragment;
	
    InviteButtonListener( ContactsFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
    public final void onClick(View v)
    {
    	AppLogger.logGestureEvent( "inviteButton Clicked", ContactsFragment.class );
        ((MainActivity)fragment.getActivity()).showInviteMenu();
    }
}
