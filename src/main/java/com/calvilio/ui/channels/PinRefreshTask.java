/*
 * Each refresh reads the local PIN into the fragment's pin field and shows it upper-cased after a
 * PIN: prefix, so ab12 appears as PIN:AB12.
 */
package com.calvilio.ui.channels;

import com.app.observable.BackgroundTask;

import java.util.Locale;

final class PinRefreshTask extends BackgroundTask {

    final OwnProfileFragment owner;

    PinRefreshTask(OwnProfileFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected final void refresh() {
        owner.pin = owner.api.getLocalPin();
        owner.pinView.setText("PIN:" + owner.pin.toUpperCase(Locale.US));
    }

}
