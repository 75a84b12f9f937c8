package com.app.ui.callback;

import com.app.Alaska;
import com.calvilio.events.Message;

/**
 * Opportunity for a (weak referenced) caller to get a result for a request for
 * an async data update.
 */
public abstract class ListElementsCallback implements ResultHandler
{
	// Object to unregister when done.
	  private Object subject;
	  
	  /**
	   * Any type other than "listElements" counts as failure; the error is "" when the payload has
	   * none.
	   */
	  @Override
	  public final void handleMessage(Message message)
	  {
	     String key = message.getType();
	    
	    if (key.equals("listElements"))
	    {
	        onSuccess();
	    }
	    else
	    {
	        onError(message.getData().optString("error"));  
	    }
	    // Runs after either outcome, so each subscription delivers exactly one result.
	    Alaska.getModel().mainStore.unregister(subject, this);
	  
	  }
	  
	 public final void subscribe(String cookie, Object subject)
	  {
	    this.subject = subject;
	    Alaska.getModel().mainStore.register(cookie, this, subject);
	  } 

	  /**
	   * Evoked when updating the list has succeeded.
	   */
	  public abstract void onSuccess();
	  
	  /**
	   * Evoked when updating the list has failed.
	   * @param error
	   */
	  public abstract void onError(String error);
}
