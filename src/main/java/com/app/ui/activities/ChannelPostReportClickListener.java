package com.app.ui.activities;

import android.view.View;

import com.app.R;

/**
 * A click listener to report channel posts.
 */
final class ChannelPostReportClickListener implements View.OnClickListener {

	/** The activity that contains the slide menu. */
	final ViewChannelPostActivity activity;
	
	/**
	 * Constructor that is used to create the report
	 * click listener.
	 * 
	 * @param activity contains the slide menu.
	 */
	ChannelPostReportClickListener(final ViewChannelPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		
		// A post already reported gets the remove-report action instead, so one button toggles the
		// report state. deleteMenuItem must be set before a click.
		if (this.activity.post.reported) {
			this.activity.onMenuItemSelected(R.id.slide_menu_item_channels_remove_report_post);
		} else {
			this.activity.onMenuItemSelected(R.id.slide_menu_item_channels_report_post);
		}
	}
}
