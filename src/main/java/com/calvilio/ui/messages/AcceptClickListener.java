/*
 * Handles the accept button of an invite row by logging the gesture and calling back into the
 * owning holder.
 */
package com.calvilio.ui.messages;

import android.view.View;

import com.app.AppLogger;

final class AcceptClickListener implements View.OnClickListener{
    
  final InviteRequestHolder holder;
      
  AcceptClickListener(InviteRequestHolder holder) {
    this.holder = holder;
  }

  /*
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public final void onClick(View v){
    AppLogger.logGestureEvent("Accept Clicked", InviteRequestHolder.class);
    // Uses the holder's last bound message.
    holder.acceptInvite();
  }
}
