/*
 * Handles a tap in the menu that AdHelper.buildAdMenu shows. The held Offer's id goes into a hide
 * or a block-sponsor request, which is sent through the shared SponsoredPostManager, and then the
 * dialog closes.
 */
package com.belralio.sponsor;

import android.content.DialogInterface;

import com.app.Alaska;

/**
 * The ad menu's choice: 0 hides the ad, 1 blocks its sponsor.
 */
final class AdMenuClickListener implements DialogInterface.OnClickListener {
   final Offer ad;

   AdMenuClickListener(final Offer ad) {
      this.ad = ad;
   }

   @Override
   public final void onClick(final DialogInterface dialog, final int which) {
      final SponsoredPostManager manager = Alaska.getSponsoredPostManager();
      // Any index other than 0 blocks the sponsor.
      if (which == 0) {
         manager.hideAd(new HideAdRequest("Banner", ad.id));
      } else {
         manager.send(new BlockSponsorRequest("Banner", ad.id));
      }
      dialog.dismiss();
   }
}
