/*
 * Compares the DOWN and UP positions of a touch to dismiss the keyboard on a release with little
 * vertical travel and to navigate up on a rightward swipe. It always returns false, so the view
 * still handles the event itself.
 */
package com.app.ui.activities;

import android.view.MotionEvent;
import android.view.View;

import com.app.util.ActivityUtils;

final class ConversationTouchListener implements android.view.View.OnTouchListener
{

   ConversationTouchListener( GroupConversationActivity activity )
   {
      this.activity = activity;
   }


   @Override
   public final boolean onTouch( View v, MotionEvent event )
   {
      // UP is ignored while needsHighlight is set.
      if( event.getAction() == MotionEvent.ACTION_DOWN )
      {
         // DOWN coordinates stay in the fields until the matching UP, so a gesture is measured
         // between those two points only.
         downX = event.getX();
         downY = event.getY();
      } else
      if( event.getAction() == MotionEvent.ACTION_UP && !activity.needsHighlight )
      {
         upX = event.getX();
         upY = event.getY();
         // Vertical travel under 30 clears focus and hides the keyboard whatever the horizontal
         // travel; a swipe with 250 right and 10 down both hides the keyboard and navigates up.
         if( activity.getWindow() != null && activity.getWindow().getCurrentFocus() != null && Math.abs( upY - downY ) < 30F )
         {
            ActivityUtils.hideKeyboard( activity );
            activity.hideKeyboard();
            activity.getWindow().getCurrentFocus().clearFocus();
         }
         // A mostly horizontal swipe to the right goes back
         if( upX - downX > 200F && upY - downY < 50F && upY - downY > -50F )
            activity.navigateUp();
      }
      return false;
   }


   final GroupConversationActivity activity;
   private float downX;
   private float downY;
   private float upX;
   private float upY;
}
