package com.app.ui.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.common.base.Optional;

/**
 * This view allows a list view to appear at the top of the space occupied by this view if there is enough space for
 * all child items.
 */
public class TopAlignedListLayout extends ViewGroup {
    private final int defaultRowHeight = -1;

    public TopAlignedListLayout(Context context) {
        this(context, null);
    }

    public TopAlignedListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopAlignedListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only the first child is used; any other children are never measured or placed.
     */
    private Optional<View> getView() {
        return getChildCount() > 0 ? Optional.of(getChildAt(0)) : Optional.<View> absent();
    }

    /**
     * If the first child is not a ListView, it gets no layout at all.
     */
    private Optional<ListView> getListView() {
        Optional<View> view = getView();
        if (view.isPresent()) {
            View v = view.get();
            if (v instanceof ListView) {
                return Optional.of((ListView) v);
            }
        }
        return Optional.absent();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the full size from both specs whatever their mode, so the child never affects this
        // view's size.
        this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int totalHeight = b - t;
        final int totalWidth = r - l;
        Optional<ListView> view = getListView();
        if (view.isPresent()) {
            final int minRowHeight = getMinRowHeight();
            ListView v = view.get();
            // In edit mode the list is neither measured nor placed.
            if (!isInEditMode()) {
                // The list height is estimated at 32 px per row and needs an adapter by this
                // point. For example, 10 rows give 320; in a 400 px view the list is measured
                // AT_MOST and sits at the top at its own height. Otherwise it fills the height
                // exactly.
                if (minRowHeight * v.getAdapter().getCount() < totalHeight) {
                    /*
                     * If can fit all child views on a small screen, set the measure spec for the list to size wrap
                     * content so we can align the list to the top in the layout phase.
                     */
                    v.measure(MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.AT_MOST));
                } else {
                    v.measure(MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY));
                }
                // Placed at the top-left, with the height clamped to the available height.
                v.layout(0, 0, r - l, Math.min(v.getMeasuredHeight(), b - t));
            }
        }
    }

    /**
     * A fixed 32 pixels, not scaled by screen density.
     */
    private int getMinRowHeight() {
        return 32;
    }
}
