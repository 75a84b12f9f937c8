package com.app.ui.callback;

import com.app.Alaska;
import com.app.R;
import com.calvilio.events.Message;

import org.json.JSONException;

/**
 * A callback associated with a delete action for a unique element.
 */
public abstract class ChannelActionCallback implements ResultHandler
{
	// Message types and error values recognized by this callback.
	private final String listRemoveEvent = "listRemove";
	private final String listChangeEvent = "listChange";
	private final String mostRecentErrorKey = "mostRecentError";
	private final String generalFailureValue = "GeneralFailure";
	private final String alreadyDeletedValue = "AlreadyDeleted";
	private final String listChangingValue = "ChannelListChanging";
	private final String authorizationFailureValue = "AuthorizationFailure";
	private final String networkFailureValue = "NetworkFailure";
	
	// The owner object this callback is registered under.
	private Object subscriber;

	/**
	 * Any message delivered here ends the subscription, because the unregister at the end runs for
	 * every type, even unrecognized ones.
	 */
	@Override
	public final void handleMessage(Message message)
	{
		String key = message.getType();
		if (key.equals(listRemoveEvent))
		{
			onRemoved();
		}
		else if (key.equals(listChangeEvent))
		{
			int resource = 0;
			// Defaults to "", so a missing or malformed payload falls through to the generic
			// delete error.
			String error = "";
			
            // A missing "elements" array or an empty one throws here and is handled like an
            // unknown error.
            try
            {
                error = message.getData().getJSONArray("elements").getJSONObject(0).optString(mostRecentErrorKey);
            }
            catch (JSONException e)
            {
                /* Ignore this error, it'll show up as a generic failure. */
            }
			
            if (error.equals(alreadyDeletedValue))
            {
            	resource = R.string.channel_delete_already_deleted;
            }
            else if (error.equals(networkFailureValue))
            {
                resource = R.string.error_network_failure;
            }            
            else
            {
            	resource = R.string.channel_delete_error;
            }
			
			onError(resource);
		}
		
		// This runs after onRemoved or onError, so a callback subscribed again from inside those
		// is removed here.
		Alaska.getModel().mainStore.unregister(subscriber, this);
	}
	
	/**
	 * Subscribes for the removal of the channel and for failure events, for the
	 * given subject.
	 */
	public final void subscribe(String cookie, Object subject)
	{
		this.subscriber = subject;
		Alaska.getModel().mainStore.register(cookie, this, subject);
	}

	/**
	 * Evoked when the channel has been successfully removed.
	 */
	public abstract void onRemoved();
	
	/**
	 * Evoked when the removal has failed. The parameter errorStringId is the
	 * string resource ID that describes the failure.
	 * @param errorStringId
	 */
	public abstract void onError(int errorStringId);
}
