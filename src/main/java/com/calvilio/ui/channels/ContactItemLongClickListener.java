/*
 * Handles long presses in the updates list according to item type. Sponsored posts open an ad menu
 * for the activity, and channel promotions are left unhandled. Any other item becomes the
 * fragment's selectedUpdate and starts a PendingNavigationTask for it.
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

/**
 * A Listener to handle long presses on list items.
 *
 */
final class ContactItemLongClickListener implements AdapterView.OnItemLongClickListener {

	/**
	 * Constructs a new ContactItemLongClickListener object.
	 */
	ContactItemLongClickListener(UpdatesFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		
		ListItem item = (ListItem) fragment.dataSource.getItem(position);
		if (item.type == ItemType.SPONSOREDPOST) {
			Offer ad = (Offer) item.payload;
			MainActivity activity = (MainActivity) fragment.activity;
			AdHelper.buildAdMenu(ad, activity);
		} else if (item.type == ItemType.CHANNELPROMOTIONALL) {
			// Returning false reports the long press as not consumed, so the framework may still
			// treat the touch as a normal click.
			return false;
		} else {
			// Only one task runs at a time. A long press while the current task is running is
			// ignored, yet still consumed by the return below.
			if (fragment.updatesManager == null || !fragment.updatesManager.running) {
				fragment.selectedUpdate = item;

				fragment.updatesManager = new PendingNavigationTask(fragment.context, (MainActivity) fragment.activity, fragment, fragment.selectedUpdate);
				fragment.updatesManager.start();
			}
		}
		return true;
	}
	
	final UpdatesFragment fragment;
}
