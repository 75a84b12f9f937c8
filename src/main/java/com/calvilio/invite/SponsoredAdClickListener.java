/*
 * Opens SponsoredAdActivity for the tapped offer, tags the intent with the invite source and
 * reports an "Opened" tracking event.
 */
package com.calvilio.invite;

import android.content.Intent;
import android.view.View;

import com.app.Alaska;
import com.app.R;
import com.belralio.sponsor.RequestFactory;
import com.belralio.sponsor.Offer;
import com.app.ui.activities.AdAction;
import com.app.ui.activities.SponsoredAdActivity;

/**
 * Fires an intent to view the {@link com.belralio.sponsor.Offer}
 * tracking the appropriate event type.
 */
final class SponsoredAdClickListener implements View.OnClickListener
{
    final InvitesAdapter adapter;
    final Offer sponsoredAd;

    SponsoredAdClickListener(final InvitesAdapter adapter, final Offer sponsoredAd)
    {
        this.adapter = adapter;
        this.sponsoredAd = sponsoredAd;
    }

    @Override
    public final void onClick(final View view)
    {
        final Intent intent = new Intent(adapter.fragment.getActivity(), SponsoredAdActivity.class);
        intent.putExtra("sponsored_ad_id", sponsoredAd.id);
        // AdAction.INVITE is written into the intent so the activity knows the ad was opened from
        // the invites list.
        AdAction.INVITE.writeTo(intent);
        adapter.fragment.startActivity(intent);
        adapter.fragment.getActivity().overridePendingTransition(R.anim.fade_and_scale_in, R.anim.fade_out);
        // Sent after the activity is started, once per tap, regardless of the ad's rendered or
        // viewed flags.
        Alaska.getSponsoredPostManager().send(RequestFactory.trackRequest("Opened", "Banner", sponsoredAd.id));
    }
}
