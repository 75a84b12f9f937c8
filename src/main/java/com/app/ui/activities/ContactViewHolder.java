/*
 * Caches the name, photo and status views of one contact row, so ContactListAdapter.bindView can
 * fill them through the row tag; the byte constructor only forwards to the private one.
 */
package com.app.ui.activities;

import android.widget.TextView;

import com.app.ui.ObservingImageView;

final class ContactViewHolder {
    final ContactListAdapter adapter;
    TextView nameView;
    ObservingImageView photoView;
    TextView statusView;

    private ContactViewHolder(final ContactListAdapter param1ContactListAdapter) {
        this.adapter = param1ContactListAdapter;
    }

    ContactViewHolder(final ContactListAdapter param1ContactListAdapter, final byte param1Byte) {
        this(param1ContactListAdapter);
    }
}
