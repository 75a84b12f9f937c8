/*
 * Supplies a fixed-size blank spacer row in the message list.
 */
package com.calvilio.ui.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/*
 * Draws a spacer view.
 */
public final class SpacerItemHolder implements MessageHolder {
  
  /*
   * @see com.calvilio.ui.messages.MessageHolder#
   * createView(android.view.LayoutInflater, android.view.ViewGroup)
   */
  @Override
  public final View createView(LayoutInflater inflater, ViewGroup parent){    
    // The byte argument selects the spacer constructor, which fixes the view at 16dp wide and 8dp
    // tall.
    return new DpSizedView(inflater.getContext(), (byte) 0);
  }

  @Override
  public final void bind(MessageItem2 item, boolean isSelected) {

  }
  
}
