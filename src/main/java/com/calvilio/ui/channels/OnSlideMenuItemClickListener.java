/*
 * Callback that receives a tapped slide-menu item and its header-adjusted index among the
 * adapter's items.
 */
package com.calvilio.ui.channels;

import com.app.ui.slidingmenu.SlidingMenuItem;

public interface OnSlideMenuItemClickListener {

    void onItemClick(SlidingMenuItem item, int position);
}
