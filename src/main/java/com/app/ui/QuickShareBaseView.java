/*
 * Base CustomView for quick share panels; its onShown and onHidden hooks do nothing here and exist
 * for subclasses to override.
 */
package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base view for quick share panels.
 */
public class QuickShareBaseView extends CustomView {
    public QuickShareBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public QuickShareBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickShareBaseView(Context context) {
        super(context);
    }

    /**
     * Empty, so an override that calls super gets no extra behaviour from this class.
     */
    public void onShown() {
    }

    public void onHidden() {
    }
}
