package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

/**
 * The sticky-header grid of the sectioned screens. Its item listeners get the grid's own position,
 * the one that getItemAtPosition, getAdapter().getItem and setItemChecked take; the library would
 * hand them the position inside the sections adapter instead.
 */
public class SectionedGridView extends StickyGridHeadersGridView {
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public SectionedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionedGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        super.setOnItemClickListener(listener);
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
        super.setOnItemLongClickListener(listener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        itemClickListener.onItemClick(parent, view, position, id);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return itemLongClickListener.onItemLongClick(parent, view, position, id);
    }
}
