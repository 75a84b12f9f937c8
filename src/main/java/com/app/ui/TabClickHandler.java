package com.app.ui;

import android.view.View;

import com.app.AppLogger;

/**
 * Marks the tapped tab of an SmsActionBarView active and tells its listener.
 */
final class TabClickHandler implements View.OnClickListener {
    final SmsActionBarView bar;

    TabClickHandler(SmsActionBarView bar) {
        this.bar = bar;
    }

    @Override
    public final void onClick(View view) {
        int index = view == bar.sendTab ? 1 : 0;
        AppLogger.logGestureEvent("Tab Clicked. index: " + index, SmsActionBarView.class);
        bar.selectTab(index);
        if (bar.tabListener != null) {
            bar.tabListener.onTabClick(index);
        }
    }
}
