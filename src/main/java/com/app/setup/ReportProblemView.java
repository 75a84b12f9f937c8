/*
 * Custom view that hides itself on creation: every constructor ends in the three-argument one,
 * which sets visibility to GONE, so the view takes no layout space until code makes it visible.
 */
package com.app.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.app.ui.CustomView;

public class ReportProblemView extends CustomView {

    public ReportProblemView(Context context) {
        this(context, null);
    }

    public ReportProblemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportProblemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVisibility(View.GONE);             
    }
}
