/*
 * Routes a tap on an updates row by the item type, taking the item from the host fragment's
 * dataSource at the tapped position. Contact, channel and sponsored rows pass their payload to
 * UpdateUtils. A group row becomes the host's selectedChannel, and then the host's
 * adapterReadyListener is started. A CHANNELPROMOTIONALL row switches the main activity to the
 * slide_menu_item_main_discover_channels tab and section, and other types do nothing.
 */
package com.calvilio.ui.channels;

import android.view.View;
import android.widget.AdapterView;

import com.app.R;
import com.calvilio.group.GroupUpdate;
import com.calvilio.request.ProfileUpdate;
import com.calvilio.request.RecentChannelPosts;
import com.belralio.sponsor.Offer;
import com.app.ui.activities.MainActivity;
import com.app.util.ListItem;
import com.app.util.UpdateUtils;

final class ListItemClickListener  implements AdapterView.OnItemClickListener {
	final UpdatesFragment host;

	ListItemClickListener(UpdatesFragment host) {
		this.host = host;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListItem item = (ListItem) this.host.dataSource.getItem(position);
		switch (item.type) {
		case CONTACT: {
			ProfileUpdate profileUpdate = (ProfileUpdate) item.payload;
			UpdateUtils.openUpdateTarget(profileUpdate, this.host.activity, this.host.context);
			break;
		}
		case GROUP: {
			GroupUpdate payload = (GroupUpdate) item.payload;
			String title = item.title;
			// The new ListItem is stored on the host before start() is called.
			this.host.selectedChannel = new ListItem(payload, title);
			this.host.adapterReadyListener.start();
			break;
		}
		case CHANNEL: {
			RecentChannelPosts payload = (RecentChannelPosts) item.payload;
			UpdateUtils.openChannelUpdate(payload, this.host.activity);
			break;
		}
		case SPONSOREDPOST: {
			UpdateUtils.openSponsoredAd((Offer) item.payload, this.host.activity, this.host.context);
			break;
		}
		// Assumes the host's activity is a MainActivity; the tab and the section are selected with
		// the same menu id.
		case CHANNELPROMOTIONALL: {
			((MainActivity) this.host.activity).selectTab(R.id.slide_menu_item_main_discover_channels);
			((MainActivity) this.host.activity).showSection(R.id.slide_menu_item_main_discover_channels);
			break;
		}
		}
	}
}
