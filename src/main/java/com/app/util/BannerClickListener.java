/*
 * Click handler for an ad banner. It passes the holder's channel and contact URIs, labelled as a
 * banner action, to the sponsor helper.
 */
package com.app.util;

import android.app.Activity;
import android.view.View;

import com.belralio.sponsor.AdHelper;

final class BannerClickListener implements View.OnClickListener {
    final AdViewHolder channel;
    final Activity activity;


    BannerClickListener(AdViewHolder channel, Activity activity) {
        this.channel = channel;
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        // The URIs are read on each click, so a recycled holder's current values are used.
        AdHelper.handleAdAction(channel.channelUri, channel.contactUri, "Banner", activity);
    }
}
