/*
 * Each refresh copies the own contact's personal message into the mood field. The location
 * container, with its local time label, is shown only when the contact opts to show location and
 * timezone, and is hidden otherwise.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.observable.BackgroundTask;
import com.calvilio.livelist.MessageTextFormatter;

final class ProfileRefreshTask extends BackgroundTask {

    final OwnProfileFragment owner;

    ProfileRefreshTask(OwnProfileFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected final void refresh() {
        owner.moodInput.setText(owner.api.getSelfContact().personalMessage);

        if (owner.api.getSelfContact().showLocationTimezone) {
            owner.locationContainer.setVisibility(View.VISIBLE);
            owner.locationContainer.setLocation(MessageTextFormatter.getLocalTimeLabel(owner.api.getSelfContact()));
        } else {
            owner.locationContainer.setVisibility(View.GONE);
        }
    }

}
