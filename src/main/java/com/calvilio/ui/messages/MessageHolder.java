package com.calvilio.ui.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * View holder for a message list item. It inflates the item view and 
 * binds message data to it.
 *
 */
public interface MessageHolder {
  
  /**
   * Creates a holder view with the correct type of child views
   * @param inflater inflates views from xml file
   * @param parent parent the view is inflated against
   * @return the inflated view
   */
  public abstract View createView(LayoutInflater inflater, ViewGroup parent);
  
  /**
   * Binds the correct message data to this holder
   * @param item message object
   * @param selected true if the item should be marked selected
   */
  public abstract void bind(MessageItem2 item, boolean selected);

}
