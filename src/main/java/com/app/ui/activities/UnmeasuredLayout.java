/*
 * Takes whatever size its parent offers and gives exactly that box to its first child at layout
 * time. onMeasure ignores the children and only adopts the spec sizes. onLayout then measures and
 * places child zero so it fills the bounds.
 */
package com.app.ui.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Optional;

/**
 * A layout which essentially defers all measurement of its children to its parent
 */
public class UnmeasuredLayout extends ViewGroup {
    public UnmeasuredLayout(Context context) {
        this(context, null);
    }

    public UnmeasuredLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnmeasuredLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private Optional<View> getView() {
        return getChildCount() > 0 ? Optional.of(getChildAt(0)) : Optional.<View> absent();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are used whatever their mode, so AT_MOST and UNSPECIFIED are treated like
        // EXACTLY.
        this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int h = b - t;
        final int w = r - l;
        Optional<View> view = getView();
        if (view.isPresent()) {
            View v = view.get();
            // For bounds 0, 100, 720, 1380 the child is measured at exactly 720 by 1280 and placed
            // at the layout's top-left; any further children are never measured or positioned.
            v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            v.layout(0, 0, w, h);
        }
    }
}
