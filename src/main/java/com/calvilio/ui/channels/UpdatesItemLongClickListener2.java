/*
 * On a long press, stores the pressed item as the fragment's selectedItem and starts a
 * PendingNavigationTask for it, unless the previous task is still running.
 */
package com.calvilio.ui.channels;

import android.view.View;
import android.widget.AdapterView;

import com.app.ui.activities.MainActivity;
import com.app.util.ListItem;
import com.app.util.PendingNavigationTask;

/**
 * A Listener to handle long clicks on list items.
 *
 */
final class UpdatesItemLongClickListener2 implements AdapterView.OnItemLongClickListener {

	/**
	 * Constructs a new UpdatesItemLongClickListener2 object.
	 */
	UpdatesItemLongClickListener2(UpdatesFragment3 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Long presses during a running task are ignored. They are still consumed because true is
		// returned.
		if (fragment.actionMenu == null || !fragment.actionMenu.running) {
			fragment.selectedItem = (ListItem) fragment.dataAdapter.getItem(position);

			fragment.actionMenu = new PendingNavigationTask(fragment.context, (MainActivity) fragment.getActivity(), fragment, fragment.selectedItem);
			fragment.actionMenu.start();
		}
		return true;
	}
	
	final UpdatesFragment3 fragment;
}
