/*
 * Per-row cache of the icon and label views, set as a row's tag by IconSourceAdapter so that
 * reused rows avoid repeated lookups.
 */
package com.app.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

final class IconSourceViewHolder {
    final ProfileIconSourceActivity activity;
    ImageView icon;
    TextView label;

    IconSourceViewHolder(ProfileIconSourceActivity activity) {
        this.activity = activity;
    }
}
