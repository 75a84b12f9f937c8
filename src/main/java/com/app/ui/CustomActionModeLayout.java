package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.app.R;

/**
 * Bar shown in place of the action bar during a selection; its cancel button triggers the
 * actionListener, which must be set before the bar can be tapped.
 */
public class CustomActionModeLayout extends LinearLayout {

    ActionListener actionListener;

    public CustomActionModeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.action_mode_cancel).setOnClickListener(new CancelClickListener(this));
    }

    public final void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }
}
