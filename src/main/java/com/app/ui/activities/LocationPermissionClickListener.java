/*
 * Handles the confirm tap in the enable-location dialog by marking a location share as pending,
 * which LocationConnectionCallbacks acts on when the client connects.
 */
package com.app.ui.activities;

import android.view.View;

final class LocationPermissionClickListener implements View.OnClickListener {
    final AttachLocationClickListener parentListener;

    LocationPermissionClickListener(AttachLocationClickListener attachLocationClickListener) {
        this.parentListener = attachLocationClickListener;
    }

    @Override
    public void onClick(View view) {
        this.parentListener.activity.locationPending = true;
    }
}
