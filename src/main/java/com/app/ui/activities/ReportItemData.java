/*
 * Identifies one flagged entry: a post when commentId is blank, otherwise a comment on post
 * itemId. ReportsAdapter caches a built avatar layout in imageLayout, which starts null.
 */
package com.app.ui.activities;

import com.app.util.AvatarUtils;

final class ReportItemData {
	final ChannelReportsActivity activity;
	
	public ReportItemData(final ChannelReportsActivity activity, final String itemId, final String commentId) {
		this.activity = activity;
		this.itemId = itemId;
		this.commentId = commentId;
		this.imageLayout = null;
	}
	
	public String itemId;
	public String commentId;
	public AvatarUtils imageLayout;
}
