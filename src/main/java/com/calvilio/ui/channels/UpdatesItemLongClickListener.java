/*
 * Handles long presses on UpdatesFragment2's list. A sponsored item opens the AdHelper menu for
 * its offer. A channel promotion returns false, so the press is not consumed. Any other item
 * becomes the fragment's selectedItem and starts a new PendingNavigationTask stored as
 * contextMenu.
 */
package com.calvilio.ui.channels;

import android.view.View;
import android.widget.AdapterView;

import com.belralio.sponsor.AdHelper;
import com.belralio.sponsor.Offer;
import com.app.ui.activities.MainActivity;
import com.app.util.ItemType;
import com.app.util.ListItem;
import com.app.util.PendingNavigationTask;

final class UpdatesItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final UpdatesFragment2 fragment;

	UpdatesItemLongClickListener(UpdatesFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		ListItem item = (ListItem) fragment.dataSource.getItem(position);
		if (item.type == ItemType.SPONSOREDPOST) {
			AdHelper.buildAdMenu((Offer) item.payload, (MainActivity) this.fragment.getActivity());
		}
		else {
			MainActivity activity;
			if (item.type == ItemType.CHANNELPROMOTION) {
				return false;
			}
			// While the current task is running, no new one starts, but the press is still
			// reported as consumed.
			if (fragment.contextMenu == null || !fragment.contextMenu.running) {
				fragment.selectedItem = item;
				activity = (MainActivity) fragment.getActivity();
				fragment.contextMenu = new PendingNavigationTask(fragment.context, activity, fragment, fragment.selectedItem);
				fragment.contextMenu.start();
			}
		}
		// true marks the long press as consumed.
		return true;
	}
}
