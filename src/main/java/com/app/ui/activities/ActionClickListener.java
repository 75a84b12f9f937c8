/*
 * Click handler that hands every click on its view to SponsoredAdActivity.dismiss, passing the
 * activity it was built with.
 */
package com.app.ui.activities;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
   final SponsoredAdActivity activity;

   ActionClickListener(SponsoredAdActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      SponsoredAdActivity.dismiss(this.activity);
   }
}
