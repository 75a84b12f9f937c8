/*
 * Refresh callback that makes QuickShareBrirotoView rerun its first-experience check each time it
 * fires.
 */
package com.app.ui;

final class BrirotoRefreshCallback implements RefreshCallback {
    final QuickShareBrirotoView view;
    BrirotoRefreshCallback(QuickShareBrirotoView view) {
        this.view = view;
    }
    @Override
    public final void onRefresh() {
        view.checkFirstExperience();
    }
}
