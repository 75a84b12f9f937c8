package com.calvilio.ui.messages;

import android.view.View;

import com.app.AppLogger;

/**
 * Logs the gesture, then has the holder send Deny for its bound invite.
 */
final class RejectClickListener implements View.OnClickListener {
    
  final InviteRequestHolder holder;
      
  RejectClickListener(InviteRequestHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onClick(View v){
    AppLogger.logGestureEvent("Reject Clicked", InviteRequestHolder.class);
    holder.denyInvite();
  }
}
