/*
 * Runnable that calls doPost on the given server post object when run.
 */
package com.briroto.android.lib;

class PostTask implements Runnable
{
	public PostTask(GServerPost server)
	{
		_server = server;
	}

	@Override
	public void run()
	{
		_server.doPost();
	}

	private GServerPost _server;
}
