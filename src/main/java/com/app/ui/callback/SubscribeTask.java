/*
 * Polls the model's channel for the cookie this task was built with; once its triState is YES, it
 * unregisters the owning callback and calls onSuccess.
 */
package com.app.ui.callback;

import com.app.Alaska;
import com.app.observable.BackgroundTask2;
import com.app.util.TriState;

final class SubscribeTask extends BackgroundTask2
{
	final ChannelSubscribeCallback owner;
	final String key;

	SubscribeTask(ChannelSubscribeCallback owner, String key)
	{
		super();
		this.owner = owner;
		this.key = key;
	}

	@Override
	protected final boolean tryRun()
	{
		TriState result = Alaska.getModel().getChannel(key).triState;
		if (result == TriState.YES)
		{
			Alaska.getModel().mainStore.unregister(owner.subject, owner);
			owner.onSuccess();
			return true;
		}
		
		return false;
	}
}
