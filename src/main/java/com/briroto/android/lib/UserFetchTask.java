/*
 * API request that fetches one user by id and merges the reply into the local user. The URL path
 * is "users/" plus the id captured at construction, and the reply is parsed by a
 * UserResponseHandler. process applies nickname and avatar changes, fires events and saves, or
 * removes a user the server reports as missing.
 */
package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;

class UserFetchTask extends ApiRequest
{
	public UserFetchTask(GBrirotoPrivate briroto, GUserPrivate user)
	{
		_briroto = briroto;
		this.user = user;
		// The id is captured once, so the URL uses the id the user had at construction.
		userId = user.getId();
		userResponse = new UserResponseHandler();
		responseHandler = userResponse;
	}

	@Override
	public boolean url(StringBuilder urlBuilder)
	{
		String urlPath = "users/";
		urlBuilder.append(urlPath);
		urlBuilder.append(userId);
		return false;
	}
	
	@Override
	public boolean process()
	{
		boolean success = false;
		if (userResponse.result.equals("ok"))
		{
			boolean updated = false;
			boolean wasNicknameChanged = false;
			
			if (!Helpers.safeEquals(userResponse._nickname, user.getNickname()))
			{
				// The server nickname is applied only while the local nickname is marked as
				// synced; otherwise the local value is kept.
				if (user.isNicknameSynced())
				{
					user.setNicknameCore(userResponse._nickname);
					wasNicknameChanged = true;
					updated = true;
				}
			}
			
			GImagePrivate userAvatar = (GImagePrivate)user.getAvatar();
			// Avatar changes are skipped while an upload is in progress, so the server URL does
			// not replace the one being uploaded.
			if (!Helpers.safeEquals(userResponse.avatarUrl, userAvatar.getUrl()) && (!user.isUploadingAvatar()))
			{
				userAvatar.setUrl(userResponse.avatarUrl);
				// The new URL and state 0 are set before the event fires, so listeners read the
				// updated image.
				userAvatar.setState(0);
				userAvatar.eventsOccurred(_briroto, 7, 1, userAvatar);
				updated = true;
			}

			// Fire off new nickname after updating icon.  This allows listeners who only
			// care about the nickname to make a call to GImage for the new URL if they
			// care about the avatar as well
			if (wasNicknameChanged)
			{
				user.eventsOccurred(_briroto, 3, 1, user);
			}
			
			//	Save our changes
			if ((updated))
			{
				((GUserManagerPrivate)_briroto.getUserManager()).save();
			}
			
			// Success depends only on result being "ok", even when nothing changed and nothing is
			// saved.
			success = true;
		}
		else if (userResponse.errorCode.equals("user"))
		{
			// A "user" error removes the user, except the user for whom isSelf is true.
			if (!user.isSelf())
			{
				((GUserManagerPrivate)_briroto.getUserManager()).removeUser(user);
			}
		}
		
		return success;
	}

	@Override
	public void cancel()
	{
		// A fresh handler replaces the old one, so values parsed for the cancelled request are not
		// seen by process.
		userResponse = new UserResponseHandler();
		responseHandler = userResponse;
	}

	private GBrirotoPrivate _briroto;
	private UserResponseHandler userResponse;
	private GUserPrivate user;
	private String userId;
}
