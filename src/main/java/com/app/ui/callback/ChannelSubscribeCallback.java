package com.app.ui.callback;

import com.app.Alaska;
import com.app.R;
import com.calvilio.events.Message;
import com.app.observable.BackgroundTask2;
import com.app.util.ChannelUtils;

/**
 * A callback associated with a subscribe action for a unique element.
 */
public abstract class ChannelSubscribeCallback implements ResultHandler
{
	// Message types and error values recognized by this callback.
	private final String addEvent = "listAdd";
	private final String subscribeErrorEvent = "channelSubscribeError";
	private final String generalFailureValue = "GeneralFailure";
	private final String alreadySubscribedValue = "Alreadysubscribed";
	private final String subscriptionChangingValue = "SubscriptionChanging";
	private final String channelNotFoundValue = "ChannelNotFound";
	private final String privateLimitValue = "PrivateChannelLimitReached";
	private final String ageVerificationValue = "ChannelMinAgeVerificationFailure";

	// Background task that checks whether the subscription has taken effect.
	private final BackgroundTask2 task;
	
	// The owner object this callback is registered under.
	Object subject;
	
	/**
	 * The argument is what the task later passes to getChannel to check whether the subscription
	 * exists.
	 */
	public ChannelSubscribeCallback(String cookie)
	{
		task = new SubscribeTask(this, cookie);
	}
	
	/**
	 * Registers for failure events for the given subject and starts the
	 * background check.
	 */
	public final void subscribe(String cookie, Object subject)
	{
		// Set before the task starts, because the task unregisters using owner.subject on success.
		this.subject = subject;
		Alaska.getModel().mainStore.register(cookie, this, subject);
		task.start();
	}

	/**
	 * Success is never signalled through a message here; only the background task calls onSuccess.
	 */
	@Override
	public final void handleMessage(Message message)
	{
		String key = message.getType();
		if (key.equals(subscribeErrorEvent))
		{
			String error = message.getData().optString("error");
			
			// Cancelled first so the task cannot report success after the failure is delivered.
			task.cancel();
			Alaska.getModel().mainStore.unregister(subject, this);
			
			// Determine error string for caller.
			int errorId = 0;
			if (error.equals(alreadySubscribedValue))
			{
				errorId = R.string.channel_subscribe_already_subscribed;
			}
			else if (error.equals(channelNotFoundValue))
			{
				errorId = R.string.channel_cannot_be_found_error;
			}
			else if (error.equals(ageVerificationValue))
			{
				errorId = R.string.channel_subscribe_age_verification_error;
			}
			else if (!ChannelUtils.isNetworkAvailable())
			{
				errorId = R.string.channel_network_error;
			}
			else
			{
				errorId = R.string.channel_subscribe_error;
			}
			
			onError(errorId);
		}
	}
	
	/**
	 * Evoked when the subscription has succeeded.
	 */
	public abstract void onSuccess();
	
	/**
	 * Evoked when the subscription has failed. The parameter errorStringId is
	 * the string resource ID that describes the failure.
	 * @param errorStringId
	 */
	public abstract void onError(int errorStringId);
}
