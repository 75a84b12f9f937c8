package com.app.ui;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one tab of a MainTabBarView.
 */
final class TabHolder {
    final MainTabBarView tabBar;
    RelativeLayout tabView;
    TextView label;
    ImageView icon;
    ImageView badge;

    TabHolder(MainTabBarView tabBar, byte unused) {
        this.tabBar = tabBar;
    }
}
