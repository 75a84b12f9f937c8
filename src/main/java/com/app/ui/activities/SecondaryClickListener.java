/*
 * Click handler that hands every click on its view to
 * SponsoredAdActivity.handleInterstitialAction, passing the activity it was built with.
 */
package com.app.ui.activities;

import android.view.View;

final class SecondaryClickListener implements View.OnClickListener {
   final SponsoredAdActivity activity;

   SecondaryClickListener(SponsoredAdActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      SponsoredAdActivity.handleInterstitialAction(this.activity);
   }
}
