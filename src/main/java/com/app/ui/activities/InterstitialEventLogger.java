/*
 * Runnable that asks the sponsored post manager to hide an ad, sending the kind "Interstitial" in
 * the request.
 */
package com.app.ui.activities;

import com.app.Alaska;
import com.belralio.sponsor.HideAdRequest;
import com.belralio.sponsor.SponsoredPostManager;

final class InterstitialEventLogger implements Runnable {
   final SponsoredAdLoader loader;

   InterstitialEventLogger(SponsoredAdLoader loader) {
      this.loader = loader;
   }

   @Override
   public final void run() {
      SponsoredPostManager manager = Alaska.getSponsoredPostManager();
      // The ad ID is read when the task runs, so the ad hidden is whichever one the activity holds
      // at that moment.
      String adId = this.loader.activity.adId;
      manager.hideAd(new HideAdRequest("Interstitial", adId));
   }
}
