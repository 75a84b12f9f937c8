/*
 * Ties slide menu clicks to one flagged entry. Each click passes the menu item's own index and the
 * stored ReportItemData to handleMenuAction; the position argument is unused.
 */
package com.app.ui.activities;

import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.app.ui.slidingmenu.SlidingMenuItem;

final class ReportsMenuListener implements OnSlideMenuItemClickListener {
	final ChannelReportsActivity activity;
	final ReportItemData item;
	
	ReportsMenuListener(ChannelReportsActivity activity, final ReportItemData item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onItemClick(final SlidingMenuItem item, final int index) {
		this.activity.handleMenuAction(item.index, this.item);
	}
}
