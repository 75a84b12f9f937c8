/*
 * Background task that hides the row's remove button when the data service reports the channel's
 * hide-update flag as YES. NO and MAYBE both leave the button visible.
 */
package com.app.util;

import android.view.View;

import com.app.Alaska;
import com.app.observable.BackgroundTask;

final class AdVisibilityTask extends BackgroundTask {
    final AdViewHolder holder;


    AdVisibilityTask(AdViewHolder holder) {
        super((byte) 0);
        this.holder = holder;
    }

    @Override
    protected final void executeTask() {
        if (Alaska.getDataService().getHideUpdate(holder.channelUri) == TriState.YES) {
            holder.removeButton.setVisibility(View.GONE);
        } else {
            holder.removeButton.setVisibility(View.VISIBLE);
        }
    }
}
