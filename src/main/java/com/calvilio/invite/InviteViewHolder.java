package com.calvilio.invite;

import android.widget.TextView;

import com.app.ui.ObservingImageView;

/**
 * View holder for the {@link InvitesAdapter} to facilitate view recycling.
 */
final class InviteViewHolder
{
    ObservingImageView photo;
    TextView username;
    TextView date;
    TextView greeting;
    /**
     * Set to a tracker or to null only when a sponsored row is bound.
     */
    ViewabilityTracker adImpressionTracker;
}
