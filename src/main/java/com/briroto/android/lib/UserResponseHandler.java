/*
 * Parses a user response the same way as StatusResponseHandler, and also reads the "name" and
 * "avatar" strings of type-2 pairs into _nickname and avatarUrl. UserFetchTask.process then
 * compares these with the local user.
 */
package com.briroto.android.lib;

import com.briroto.android.lib.json.GJsonPrimitive;

class UserResponseHandler extends ResponseHandlerBase
{
	public UserResponseHandler()
	{
		//	Intentionally blank.
	}
	
	@Override
	public boolean primitive(int pairType, GJsonPrimitive primitive)
	{
		switch (pairType)
		{
		case 1:
			if (pairName.equals("result"))
			{
				result = primitive.ownString(true);
			}
			break;

		case 2:
			if (pairName.equals("name"))
			{
				// Name and avatar use ownString(false), while result and the error fields use
				// ownString(true).
				_nickname = primitive.ownString(false);
			}
			else if (pairName.equals("avatar"))
			{
				avatarUrl = primitive.ownString(false);
			}
			else if (pairName.equals("time"))
			{
				_time = (long)primitive.getLong();
			}
			else if (pairName.equals("error"))
			{
				errorCode = primitive.ownString(true);
			}
			else if (pairName.equals("error_detail"))
			{
				errorDetail = primitive.ownString(true);
			}
			break;
		}
		return true;
	}

	@Override
	public boolean endObject(int objectType)
	{
		switch (objectType)
		{
		case 1:
			handlerStack.popHandler();
			break;
		}
		return true;
	}

	/**
	 * Both stay null when the response lacks the key, and process then compares that null with the
	 * local values through safeEquals.
	 */
	public String _nickname;
	public String avatarUrl;
}
