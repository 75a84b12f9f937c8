/*
 * Event handler for the MOTD JSON reply that fills public fields MotdJob reads after parsing.
 * startPair remembers the current key, startObject sets the section from the key of a nested
 * object, and primitive stores a value only when its type code, key and section match. A "urls"
 * pair hands its contents to a UrlsHandler pushed on the shared stack, and endObject turns the
 * collected URLs into supportedServers.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GPrimitive;
import com.briroto.android.lib.json.GJsonHandlerStack;
import com.briroto.android.lib.json.GJsonPrimitive;
import com.briroto.android.lib.json.UrlsHandler;

class MotdResponseHandler extends ResponseHandlerBase
{
	public MotdResponseHandler(GJsonHandlerStack handlerStack)
	{
		this.handlerStack = handlerStack;
		motdContent = new NotificationData();
		motdFound = false;
		// Zero means not received; MotdJob skips zero levels and rates.
		fileLogLevel = 0L;
		debugLogLevel = 0L;
		getRate = 0L;
		section = 0;
	}

	@Override
	public boolean startPair(int type, String name)
	{
		// Kept for later primitive and startObject calls, which interpret their values by this
		// key.
		pairName = name;
		if (3 == type && pairName.equals("urls"))
		{
			_urlsHandler = new UrlsHandler(handlerStack, type);
			handlerStack.pushHandler(_urlsHandler);
		}

		return true;
	}

	@Override
	public boolean primitive(int type, GJsonPrimitive sv)
	{
		// A key counts only under the type code it is listed for; the same key with another type
		// code is ignored.
		switch (type)
		{
			case 1:
			{
				if (pairName.equals("result"))
				{
					result = sv.ownString(true);
				}
				break;
			}

			case 2:
			{
				if (pairName.equals("context"))
				{
					motdContext = sv.ownString(true);
				}
				else if (pairName.equals("time"))
				{
					_time = sv.getLong();
				}
				else if (pairName.equals("error"))
				{
					errorCode = sv.ownString(true);
				}
				else if (pairName.equals("error_detail"))
				{
					errorDetail = sv.ownString(true);
				}
				break;
			}

			case 3:
			{
				if (pairName.equals("title"))
				{
					motdContent.setTitle(sv.ownString(false));
					// Only title or body mark the message as found; the button texts and action
					// URL alone do not.
					motdFound = true;
				}
				else if (pairName.equals("body"))
				{
					motdContent.setBody(sv.ownString(false));
					motdFound = true;
				}
				else if (pairName.equals("close_text"))
				{
					motdContent.setCancelText(sv.ownString(false));
				}
				else if (pairName.equals("action_text"))
				{
					motdContent.setActionText(sv.ownString(false));
				}
				else if (pairName.equals("action_url"))
				{
					motdContent.setActionUrl(sv.ownString(false));
				}
				break;
			}

			case 4:
			{
				// Log keys are read only inside "logging" and get_rate only inside "params"; "lhg"
				// sets a section but no key reads it.
				if (SECTION_LOGGING == section)
				{
					if (pairName.equals("f_level"))
					{
						fileLogLevel = MotdJob.parseLogLevel(sv.getString(true));
					}
					else if (pairName.equals("d_level"))
					{
						debugLogLevel = MotdJob.parseLogLevel(sv.getString(true));
					}
					else if (pairName.equals("url"))
					{
						logUrl = sv.ownString(false);
					}

				}
				else if (SECTION_PARAMS == section && pairName.equals("get_rate"))
				{
					getRate = sv.getLong();
				}
				break;
			}

			default:
			{
				break;
			}
		}

		return true;
	}

	@Override
	public boolean startObject(int type)
	{
		if (4 == type)
		{
			// logging
			if (pairName.equals("logging"))
			{
				section = SECTION_LOGGING;
			}
			// params
			else if (pairName.equals("params"))
			{
				section = SECTION_PARAMS;
			}
			// lhg
			else if (pairName.equals("lhg"))
			{
				section = SECTION_LHG;
			}
		}
		return true;
	}

	@Override
	public boolean endObject(int type)
	{
		// Every object end clears the section, so keys after a nested object inside "logging" are
		// no longer read as log settings.
		section = 0;

		// Each collected URL becomes a key with value 0; for URLs a and b the result holds a: 0
		// and b: 0.
		if (2 == type && null != _urlsHandler)
		{
			supportedServers = new Primitive(2);
			GPrimitive urls = _urlsHandler.getUrls();
			int size = urls.size();
			for (int i = 0; i < size; i++)
			{
				String url = urls.getString(i);
				supportedServers.put(url, 0L);
			}
		}

		return true;
	}

	public NotificationData motdContent;
	public boolean motdFound;
	public long fileLogLevel;
	public long debugLogLevel;
	public String logUrl;
	public long getRate;
	public String motdContext;
	public GPrimitive supportedServers;

	/**
	 * 0 means outside any known section.
	 */
	public int section;
	public static final int SECTION_LOGGING = 1;
	public static final int SECTION_PARAMS = 2;
	public static final int SECTION_LHG = 3;
	private UrlsHandler _urlsHandler;
}
