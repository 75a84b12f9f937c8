// Stand-in for the Mixpanel SDK's MixpanelAPI: keeps the events and ids it is given per token
// and sends nothing (there is no analytics server); flush() drops the queued events.
package com.mixpanel.android.mpmetrics;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MixpanelAPI {
	private static final Map<String, MixpanelAPI> instances = new HashMap<String, MixpanelAPI>();

	final String token;
	final List<String> eventNames = new ArrayList<String>();
	final List<JSONObject> eventProperties = new ArrayList<JSONObject>();
	String distinctId;
	private final People people = new People();

	private MixpanelAPI(String token) {
		this.token = token;
	}

	public static MixpanelAPI getInstance(Context context, String token) {
		synchronized (instances) {
			MixpanelAPI instance = instances.get(token);
			if (instance == null) {
				instance = new MixpanelAPI(token);
				instances.put(token, instance);
			}
			return instance;
		}
	}

	public synchronized void track(String eventName, JSONObject properties) {
		eventNames.add(eventName);
		eventProperties.add(properties);
	}

	public synchronized void flush() {
		eventNames.clear();
		eventProperties.clear();
	}

	public synchronized void identify(String distinctId) {
		this.distinctId = distinctId;
	}

	public People getPeople() {
		return people;
	}

	/** the people-profile part of the API */
	public static class People {
		String distinctId;

		People() {
		}

		public synchronized void identify(String distinctId) {
			this.distinctId = distinctId;
		}
	}
}
