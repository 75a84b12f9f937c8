/*
 * Holds one update row's photo, message and date views, which are filled in by createView.
 */
package com.calvilio.ui.channels;

import android.widget.TextView;

import com.app.ui.ObservingImageView;

public final class ViewHolder
{
    final GroupUpdatesAdapter adapter;
    ObservingImageView photo;
    TextView message;
    TextView date;

    protected ViewHolder(GroupUpdatesAdapter a)
    {
        adapter = a;
    }
}
