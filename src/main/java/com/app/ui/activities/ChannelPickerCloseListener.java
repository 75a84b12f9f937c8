/*
 * Closes the channel picker by finishing its activity, whichever view was clicked.
 */
package com.app.ui.activities;

import android.view.View;

final class ChannelPickerCloseListener implements View.OnClickListener {
	final ChannelPickerActivity activity;
	
	ChannelPickerCloseListener(ChannelPickerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		this.activity.finish();
	}
}
