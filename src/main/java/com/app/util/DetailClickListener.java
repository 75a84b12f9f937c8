/*
 * Click handler for an ad's detail area. It starts contact selection for the holder's contact URI,
 * read on each click so the holder's current value is used.
 */
package com.app.util;

import android.app.Activity;
import android.view.View;

import com.belralio.sponsor.AdHelper;

final class DetailClickListener implements View.OnClickListener {
    final AdViewHolder channel;
    final Activity activity;


    DetailClickListener(AdViewHolder channel, Activity activity) {
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AdHelper.startContactSelection(channel.contactUri, activity);
    }
}
