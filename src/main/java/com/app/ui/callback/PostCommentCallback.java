package com.app.ui.callback;

import com.app.Alaska;
import com.app.R;
import com.calvilio.events.Message;

/**
 * A callback associated with a post action.
 */
public abstract class PostCommentCallback implements ResultHandler
{
	// Message types and error values recognized by this callback.
	private final String postErrorEvent = "postChannelCommentError";
	private final String blockedErrorEvent = "channelBlockedError";
	private final String commentsNotAllowedValue = "CommentsNotAllowed";
	private final String postIdInvalidValue = "PostIdInvalid";
	private final String blockedChannelValue = "BlockedChannel";
	private final String commentIdInvalidValue = "CommentIdInvalid";
	private final String authorizationFailureValue = "AuthorizationFailure";
	private final String networkFailureValue = "NetworkFailure";
	private final String pendingValue = "Pending";
	
	// The owner object this callback is registered under.
	public Object subject;
	
	/**
	 * Every message ends the subscription, including types not handled below.
	 */
	@Override
	public final void handleMessage(Message message)
	{
		String key = message.getType();
		if (key.equals("sparseElements"))
		{
			onSuccess();
		}
		else if (key.equals(postErrorEvent))
		{
			onError(errorToStringResource(message.getData().optString("error")));
		}
		else if (key.equals(blockedErrorEvent))
		{
			// BlockedChannel has no case of its own in errorToStringResource, so it resolves to
			// the generic failure string.
			onError(errorToStringResource(blockedChannelValue));
		}
		Alaska.getModel().mainStore.unregister(subject, this);	
	}
	
	/**
	 * Unknown or empty error values, including a missing "error" field, map to the generic failure
	 * string.
	 */
	private static int errorToStringResource(String error)
	{
		if (error.equals("CommentsNotAllowed"))
		{
			return R.string.channel_post_comment_not_allowed;
		}
		else if (error.equals("AuthorizationFailure"))
		{
			return R.string.channel_post_comment_authorization_failure;
		}
		else if (error.equals("Pending"))
		{
			return R.string.channel_posts_pending_error;
		}
		else if (error.equals("NetworkFailure"))
		{
			return R.string.channel_post_comment_network_failure;
		}
		
		return R.string.channel_post_comment_other_failure;
	}
	
	/**
	 * Evoked when the comment has been successfully posted. 
	 */
	public abstract void onSuccess();;
	
	/**
	 * Evoked when the attempt to post the comment has failed.
	 * @param errorStringId
	 */
	public abstract void onError(int errorStringId);
}
