/*
 * Keeps the expiry label of QuickShareBrirotoView in step with its timer picker; each duration
 * change rewrites the label text and then shows or hides it.
 */
package com.app.ui;

import android.view.View;

import com.app.R;
import com.app.util.DateRangeUtils;
import com.briroto.android.controls.GTimerView;

final class BrirotoDurationListener implements GTimerView.OnDurationChangedListener {
    final QuickShareBrirotoView view;
    BrirotoDurationListener(QuickShareBrirotoView view) {
        super();
        this.view = view;
    }
    @Override
    public final void onDurationChanged(GTimerView timer, int duration) {
        // The expire time is shifted by the view's time zone offset at that same instant before it
        // is formatted.
        view.expireLabel.setText(String.format(view.getResources().getString(R.string.briroto_expires_at),
                DateRangeUtils.formatDateRange(view.context, view.timerPicker.getExpireTime() + view.timeZone.getOffset(view.timerPicker.getExpireTime()), 8193)));
        // A duration of zero or less hides the label but keeps its space, since INVISIBLE is used
        // rather than GONE.
        view.expireLabel.setVisibility(duration <= 0 ? View.INVISIBLE : View.VISIBLE);
    }
}
