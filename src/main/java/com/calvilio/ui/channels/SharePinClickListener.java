/*
 * Click handler for a share-PIN button. It logs the gesture under OwnProfileFragment and passes
 * the owner's activity to SharePinHelper.sharePin.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.AppLogger;
import com.app.util.SharePinHelper;

final class SharePinClickListener implements View.OnClickListener
{
   final OwnProfileFragment owner;

   SharePinClickListener(OwnProfileFragment fragment)
   {
      owner = fragment;
   }

   @Override
   public final void onClick(View view)
   {
        AppLogger.logGestureEvent("sharePinButton Clicked", OwnProfileFragment.class);
        SharePinHelper.sharePin(owner.getActivity());
   }
}
