/*
 * A raw-typed keyed adapter for status rows, keyed by status id. createView inflates a new row
 * each time. bindView sets the name and bolds the row whose id equals activity.selectedStatusId.
 */
package com.app.ui.activities;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.observable.ItemSource;
import com.app.ui.KeyedListAdapter;
import com.calvilio.request.ChannelInvite;

/**
 * Status rows; the status picked for the action mode is shown in bold.
 */
final class StatusListAdapter extends KeyedListAdapter {
    final ChangeStatusActivity activity;

    StatusListAdapter(ChangeStatusActivity activity, ItemSource source) {
        super(source);
        this.activity = activity;
    }

    @Override
    protected final Object toKey(Object item) {
        return ((ChannelInvite) item).id;
    }

    @Override
    protected final View createView(int position, View view, ViewGroup parent) {
        return LayoutInflater.from(activity).inflate(R.layout.list_item_status, parent, false);
    }

    @Override
    protected final void bindView(View view, Object item) {
        ChannelInvite status = (ChannelInvite) item;
        TextView label = (TextView) view.findViewById(R.id.list_status_label);
        label.setText(status.name);
        // When selectedStatusId is null, no row is bold. A null typeface with a style uses the
        // default font family in that style.
        label.setTypeface(null, status.id.equals(activity.selectedStatusId) ? Typeface.BOLD : Typeface.NORMAL);
    }
}
