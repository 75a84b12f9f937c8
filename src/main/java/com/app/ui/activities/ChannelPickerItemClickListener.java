/*
 * Returns the tapped channel's URI to the caller under the "picked channel" extra, with result
 * code 1, and then closes the picker.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calvilio.request.ChannelDetails;

final class ChannelPickerItemClickListener implements AdapterView.OnItemClickListener {
	ChannelPickerItemClickListener(final ChannelPickerActivity channelPickerActivity) {
		activity = channelPickerActivity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// The launching intent is reused as the result intent, so its existing extras go back
		// along with the new one.
		final Intent intent = activity.getIntent();
		intent.putExtra("picked channel", ((ChannelDetails) activity.adapter.getItem(position)).uri);
		activity.setResult(1, intent);
		activity.finish();
	}

	final ChannelPickerActivity activity;
}
