/*
 * Background task that fetches the ad for the activity's adId and either fills the interstitial
 * screen from it or covers the screen with a block overlay. A MAYBE offer changes nothing. A
 * loaded offer writes its channel URI, image, header, sponsor title, button state, share
 * visibility and description into the activity, and sets the dismiss action.
 */
package com.app.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.belralio.sponsor.Offer;
import com.app.observable.BackgroundTask;
import com.app.ui.AdSlot;
import com.app.util.TriState;

final class SponsoredAdLoader extends BackgroundTask {
   final SponsoredAdActivity activity;

   SponsoredAdLoader(SponsoredAdActivity activity) {
      super((byte) 0);
      this.activity = activity;
   }

   @Override
   protected final void execute() {
      Offer offer = Alaska.getSponsoredPostManager().getAd(this.activity.adId);
      if(offer.state != TriState.MAYBE) {
         // Unavailable or expired ads are covered by the block overlay instead.
         if(offer.state != TriState.NO && offer.expiryTime >= System.currentTimeMillis() / 1000L) {
            // expiryTime is compared in seconds. Example: with the clock at 1,000,000,500 ms the
            // cutoff is 1,000,000 s, so an offer that expires at exactly 1,000,000 still loads.
            this.activity.adSource = offer.channelUri;
            this.activity.imageLoader.loadImage(offer.interstitial.optString("interstitialImage"), this.activity.adImage);

            this.activity.headerText.setText(offer.interstitial.optString("interstitialHeader"));
            this.activity.headerText.setTypeface(null, 1);
            this.activity.headerActionBar.setTitle(offer.sponsorName);
            // Only Invite offers, matched without regard to letter case, get a dismiss action that
            // hides the ad; for any other type the dismiss action is set to null.
            if(offer.type.equalsIgnoreCase("Invite")) {
               this.activity.dismissAction = new InterstitialEventLogger(this);
            } else {
               this.activity.dismissAction = null;
            }

            SponsoredAdActivity sponsoredAdActivity = this.activity;
            int visible = 0;
            boolean positiveEnabled;
            // The positive button is disabled only when the channel observable is YES.
            if(Alaska.getChannelService().getChannelObservable(offer.channelUri) != TriState.YES) {
               positiveEnabled = true;
            } else {
               positiveEnabled = false;
            }

            sponsoredAdActivity.headerActionBar.setPositiveButtonEnabled(positiveEnabled);
            int visibility;
            // Shareable offers get the value named visible, and all others get 8.
            if(offer.isSharable) {
               visibility = visible;
            } else {
               visibility = 8;
            }

            this.activity.shareItem.setVisibility(visibility);
            this.activity.descriptionText.setText(offer.interstitial.optString("interstitialDescription"));
         } else {
            AdSlot overlay = this.activity.adController;
            // The overlay is inflated without a parent, added over the activity's content view,
            // and given the slot's message text.
            View overlayView = ((LayoutInflater)overlay.activity.getApplicationContext().getSystemService("layout_inflater"))
                  .inflate(R.layout.view_block_overlay, null);
            ((ViewGroup)overlay.activity.findViewById(android.R.id.content)).addView(overlayView, new ViewGroup.LayoutParams(-1, -1));
            ((TextView)overlay.activity.findViewById(R.id.view_block_overlay_text))
                  .setText(overlay.activity.getResources().getString(overlay.messageResId));
            // With the overlay up, the slide menu and the action bar are hidden.
            overlay.activity.hideSlideMenu();
            overlay.activity.getActionBar().hide();
            // The header bar may be absent; when it is present, it keeps only a back action and
            // loses its overflow.
            if(overlay.headerActionBar != null) {
               overlay.headerActionBar.clearActions();
               overlay.headerActionBar.setBackActionEnabled(true);
               overlay.headerActionBar.setOverflowEnabled(false);
            }

            overlay.activity.getWindow().setSoftInputMode(6);
         }
      }
   }
}
