/*
 * Computes a Boolean for the contacts fragment: true when the fragment has no activity or the
 * activity's sliding menu is open.
 */
package com.calvilio.ui.channels;

import com.app.observable.AsyncLoader;
import com.app.ui.activities.MainActivity;

final class ActivityReadyFlag extends AsyncLoader
{
	final ContactsFragment fragment;
	
    ActivityReadyFlag( ContactsFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
    protected final Object compute()
    {
        final MainActivity activity = (MainActivity) fragment.getActivity();
        // The null check runs first, so getSlidingMenu is never called on a missing activity.
        return ( activity == null || activity.getSlidingMenu().isOpen() );
    }
}
