/*
 * Handles a tap on a channel invite's join button: it logs the gesture, then passes the holder's
 * last bound message and this channel's minAge to the holder's action listener through
 * onItemTimed.
 */
package com.calvilio.ui.messages;

import android.view.View;

import com.app.AppLogger;
import com.calvilio.request.ChannelDetails;

final class ChannelInviteJoinListener implements View.OnClickListener
{
   final ChannelInviteViewHolder owner;
   final ChannelDetails channel;

   ChannelInviteJoinListener(ChannelInviteViewHolder mv, ChannelDetails c)
   {
      super();
      this.owner = mv;
      this.channel = c;
   }

   @Override
   public final void onClick(View v)
   {
      AppLogger.logGestureEvent("Join Clicked", ChannelInviteViewHolder.class);
      this.owner.actions.onItemTimed(this.owner.message, this.channel.minAge);
   }
}
