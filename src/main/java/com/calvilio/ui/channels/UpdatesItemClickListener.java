/*
 * Handles taps on UpdatesFragment2's list by the tapped item's type. Channel and sponsored items
 * open through UpdateUtils with getActivity(). A channel promotion switches the MainActivity held
 * in the fragment's activity field to the slide_menu_item_main_discover_channels tab and section.
 * Other types do nothing.
 */
package com.calvilio.ui.channels;

import android.view.View;
import android.widget.AdapterView;

import com.app.R;
import com.calvilio.request.RecentChannelPosts;
import com.belralio.sponsor.Offer;
import com.app.ui.activities.MainActivity;
import com.app.util.ListItem;
import com.app.util.UpdateUtils;

final class UpdatesItemClickListener implements AdapterView.OnItemClickListener {
	final UpdatesFragment2 fragment;

	UpdatesItemClickListener(UpdatesFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the fragment's dataSource directly.
		ListItem item = (ListItem) this.fragment.dataSource.getItem(position);
		switch (item.type) {
		case CHANNEL: {
			RecentChannelPosts payload = (RecentChannelPosts) item.payload;
			UpdateUtils.openChannelUpdate(payload, this.fragment.getActivity());
			break;
		}
		case SPONSOREDPOST: {
			UpdateUtils.openSponsoredAd((Offer) item.payload, this.fragment.getActivity(), this.fragment.context);
			break;
		}
		case CHANNELPROMOTION: {
			((MainActivity) this.fragment.activity).selectTab(R.id.slide_menu_item_main_discover_channels);
			((MainActivity) this.fragment.activity).showSection(R.id.slide_menu_item_main_discover_channels);
			break;
		}
		}
	}
}
