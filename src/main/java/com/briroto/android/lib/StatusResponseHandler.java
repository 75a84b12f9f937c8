/*
 * Parses a status response. It takes "result" from type-1 pairs and "time", "error" and
 * "error_detail" from type-2 pairs into the inherited fields, and pops itself off the handler
 * stack when a type-1 object ends.
 */
package com.briroto.android.lib;

import com.briroto.android.lib.json.GJsonPrimitive;

class StatusResponseHandler extends ResponseHandlerBase
{
	@Override
	public boolean primitive(int pairType, GJsonPrimitive primitive)
	{
		switch (pairType)
		{
		case 1:
			// Keys are matched per pair type: "result" counts only under type 1 and "time" only
			// under type 2, so a key under the other type is ignored.
			if (pairName.equals("result"))
			{
				result = primitive.ownString(true);
			}
			break;

		case 2:
			if (pairName.equals("time"))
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
			// handlerStack must be set before parsing reaches the end of a type-1 object.
			handlerStack.popHandler();
			break;
		}
		return true;
	}
}
