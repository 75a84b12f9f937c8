/*
 * Holds the name and delete views of one invite tag, so that InviteTagAdapter.bindView can reach
 * them through the view's tag without looking them up again.
 */
package com.app.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

final class InviteTagViewHolder {
    TextView name;
    ImageView deleteButton;
    final InviteTagAdapter adapter;

    InviteTagViewHolder(InviteTagAdapter adapter) {
        this.adapter = adapter;
    }
}
