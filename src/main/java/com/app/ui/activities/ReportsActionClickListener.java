/*
 * Asks for confirmation before deleting one flagged entry. A blank commentId marks a post, so the
 * post delete is used. Otherwise the comment delete is used with both ids. The channel uri comes
 * from the activity.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.util.ChannelUtils;
import com.app.util.StringUtils;

final class ReportsActionClickListener implements View.OnClickListener {
	final ChannelReportsActivity activity;
	final ReportItemData item;
	
	ReportsActionClickListener(ChannelReportsActivity activity, final ReportItemData item) {
		this.activity = activity;
		this.item = item;
	} 
	
	@Override
	public final void onClick(final View view) {
		if (StringUtils.isBlank(this.item.commentId)) {
			ChannelUtils.confirmDeletePost(this.activity.getChannelUri(), this.item.itemId, this.activity);
		} else {
			ChannelUtils.confirmDeleteComment(this.activity.getChannelUri(), this.item.itemId, this.item.commentId, this.activity);
		}
	}
}
