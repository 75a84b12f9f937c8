/*
 * Row tag that pairs the cached views with the bound item, which is null while nothing is shown.
 */
package com.app.ui.activities;

public final class ReportsItemTag {
	final ChannelReportsActivity activity;

	public ReportsItemTag(final ChannelReportsActivity activity) {
		this.activity = activity;
	}
	
	ChannelReportsViewHolder holder;
	ReportItemData item;
}
