package com.app.ui.callback;

import com.app.Alaska;
import com.app.R;
import com.calvilio.events.Message;
import com.app.util.ChannelUtils;

/**
 * A callback associated with an unsubscribe action for a unique element.
 */
public abstract class ChannelUnsubscribeCallback implements ResultHandler
{
	// Message types and error values recognized by this callback.
	private final String removeEvent = "listRemove";
	private final String unsubscribeErrorEvent = "channelUnsubscribeError";
	private final String generalFailureValue = "GeneralFailure";
	private final String alreadyUnsubscribedValue = "AlreadyUnsubscribed";
	private final String listChangingValue = "ChannelListChanging";
	private final String authorizationFailureValue = "AuthorizationFailure";
	
	// The owner object this callback is registered under.
	public Object subject;

	/**
	 * Types other than the two below are ignored and leave the callback registered.
	 */
	@Override
	public final void handleMessage(Message message)
	{
		String key = message.getType();
		if (key.equals(removeEvent))
		{
			// Unregistered before notifying, so a callback registered again inside onRemoved or
			// onError stays registered.
			Alaska.getModel().mainStore.unregister(subject, this);
			onRemoved();
		}
		else if (key.equals(unsubscribeErrorEvent))
		{
			String error = message.getData().optString("error");
			Alaska.getModel().mainStore.unregister(subject, this);
			
			// Determine error string for caller.
			int errorId = 0;
			if (error.equals(alreadyUnsubscribedValue))
			{
				errorId = R.string.channel_unsubscribe_already_unsubscribed;
			}
			else if (!ChannelUtils.isNetworkAvailable())
			{
				errorId = R.string.channel_network_error;
			}
			else 
			{
				errorId = R.string.channel_unsubscribe_error;
			}
			
			onError(errorId);
		}
	}
	
	/**
	 * Evoked when the channel has been successfully removed. 
	 */
	public abstract void onRemoved();
	
	/**
	 * Evoked when the attempt to unsubscribe has failed.
	 * @param errorStringId
	 */
	public abstract void onError(int errorStringId);
}
