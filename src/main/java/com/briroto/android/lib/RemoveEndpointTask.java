/*
 * Runnable that, when run, asks the server post object to remove the endpoint captured at
 * construction.
 */
package com.briroto.android.lib;

class RemoveEndpointTask implements Runnable
{
	public RemoveEndpointTask(GServerPost server, GApiEndpoint endpoint)
	{
		_server = server;
		_endpoint = endpoint;
	}

	@Override
	public void run()
	{
		_server.removeEndpoint(_endpoint);
	}

	private GServerPost _server;
	private GApiEndpoint _endpoint;
}
