/*
 * Builds a request to the MOTD URL from identity values captured at construction, parses the JSON
 * reply with a MotdResponseHandler, and applies the outcome in onComplete. The handler exists only
 * after a successful request, so onComplete reads it only past the isSucceeded check. An "ok"
 * result with a context stores the context, log settings, get rate and server list in the config,
 * refreshes log levels and raises a notification event when a title or body came back. Bluetooth
 * is turned off after more than five failed retries and turned on after a successful request.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.GJsonParser;
import com.briroto.android.lib.json.JsonParser;

class MotdJob extends HttpJob
{
	public MotdJob(GBrirotoPrivate briroto)
	{
		processAlways = true;

		_briroto = briroto;
		_config = (GConfigPrivate)_briroto.getConfig();
		// Identity and config values are read once here; onPreProcess builds the URL from these
		// copies.
		GUserPrivate self = (GUserPrivate)_briroto.getUserManager().getSelf();
		_id = self.getId();
		_nickname = self.getNickname();
		_userAgent = _briroto.getServerPost().getUserAgent();
		_motdUrl = _briroto.getMotdUrl();
		_deviceId = _config.getDeviceId();
		_motdContext = _config.getMotdContext();
	}

	@Override
	public void onPreProcess()
	{
		StringBuilder builder = new StringBuilder(512);
		builder.append(StaticConfig.HTTPS());
		builder.append(_motdUrl);
		// The username parameter is always present, possibly empty: with no id and only device id
		// "d" the query is ?username=&deviceid=d.
		builder.append("?username=");

		if (!Helpers.isEmpty(_id))
		{
			builder.append(_id);
		}

		if (!Helpers.isEmpty(_nickname))
		{
			builder.append("&name=");
			// Only the nickname is URL-encoded; id, device id and context are appended as stored.
			builder.append(Helpers.urlEncode(_nickname));
		}

		if (!Helpers.isEmpty(_deviceId))
		{
			builder.append("&deviceid=");
			builder.append(_deviceId);
		}

		if (!Helpers.isEmpty(_motdContext))
		{
			builder.append("&context=");
			builder.append(_motdContext);
		}

		String url = builder.toString();
		connection.setUrl(url);
		connection.setRequestHeader(Helpers.staticString("X-BrirotoAgent"), _userAgent);
		connection.setRequestHeader(Helpers.staticString("Content-Type"), Helpers.staticString("application/json"));
		connection.setRequestMethod(false);

		Debug.log(3, "[MOTD] Url: " + url);
	}

	@Override
	public void onProcessResponse()
	{
		if (isSucceeded())
		{
			String response = connection.getResponseDataString();
			Debug.dumpPackets(response);

			// prepare parser
			GJsonParser parser = new JsonParser();
			_motdHandler = new MotdResponseHandler(parser);
			parser.pushHandler(_motdHandler);

			// execute parser
			boolean success = parser.parse(response);
			// Clearing the stack drops the handlers pushed during parsing, including any
			// UrlsHandler.
			parser.clearStack();

			_success = success;
		}
	}

	@Override
	public void onComplete()
	{
		super.onComplete();

		// If the library stopped while the request ran, the job aborts and applies nothing.
		if (!_briroto.isStarted())
		{
			abort();
			return;
		}

		PrivateNetworkManager networkManager = (PrivateNetworkManager)_briroto.getNetworkManager();
		if (!isSucceeded())
		{
			// At five or fewer retries a failure returns without touching network settings.
			if (retryCount > 5L)
			{
				networkManager.setBluetoothEnabled(false);
				abort();
			}

			return;
		}

		if (_motdHandler.result.equals("ok"))
		{
			// check context if exists
			if (!Helpers.isEmpty(_motdHandler.motdContext))
			{
				// store only info with valid context
				_config.saveMotdContext(_briroto.getTime(), _motdHandler.motdContext);

				// store the rest of supported primitives
				GPrimitive primitive = _config.getContents();

				// Zero marks a value the response did not carry, since the handler starts at zero
				// and parseLogLevel never returns it.
				if (0 != _motdHandler.fileLogLevel)
				{
					primitive.put(Helpers.staticString("g.fileLog"), _motdHandler.fileLogLevel);
				}

				if (0 != _motdHandler.debugLogLevel)
				{
					primitive.put(Helpers.staticString("g.dbgLog"), _motdHandler.debugLogLevel);
				}

				if (!Helpers.isEmpty(_motdHandler.logUrl))
				{
					primitive.put(Helpers.staticString("g.logUrl"), _motdHandler.logUrl);
				}

				if (0 != _motdHandler.getRate)
				{
					primitive.put(Helpers.staticString("g.getRt"), _motdHandler.getRate);
				}

				// Non-null only when a "urls" pair was parsed.
				if (null != _motdHandler.supportedServers)
				{
					_config.setSupportedServers(_motdHandler.supportedServers);
				}

				_config.save();

				// apply fresh log levels
				Debug.updateLevels((int)_motdHandler.fileLogLevel, (int)_motdHandler.debugLogLevel, _motdHandler.logUrl);

				// no sense to emulate notification if content is not found
				if (_motdHandler.motdFound)
				{
					Debug.log(3, "[MOTD] Found");
					_briroto.eventsOccurred(_briroto, 65538, 16, _motdHandler.motdContent);
				}
			}
			else
			{
				Debug.log(5, "[MOTD] Context missing");
			}
		}
		else
		{
			Debug.log(5, "[MOTD] Code: " + _motdHandler.result + " Error: " + _motdHandler.errorCode);
		}

		// Reached after any successful request, including non-ok results and a missing context.
		networkManager.setBluetoothEnabled(true);
	}

	/**
	 * Maps a level name, ignoring case, to 1 (info) through 6 (critical); any other non-null name
	 * gives 7, so "Warning" gives 4.
	 */
	public static long parseLogLevel(String levelStr)
	{
		if (levelStr.equalsIgnoreCase("info"))
		{
			return 1L;
		}
		if (levelStr.equalsIgnoreCase("dump"))
		{
			return 2L;
		}
		if (levelStr.equalsIgnoreCase("notice"))
		{
			return 3L;
		}
		if (levelStr.equalsIgnoreCase("warning"))
		{
			return 4L;
		}
		if (levelStr.equalsIgnoreCase("error"))
		{
			return 5L;
		}
		if (levelStr.equalsIgnoreCase("critical"))
		{
			return 6L;
		}

		return 7L;
	}

	private GBrirotoPrivate _briroto;
	private GConfigPrivate _config;
	private String _id;
	private String _nickname;
	private String _userAgent;
	private String _motdUrl;
	private String _deviceId;
	private String _motdContext;
	private MotdResponseHandler _motdHandler;
}
