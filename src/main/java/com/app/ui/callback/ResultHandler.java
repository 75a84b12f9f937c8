/*
 * The single method the registry calls with each message routed here.
 */
package com.app.ui.callback;

import com.calvilio.events.Message;

public interface ResultHandler
{
	public abstract void handleMessage(Message message);
}
