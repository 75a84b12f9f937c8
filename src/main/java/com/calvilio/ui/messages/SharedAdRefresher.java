/*
 * Background task that fills a SharedAdItem's ad area from the sponsor service's offer for the
 * message's adId. A YES offer shows the container with the sponsor name, header, description and
 * optional image. It also sends Viewed and Rendered tracking requests while the offer's matching
 * flags are false. An empty adId, or an offer that is neither YES nor MAYBE, hides the container
 * and shows the not-present text.
 */
package com.calvilio.ui.messages;

import android.text.TextUtils;
import android.view.View;

import com.app.Alaska;
import com.app.R;
import com.belralio.sponsor.RequestFactory;
import com.belralio.sponsor.TrackAdRequest;
import com.belralio.sponsor.Offer;
import com.app.observable.BackgroundTask;
import com.app.util.TriState;

final class SharedAdRefresher extends BackgroundTask
{
    final SharedAdItem owner;
    
    SharedAdRefresher(SharedAdItem sai)
    {
        super((byte)0);
        owner = sai;
    }
    
    @Override
    protected final void run()
    {
        boolean adVisible = false;
        if (!TextUtils.isEmpty(owner.message.adId)) {
            String adId = owner.message.adId;
            Offer offer = Alaska.getSponsorService().getOffer(adId);
            // the offer is still loading
            if (offer.state == TriState.MAYBE) {
                // Returning here leaves the views exactly as the previous bind or run left them.
                return;
            }
            adVisible = offer.state == TriState.YES;
            
            if (adVisible) {
                owner.adContainer.setVisibility(View.VISIBLE);
                owner.sponsorNameView.setText(offer.sponsorName);
                owner.headerView.setText(offer.header);
                owner.descriptionView.setText(offer.description);
                // An empty image URL hides the image view instead of loading anything.
                if (TextUtils.isEmpty(offer.image)) {
                    owner.adImage.setVisibility(View.GONE);
                } else {
                    owner.adImage.setVisibility(View.VISIBLE);
                    owner.imageLoader.loadImage(offer.image, owner.adImage);
                }
                // These flags are only read here, so a request is sent on each run while a flag
                // stays false.
                if (!offer.isViewed) {
                    TrackAdRequest request = RequestFactory.trackRequest("Viewed",
                        "Banner", offer.id);
                    Alaska.getSponsorService().send(request);
                }
                if (!offer.isRendered) {
                    TrackAdRequest request2 = RequestFactory.trackRequest("Rendered", "Banner", offer.id);
                    Alaska.getSponsorService().send(request2);
                }
            }
        }
        if (!adVisible) {
            owner.adContainer.setVisibility(View.GONE);
            owner.descriptionView.setText(owner.context.getString(R.string.ad_notpresent_message));
        }
    }
}
