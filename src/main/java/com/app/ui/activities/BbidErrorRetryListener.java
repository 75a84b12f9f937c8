/*
 * Click handler for the retry button of BbidErrorActivity: it logs the tap, starts the Intent the
 * activity received under ACTIVITY_CLASS_NAME, then reports RESULT_RETRY and finishes the
 * activity.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;

import com.app.AppLogger;

final class BbidErrorRetryListener implements View.OnClickListener {
    final BbidErrorActivity activity;

    BbidErrorRetryListener(BbidErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        AppLogger.logGestureEvent("Retrying on BBID error", BbidErrorActivity.class);
        Intent parcelableExtra = (Intent) activity.getIntent().getParcelableExtra(BbidErrorActivity.ACTIVITY_CLASS_NAME);
        // With no such extra nothing is started, but the caller still gets RESULT_RETRY.
        if (parcelableExtra != null) {
            activity.startActivity(parcelableExtra);
        }
        activity.setResult(BbidErrorActivity.RESULT_RETRY);
        activity.finish();
    }
}
