/*
 * Plain holder for the views of one invite row; its fields are set from outside and it keeps a
 * reference to InviteActivity.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class InviteViewHolder {
    final InviteActivity activity;
    ImageView iconView;
    RelativeLayout container;
    TextView nameView;
    View rootView;
    ImageView statusView;

    InviteViewHolder(InviteActivity activity) {
        this.activity = activity;
    }
}
