/*
 * Shows the ad menu for a sponsored offer when its row is long-pressed.
 */
package com.calvilio.invite;

import android.view.View;

import com.belralio.sponsor.AdHelper;
import com.belralio.sponsor.Offer;
import com.app.ui.activities.MainActivity;

/**
 * Handles long presses on a sponsored invite.
 */
final class SponsoredAdLongClickListener implements View.OnLongClickListener
{
    final InvitesAdapter adapter;
    final Offer sponsoredAd;

    SponsoredAdLongClickListener(final InvitesAdapter adapter, final Offer sponsoredAd)
    {
        this.adapter = adapter;
        this.sponsoredAd = sponsoredAd;
    }

    @Override
    public final boolean onLongClick(final View view)
    {
        // The fragment's activity must be a MainActivity, or the cast throws.
        AdHelper.buildAdMenu(sponsoredAd, (MainActivity) adapter.fragment.getActivity());
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
