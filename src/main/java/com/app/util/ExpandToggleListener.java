/*
 * Tapping an update's large photo switches it between expanded and collapsed, with animation. The
 * selectedIds set, keyed by the holder's text, records which rows are expanded, and bindUpdateView
 * reads the same set to restore that size when a row is rebound.
 */
package com.app.util;

import android.content.Context;
import android.view.View;

import com.app.AppLogger;

import java.util.Set;

final class ExpandToggleListener implements View.OnClickListener {
    final Set selectedIds;
    final ChannelViewHolder holder;
    final Context context;

    ExpandToggleListener(Set s, ChannelViewHolder h, Context c) {
        selectedIds = s;
        holder = h;
        context = c;
    }

    @Override
    public final void onClick(View v) {
        AppLogger.logGestureEvent("updates Expanded View clicked", UpdateListHelper.class);
        if (selectedIds.contains(holder.text)) {
            UpdateListHelper.collapseLargePhoto(holder, context, true);
            selectedIds.remove(holder.text);
        } else {
            UpdateListHelper.resizeLargePhoto(holder, context, true);
            selectedIds.add(holder.text);
        }
    }
}
