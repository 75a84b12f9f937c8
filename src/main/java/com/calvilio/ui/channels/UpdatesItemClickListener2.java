/*
 * Opens the target of a tapped update. The item's payload is taken as a ProfileUpdate and passed,
 * together with the fragment's activity and context, to UpdateUtils.openUpdateTarget.
 */
package com.calvilio.ui.channels;

import android.view.View;
import android.widget.AdapterView;

import com.calvilio.request.ProfileUpdate;
import com.app.util.ListItem;
import com.app.util.UpdateUtils;

/**
 * A Listener to handle clicks on list items.
 *
 */
final class UpdatesItemClickListener2 implements AdapterView.OnItemClickListener {

	/**
	 * Constructs a new UpdatesItemClickListener2 object.
	 */
	UpdatesItemClickListener2 (UpdatesFragment3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		ListItem item = (ListItem) fragment.dataAdapter.getItem(position);
		// Each tapped item's payload must be a ProfileUpdate. Any other payload throws
		// ClassCastException.
		ProfileUpdate update = (ProfileUpdate) item.payload;
		UpdateUtils.openUpdateTarget(update, fragment.getActivity(), fragment.context);
	}

	final UpdatesFragment3 fragment;
}
