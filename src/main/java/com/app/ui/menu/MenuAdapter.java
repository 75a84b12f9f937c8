/*
 * Adapter over a list of ContextMenuEntry values; each row is a single TextView, built once and
 * reused when the list hands back a recycled row.
 */
package com.app.ui.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each menu entry as a row with its icon left of its title.
 */
public class MenuAdapter extends BaseAdapter {
    private final Context context;
    private final List<? extends ContextMenuEntry> entries;

    public MenuAdapter(Context context, List<? extends ContextMenuEntry> entries) {
        this.context = context;
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Assumes any recycled row is a TextView made by this adapter; padding and text size are
        // set only on new rows.
        TextView row = (TextView) convertView;
        if (row == null) {
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            row = new TextView(context);
            row.setPadding(padding, padding, padding, padding);
            row.setCompoundDrawablePadding(padding);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setTextSize(18);
        }
        ContextMenuEntry entry = entries.get(position);
        row.setText(entry.titleRes);
        // The icon is placed on the left only; an iconRes of 0 gives a row with no icon.
        row.setCompoundDrawablesWithIntrinsicBounds(entry.iconRes, 0, 0, 0);
        return row;
    }
}
