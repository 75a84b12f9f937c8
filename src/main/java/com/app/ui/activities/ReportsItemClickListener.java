/*
 * Opens the post behind a tapped flagged row; for a comment, the post holding it is opened. A null
 * item or blank post id, as on unbound or hidden rows, shows a short empty-item toast instead.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.Toast;

import com.app.R;
import com.app.util.ActivityUtils;
import com.app.util.ChannelUtils;
import com.app.util.StringUtils;

final class ReportsItemClickListener implements View.OnClickListener {
	final ChannelReportsActivity activity;
	
	ReportsItemClickListener(ChannelReportsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		final ReportsItemTag tag = (ReportsItemTag) view.getTag();
		final ReportItemData item = tag.item;
		if (item == null || StringUtils.isBlank(item.itemId)) {
			ActivityUtils.showToast(this.activity, this.activity.getString(R.string.channel_report_item_empty), Toast.LENGTH_SHORT);
		} else {
			ChannelUtils.viewPost(this.activity, tag.item.itemId, this.activity.getChannelUri(), false);
		}
	}
}
