/*
 * Keeps every ScrollView behaviour apart from the top fading edge; the constructors only pass
 * their arguments to the matching superclass ones.
 */
package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scrollview which only fades edges on the bottom (not top)
 */
public class BottomEdgeFadingScrollView extends ScrollView {

    public BottomEdgeFadingScrollView(final Context context) {
        super(context);
    }

    public BottomEdgeFadingScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomEdgeFadingScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        // Zero strength means the top fade is never drawn, whatever the scroll position.
        return 0.0F;
    }
}
