/*
 * Turns failure messages for blocking a user, sending an invitation or updating the owner profile
 * into a string resource, then shows it through ActivityUtils. The registry builds one instance
 * and registers it under each type in errorKeys, so messages reach it by type rather than by
 * cookie.
 */
package com.app.ui.callback;

import com.app.R;
import com.calvilio.events.Message;
import com.app.util.ActivityUtils;

/**
 * A callback associated with a block action for a unique element.
 */
public final class ChannelBlockCallback implements ResultHandler
{
	// Error values of a failed block.
	private final String notSubscribedValue = "NotSubscribed";
	private final String listChangingValue = "ChannelListChanging";
	private final String channelNotFoundValue = "ChannelNotFound";
	
	// Message types this callback is registered for.
	String[] errorKeys =
	{
		"channelBlockUserError", "channelInvitationSendError", "channelOwnerProfileUpdateError",
	};
	
	@Override
	public final void handleMessage(Message message)
	{
		String event = message.getType();
		int resourceId = 0;
		String error = message.getData().optString("error");
		
		if (event.equals("channelInvitationSendError"))
		{
			resourceId = R.string.channel_invite_error;
		}
		else if (event.equals("channelBlockUserError"))
		{
			// Only block errors read the error value, and any value besides these three gets the
			// general block failure text.
			if (error.equals(notSubscribedValue))
			{
				resourceId = R.string.channel_block_subscriber_not_subscribed_failure;
			}
			else if (error.equals(listChangingValue))
			{
				resourceId = R.string.channel_block_subscriber_list_changing_failure;
			}
			else if (error.equals(channelNotFoundValue))
			{
				resourceId = R.string.channel_block_subscriber_channel_not_found_failure;
			}
			else
			{
				resourceId = R.string.channel_block_subscriber_general_failure;
			}
		}
		else if (event.equals("channelOwnerProfileUpdateError"))
		{
			resourceId = R.string.channel_owner_profile_update_failed;
		}
		
		ActivityUtils.showMessage(resourceId);
	}
}
