package com.app.ui.activities;

import com.calvilio.request.ChannelDetails;
import com.calvilio.request.UriRef;
import com.calvilio.livelist.DerivedList;

import java.util.ArrayList;
import java.util.List;

/**
 * Derived list for the channel picker that keeps only channels the user owns.
 */
final class ChannelPickerLoader extends DerivedList<ChannelDetails> {
	ChannelPickerLoader(final ChannelPickerActivity channelPickerActivity) {
		this.activity = channelPickerActivity;
	}

	@Override
	protected List<ChannelDetails> compute() {
		final ArrayList<ChannelDetails> channels = new ArrayList<>();
		// Each URI is resolved through channelsModel, and the original list order is kept; an
		// empty source gives an empty list.
		for (final UriRef channelUri : (List<UriRef>) (List) activity.channelList.getItems()) {
			final ChannelDetails channel = activity.channelsModel.getChannel(channelUri.uri);
			if (channel.isOwner) {
				channels.add(channel);
			}
		}

		return channels;
	}

	final ChannelPickerActivity activity;
}
