/*
 * Background task that shows the fragment's list only while its item list has entries, hiding it
 * otherwise; the fragment starts it in onResume and stops it in onPause.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.observable.BackgroundTask;

final class SlideMenuChangeObserver extends BackgroundTask {

    final SlideMenuFragment owner;

    SlideMenuChangeObserver(final SlideMenuFragment owner) {
        super((byte) 0);
        this.owner = owner;
    }

    @Override
    protected final void updateVisibility() {
        owner.listView.setVisibility(owner.items.size() > 0 ? View.VISIBLE : View.GONE);
    }
}
