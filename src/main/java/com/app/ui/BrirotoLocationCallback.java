/*
 * Handles the single location request made for QuickShareBrirotoView: a found location is handed
 * to the view, which then refreshes its views, while a timeout swaps the spinner for a failure
 * message and a retry button.
 */
package com.app.ui;

import android.location.Location;
import android.view.View;

import com.app.R;
import com.app.util.SingleLocationListener;

final class BrirotoLocationCallback extends SingleLocationListener {
    final QuickShareBrirotoView view;

    BrirotoLocationCallback(QuickShareBrirotoView view) {
        this.view = view;
    }
    @Override
    public final void onTimeout() {
        view.progressBar.setVisibility(View.INVISIBLE);
        view.loadingTitle.setText(view.getContext().getString(R.string.location_service_failed));
        view.retryButton.setVisibility(View.VISIBLE);
    }
    @Override
    public final void onLocationFound(Location location) {
        view.onLocationFound(location);
        view.updateViews();
    }
}
