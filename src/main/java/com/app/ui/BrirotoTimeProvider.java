/*
 * Supplies the timer view's current time from the shared BrirotoManager instance; the stored view
 * is not used by getTime.
 */
package com.app.ui;

import com.app.BrirotoManager;
import com.briroto.android.controls.GTimerView;

final class BrirotoTimeProvider implements GTimerView.TimeProvider {
    final QuickShareBrirotoView view;
    BrirotoTimeProvider(QuickShareBrirotoView view) {
        super();
        this.view = view;
    }
    @Override
    public final long getTime() {
        return BrirotoManager.getInstance().getBriroto().getTime();
    }
}
