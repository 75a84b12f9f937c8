/*
 * Orders channel details by display name with String.compareTo, which is case sensitive; the
 * section loader sorts both grid sections with it.
 */
package com.calvilio.ui.channels;

import com.calvilio.request.ChannelDetails;

import java.util.Comparator;

final class ChannelNameComparator implements Comparator<ChannelDetails> {
    @Override
    public int compare(ChannelDetails a, ChannelDetails b) {
      return a.displayName.compareTo(b.displayName);
    }
	final MyChannelsFragment fragment;

	ChannelNameComparator(MyChannelsFragment myChannelsFragment) {
		this.fragment = myChannelsFragment;
	}
  }
