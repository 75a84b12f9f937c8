/*
 * Holds the message and date views of one profile-update row, filled in by the adapter's
 * createView.
 */
package com.calvilio.ui.channels;

import android.widget.TextView;

public final class ProfileUpdatesViewHolder {

    final ProfileUpdatesAdapter2 adapter;
    TextView message;
    TextView date;

    protected ProfileUpdatesViewHolder(final ProfileUpdatesAdapter2 adapter) {
        this.adapter = adapter;
    }
}
