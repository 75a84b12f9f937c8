/*
 * Handles a long press on a section header, unless the main activity's overlay is showing. It logs
 * the gesture, stores the header id in the fragment's pendingId and starts the fragment's
 * lifecycleObserver task.
 */
package com.calvilio.ui.channels;

import android.view.View;
import android.widget.AdapterView;

import com.app.AppLogger;
import com.app.ui.activities.MainActivity;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

/**
 * A Listener to handle long clicks on headers.
 *
 */
final class HeaderLongClickListener implements StickyGridHeadersGridView.OnHeaderLongClickListener {

	/**
	 * Constructs a new HeaderLongClickListener object.
	 */
	HeaderLongClickListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onHeaderLongClick(AdapterView<?> parent, View view, long id) {

		MainActivity activity_ = (MainActivity) fragment.getActivity();
		// A null activity also passes this check, so the id is recorded even when the fragment has
		// no activity.
		if (activity_ == null || !activity_.getOverlay().isShowing()) {
			AppLogger.logGestureEvent("onHeaderLongClick", ContactsFragment.class);
			fragment.pendingId = id;
			fragment.lifecycleObserver.start();
		}
		// The press is consumed even when the overlay blocks it.
		return true;
	}
	
	final ContactsFragment fragment;
}
