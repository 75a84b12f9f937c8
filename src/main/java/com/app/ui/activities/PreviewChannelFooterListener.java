package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

/**
 * Footer of the preview: back closes it, the overflow opens the preview menu, actions go to the
 * activity's menu handling.
 */
final class PreviewChannelFooterListener extends SelectionCallbacks {
    final PreviewChannelActivity activity;

    PreviewChannelFooterListener(PreviewChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHide() {
        PreviewChannelActivity.fillOverflowMenu(this.activity, this.activity.getSecondaryFragment());
        this.activity.showSecondaryMenu();
    }

    @Override
    public final void onSelected(int index) {
        PreviewChannelActivity.handleMenuItem(this.activity, index);
    }

    @Override
    public final void onShow() {
        this.activity.finish();
    }
}
