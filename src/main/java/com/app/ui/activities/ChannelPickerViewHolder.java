/*
 * Caches the three views of one channel picker row, so binding does not search the layout again.
 */
package com.app.ui.activities;

import android.widget.TextView;

import com.app.ui.ObservingImageView;

final class ChannelPickerViewHolder {
	final ChannelPickerAdapter adapter;
	
	private ChannelPickerViewHolder(final ChannelPickerAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	ChannelPickerViewHolder(final ChannelPickerAdapter adapter, final byte marker) {
		this(adapter);
	}

	TextView titleView;
	TextView descriptionView;
	ObservingImageView avatarView;
}
