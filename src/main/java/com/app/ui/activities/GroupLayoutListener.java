/*
 * One-shot layout listener that shows the slide menu after the next global layout pass.
 */
package com.app.ui.activities;

import android.view.ViewTreeObserver;

final class GroupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{

   GroupLayoutListener( GroupConversationActivity activity )
   {
      this.activity = activity;
   }


   @Override
   public final void onGlobalLayout()
   {
      // Removed before acting, so the menu is shown once and not on every later layout pass.
      activity.rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener( this );
      GroupConversationActivity.showSlideMenu( activity );
   }


   final GroupConversationActivity activity;
}
