package com.app.ui.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.b.a.l;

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

    private l<View> getView() {
        return getChildCount() > 0 ? l.b(getChildAt(0)) : l.<View> d();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Fills whatever size the parent offers, whatever the spec mode.
        this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int h = b - t;
        final int w = r - l;
        com.google.b.a.l<View> view = getView();
        if (view.a()) {
            View v = view.b();
            // The child is measured here in onLayout rather than in onMeasure, at exactly the
            // laid-out size. Only the first child is measured and placed.
            v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            v.layout(0, 0, w, h);
        }
    }
}
