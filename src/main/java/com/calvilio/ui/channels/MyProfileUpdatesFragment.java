/*
 * Profile-updates screen that binds rows through ProfileUpdatesAdapter instead of the base
 * adapter.
 */
package com.calvilio.ui.channels;

public final class MyProfileUpdatesFragment extends ProfileUpdatesFragment
{
	@Override
	protected final ProfileUpdatesAdapter2 createAdapter(String s) {
		return new ProfileUpdatesAdapter(this, getActivity(), createUpdatesLoader(s));
	}
}
