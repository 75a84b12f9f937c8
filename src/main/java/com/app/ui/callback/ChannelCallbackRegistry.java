package com.app.ui.callback;

import com.calvilio.events.ConnectionApi;
import com.calvilio.events.Message;
import com.calvilio.events.MessageListener;
import com.google.common.collect.MapMaker;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ChannelCallbackRegistry implements MessageListener
{
	/**
	 * Map that links cookies to the callbacks they should see.
	 */
	private final Map<String, ResultHandler> callbacksByKey;
	
	/**
	 * Map that links actions to the callbacks they should see.
	 */
	private final Map<String, ResultHandler> callbacksByAction;
	
	/**
	 * Map that links owner object to callbacks - so we can unregister them once
	 * the object is eligible for garbage collection.
	 */
	private final Map<Object, Set<ResultHandler>> callbacksBySubject;
	
	public ChannelCallbackRegistry(ConnectionApi connectionApi)
	{
		callbacksByKey = new MapMaker().weakValues().makeMap();
		callbacksByAction = new MapMaker().weakValues().makeMap();
		
		// Owner objects are held with weak keys.
		MapMaker subjectMapMaker = new MapMaker().weakKeys();
		callbacksBySubject =
				subjectMapMaker.makeMap();
		
		ChannelBlockCallback blockCallback = new ChannelBlockCallback();
		
		// The registry itself is the subject, so this handler stays registered as long as the
		// registry exists.
		for (String key : Arrays.asList(blockCallback.errorKeys))
		{
			registerAction(key, blockCallback, this);
		}
		
		connectionApi.addListener(this);
	}

	/**
	 * One message can reach two handlers: the one for its type, then the one for its cookie.
	 */
	@Override
	public final void onMessage(Message message)
	{ 
		String action = message.getType();
		if (callbacksByAction.containsKey(action))
		{
			ResultHandler handler = callbacksByAction.get(action);
			if (handler != null)
			{
				handler.handleMessage(message);
			}
		}
		
		// A missing cookie gives a null key, and a non-string cookie fails this cast.
		String key = (String) message.getData().opt("cookie");
		if (callbacksByKey.containsKey(key))
		{
			ResultHandler handler = callbacksByKey.get(key);
			if (handler != null)
			{
				handler.handleMessage(message);
			}
		}
	}
	
	@Override
	public final void onReset()
	{
		// Nothing to reset.
	}
	
	/**
	 * Registers a handler for a particular response. Associated with
	 * subject so the callback can be unregistered when the subject is
	 * garbage collected.
	 * 
	 * @param key - connection API cookie for the request of that you
	 * want to process the result of
	 * @param callback - handler in charge of processing the message
	 * @param subject - object that should own the callback
	 */
	public final void register(String key, ResultHandler callback, Object subject)
	{
		// One handler per cookie: registering the same cookie again replaces the earlier handler.
		callbacksByKey.put(key, callback);
		
		Set<ResultHandler> handles;
		if (callbacksBySubject.containsKey(subject))
		{
			handles = callbacksBySubject.get(subject);
		}
		else
		{
			handles = new HashSet<ResultHandler>();
			callbacksBySubject.put(subject, handles);
		}
		
		// A set, so registering the same callback twice under one subject keeps one entry.
		handles.add(callback);
	}
	
	/**
	 * Registers a handler for a particular action. Associated with 
	 * subject so the callback can be unregistered when the subject is
	 * garbage collected.
	 * 
	 * @param key - key for an action that you want to process
	 * @param callback - handler in charge of processing the message
	 * @param subject - object that should own the callback
	 */
	public final void registerAction(String key, ResultHandler callback, Object subject)
	{
		// One handler per action: the last registration for a type wins.
		callbacksByAction.put(key, callback);
		
		Set<ResultHandler> handles;
		if (callbacksBySubject.containsKey(subject))
		{
			handles = callbacksBySubject.get(subject);
		}
		else
		{
			handles = new HashSet<ResultHandler>();
			callbacksBySubject.put(subject, handles);
		}
		
		handles.add(callback);
	}
	
	/**
	 * Unregisters a callback from the specified subject.
	 */
	public final void unregister(Object subject, ResultHandler callback)
	{
		// The callback leaves the subject's set, and the cookie and action maps drop its entries.
		if (callbacksBySubject.containsKey(subject))
		{
			if (callbacksBySubject.get(subject).remove(callback))
			{
				callbacksByKey.values().removeAll(Collections.singleton(callback));
				callbacksByAction.values().removeAll(Collections.singleton(callback));
			}
		}
	}
}
