package com.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.observable.AdapterContext;

/**
 * Adapter over a paged list. Each row shown reads up to readAhead rows past it, so the list loads
 * its next page before the user reaches the end; the adapter redraws when the list changes.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    private final AdapterContext source;
    private final int readAhead;

    public BaseListAdapter(AdapterContext source, int readAhead) {
        this.source = source;
        this.readAhead = readAhead;
        source.addListener(new ListAdapterChangeListener(this));
    }

    public abstract View newView(int position, View convertView, ViewGroup parent);

    public abstract void bindView(View view, Object data);

    @Override
    public int getCount() {
        // A list not yet loaded, and not known to be empty, asks for its first rows
        if (source.size() == 0 && !source.isComplete()) {
            source.subList(0, readAhead);
        }
        return source.size();
    }

    @Override
    public Object getItem(int position) {
        return source.subList(position, position + 1).get(0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int size = source.size();
        source.subList(position, Math.min(size, position + readAhead));
        View view = convertView != null ? convertView : newView(position, null, parent);
        bindView(view, getItem(position));
        return view;
    }
}
