/*
 * Selection callbacks for SponsoredAdActivity: index 0 shares the ad, any other index does
 * nothing, and showing finishes the activity.
 */
package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

final class SponsoredAdListener extends SelectionCallbacks {
   final SponsoredAdActivity activity;

   SponsoredAdListener(SponsoredAdActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onSelected(int index) {
      switch(index) {
      case 0:
         // With no break, control falls only into the empty default.
         SponsoredAdActivity.shareAd(this.activity);
      default:
      }
   }

   @Override
   public final void onShow() {
      this.activity.finish();
   }
}
