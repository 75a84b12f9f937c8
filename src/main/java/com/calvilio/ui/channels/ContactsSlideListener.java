/*
 * Disables the main activity's tab bar while contact selection mode is active and re-enables it
 * when the mode ends; with any other host activity it does nothing.
 */
package com.calvilio.ui.channels;

import com.app.ui.SelectionModeListener;
import com.app.ui.activities.MainActivity;

final class ContactsSlideListener implements SelectionModeListener
{
	final ContactsFragment fragment;
	
    ContactsSlideListener( ContactsFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
    public final void onSelectionModeChanged(boolean started)
    {
        if ( fragment.getActivity() instanceof MainActivity )
        {
            ((MainActivity) fragment.getActivity()).setTabBarEnabled( !started );
        }
    }
    
}
