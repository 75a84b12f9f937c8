package com.app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.app.observable.ItemSource;
import com.app.observable.LoadException;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that puts a header row before each run of items with the same section index.
 * Subclasses give the section of an item and make and fill the header and item views.
 */
public abstract class SectionAdapter extends ObservingAdapter<Object> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final ItemSource<? extends List> source;
    /** One entry per row: a section's item list for a header row, the item otherwise. */
    private final List<Object> rows = new ArrayList<Object>();
    private final List<Integer> rowSections = new ArrayList<Integer>();
    /** Rows are first built when asked for, once the subclass's fields are set */
    private boolean built = false;

    public SectionAdapter(ItemSource<? extends List> source) {
        this.source = source;
        source.addListener(new SectionSourceListener(this));
    }

    protected abstract int getSectionIndex(Object item);

    protected abstract ListHeaderView getHeaderView(ListHeaderView convertView);

    protected abstract void bindHeaderView(ListHeaderView view, int sectionIndex, List items);

    /** Splits the source's items into sections; keeps the old rows while the source is pending. */
    final void rebuild() {
        List items;
        try {
            items = source.get();
        } catch (LoadException pending) {
            return;
        }
        built = true;
        rows.clear();
        rowSections.clear();
        List<Object> section = null;
        int sectionIndex = 0;
        for (Object item : items) {
            int index = getSectionIndex(item);
            if (section == null || index != sectionIndex) {
                section = new ArrayList<Object>();
                sectionIndex = index;
                rows.add(section);
                rowSections.add(Integer.valueOf(index));
            }
            section.add(item);
            rows.add(item);
            rowSections.add(Integer.valueOf(index));
        }
        notifyDataSetChanged();
    }

    private boolean isHeader(int position) {
        return position == 0 || !rowSections.get(position).equals(rowSections.get(position - 1));
    }

    @Override
    public int getCount() {
        if (!built) {
            rebuild();
        }
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isHeader(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isHeader(position)) {
            return super.getView(position, convertView, parent);
        }
        ListHeaderView header = getHeaderView(convertView instanceof ListHeaderView ? (ListHeaderView) convertView : null);
        bindHeaderView(header, rowSections.get(position).intValue(), (List) rows.get(position));
        return header;
    }
}
