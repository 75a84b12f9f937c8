package com.app.ui;

import android.view.View;

/**
 * A tap on the left option selects 0, on the right one 1.
 */
final class SegmentedControlClickListener implements View.OnClickListener {
    final SegmentedControl control;

    SegmentedControlClickListener(SegmentedControl control) {
        this.control = control;
    }

    @Override
    public final void onClick(View view) {
        if (view == control.leftOption) {
            control.selectOption(0);
        } else if (view == control.rightOption) {
            control.selectOption(1);
        }
    }
}
