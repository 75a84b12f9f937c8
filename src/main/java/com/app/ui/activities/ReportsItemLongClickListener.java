/*
 * On long press, logs the gesture and then either shows the empty-item toast or handles the row.
 * It highlights the row and replaces the activity's ChannelReportsLoadTask with one for this item
 * that fills the secondary menu fragment. It then opens the slide menu.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.app.R;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.app.util.ActivityUtils;
import com.app.util.StringUtils;
import com.app.AppLogger;

final class ReportsItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ChannelReportsActivity activity;
	
	ReportsItemLongClickListener(ChannelReportsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		AppLogger.logGestureEvent("Flagged post long clicked", ChannelReportsActivity.class);

		final ReportsItemTag tag = (ReportsItemTag) view.getTag();
		final ReportItemData item = tag.item;
		
		if (item == null || StringUtils.isBlank(item.itemId)) {
			ActivityUtils.showToast(this.activity, this.activity.getString(R.string.channel_report_item_empty), Toast.LENGTH_SHORT);
		} else {
			this.activity.setHighlightedRow(view);
			SlideMenuFragment fragment = this.activity.getSecondaryFragment();
			// Any earlier task is cancelled before the field is overwritten by the new one.
			if (this.activity.reportItem != null) {
				this.activity.reportItem.cancel();
			}
			
			this.activity.reportItem = new ChannelReportsLoadTask(this.activity, fragment, item);
			this.activity.reportItem.start();
			this.activity.openSlideMenu();
		}
		
		// Returning true consumes the long click, for empty rows too.
		return true;
	}
}
