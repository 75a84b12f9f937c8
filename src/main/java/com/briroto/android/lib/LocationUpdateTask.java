/*
 * Runnable wrapper that, when run, calls locationUpdated on the provider given at construction.
 */
package com.briroto.android.lib;

public class LocationUpdateTask implements Runnable
{
	public LocationUpdateTask(SineLocationProvider provider)
	{
		_provider = provider;
	}

	@Override
	public void run()
	{
		_provider.locationUpdated();
	}

	private SineLocationProvider _provider;
}
