/*
 * When a grid item in BroadcastActivity is clicked, the adapter item at that position becomes the
 * activity's selected target. InviteTagAdapter compares against that value to show a tag as
 * activated.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.app.AppLogger;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
    final BroadcastActivity activity;

    GridItemClickListener(BroadcastActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLogger.logGestureEvent("mGridOnItemClickListener onItemClick", BroadcastActivity.class);
        // The position is resolved through targetAdapter, so the selection is the adapter's item
        // object, not the clicked view.
        Object target = this.activity.targetAdapter.getItem(position);
        this.activity.selectedTarget.set(target);
    }
}
