/*
 * Global layout listener attached to a channel invite row's root view; on its first layout
 * callback it detaches itself from that view's tree observer, so it fires once per view.
 */
package com.calvilio.ui.messages;

import android.view.View;
import android.view.ViewTreeObserver;

final class ChannelInviteLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
   final ChannelInviteViewHolder owner;
   final View rootView;
   
   ChannelInviteLayoutListener(ChannelInviteViewHolder mv, View view)
   {
      super();
      this.owner = mv;
      this.rootView = view;
   }

   @Override
   public final void onGlobalLayout()
   {
      // Unregister after the first layout pass
      this.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
   }
}
