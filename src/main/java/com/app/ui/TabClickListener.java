package com.app.ui;

/**
 * Told the index of the SmsActionBarView tab tapped: 0 back, 1 send.
 */
public interface TabClickListener {
    void onTabClick(int index);
}
