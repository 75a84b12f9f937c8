/*
 * Rebuilds the grid's two sections from the fragment's local channel list each time it is
 * computed. Each channel reference is resolved through the data store. Only channels whose
 * triState is YES are placed, owned ones in the section keyed 0 and the rest in the section keyed
 * 1. Both sections are then sorted by display name.
 */
package com.calvilio.ui.channels;

import com.calvilio.request.ChannelDetails;
import com.calvilio.request.UriRef;
import com.calvilio.livelist.ComputedList;
import com.app.ui.Section;
import com.app.util.TriState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class ChannelSectionLoader extends ComputedList<Section<ChannelDetails, Long>> {
	final MyChannelsFragment fragment;

	ChannelSectionLoader(MyChannelsFragment myChannelsFragment) {
		this.fragment = myChannelsFragment;
	}

	@Override
	public boolean shouldCache() {
		return false;
	}

	@Override
	protected List<Section<ChannelDetails, Long>> compute() {
		Section<ChannelDetails, Long> owned = new Section<ChannelDetails, Long>(
				Long.valueOf(0L));
		Section<ChannelDetails, Long> joined = new Section<ChannelDetails, Long>(
				Long.valueOf(1L));
		List<Section<ChannelDetails, Long>> sections = new ArrayList<Section<ChannelDetails, Long>>();
		// The order in which sections are added sets their display order, owned before joined,
		// matching the fragment's section ids 0 and 1.
		sections.add(owned);
		sections.add(joined);
		Iterator<UriRef> it = fragment.channelList.getItems().iterator();
		while (it.hasNext()) {
			UriRef channelRef = (UriRef) it.next();
			ChannelDetails channel = fragment.controller.dataStore
					.getChannel(channelRef.uri);
			if (channel.triState == TriState.YES) {
				if (channel.isOwner) {
					owned.items.add(channel);
				} else {
					joined.items.add(channel);
				}
			}
		}
		Collections.sort(joined.items, fragment.nameComparator);
		Collections.sort(owned.items, fragment.nameComparator);
		return sections;
	}
}
