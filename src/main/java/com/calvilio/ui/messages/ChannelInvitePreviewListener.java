/*
 * Handles a tap on a channel invite's preview button: it logs the gesture, then hands the holder's
 * last bound message to its action listener through onItemEvent.
 */
package com.calvilio.ui.messages;

import android.view.View;

import com.app.AppLogger;

final class ChannelInvitePreviewListener implements View.OnClickListener
{
   final ChannelInviteViewHolder owner;
   
   ChannelInvitePreviewListener(ChannelInviteViewHolder mv)
   {
      super();
      this.owner = mv;
   }

   @Override
   public final void onClick(View v)
   {
      AppLogger.logGestureEvent("Preview Clicked", ChannelInviteViewHolder.class);
      this.owner.actions.onItemEvent(this.owner.message);
   }
}
