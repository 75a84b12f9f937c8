/*
 * Shows channel updates in a list. onCreateView wraps the shared channel-update source in an
 * UpdatesAdapter and a ChatsAdapter, then attaches click and long-click listeners that read this
 * fragment's fields. The list adapter is bound on resume, unbound on pause and released on detach.
 * setListener must be called before onCreateView for its listener to reach the UpdatesAdapter.
 */
package com.calvilio.ui.channels;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.AppLogger;
import com.app.R;
import com.app.observable.ItemSource;
import com.app.ui.ChatsAdapter;
import com.app.ui.activities.MainActivity;
import com.calvilio.ui.channelpost.UpdatesAdapter;
import com.app.util.ListItem;
import com.app.util.PendingNavigationTask;
import com.calvilio.util.image.BitmapUtils;

import java.util.List;

/**
 * UpdatesFragment UI for the Updates Tab.
 *
 */
public class UpdatesFragment3 extends BaseFragment {

	private ListView updatesList;
	/**
	 * Taken once per fragment instance from the static channel-update getter.
	 */
	private final ItemSource<List<ListItem>> items = UpdatesFragment4.getChannelUpdates();
	UpdatesAdapter dataAdapter;
	private ChatsAdapter listAdapter;
	PendingNavigationTask actionMenu;
	/**
	 * Set by the long-click listener just before it starts actionMenu.
	 */
	ListItem selectedItem = null;
	private BitmapUtils listener;
	Context context; 
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_updates_list, container, false);
		
		context = inflater.getContext();
		
		// Set Up UI callbacks
		MainActivity activity = (MainActivity) getActivity();
		// The listener is read only here, so it is null unless setListener ran first.
		dataAdapter = new UpdatesAdapter(items, context, getActivity(), listener, activity.getWindowFocus());

		// Set Up UI elements
		updatesList = (ListView) view.findViewById(R.id.updates_list);
		listAdapter = new ChatsAdapter(inflater.getContext(), dataAdapter);
		updatesList.setAdapter(listAdapter);

		updatesList.setOnItemClickListener(new UpdatesItemClickListener2(this));
		updatesList.setOnItemLongClickListener(new UpdatesItemLongClickListener2(this));

		return view;
	}

	@Override
	public void onResume() {
		if (getView() != null) {
			super.onResume();
			AppLogger.logLifecycleEvent("onResume", UpdatesFragment3.class);
			if (listAdapter != null) {
				// listAdapter is null after releaseViews, so there is nothing to rebind.
				listAdapter.bindAll();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		AppLogger.logLifecycleEvent("onPause", UpdatesFragment3.class);
		if (listAdapter != null) {
			listAdapter.unbindAll();
		}
	}

	public final void releaseViews() {

		// Does nothing before onCreateView. The order is unbind, release, clear view caches, then
		// detach from the list. Nulling both adapters makes onResume, onPause and refresh skip
		// them afterwards.
		if (updatesList != null) {
			if (listAdapter != null) {
				listAdapter.unbindAll();
				listAdapter.release();
			}
			listAdapter = null;
			if (dataAdapter != null) {
				dataAdapter.clearViewCaches();
			}
			dataAdapter = null;
			updatesList.setAdapter(null);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDetach() {
		AppLogger.logLifecycleEvent("onDetach", UpdatesFragment3.class);
		releaseViews();
		super.onDetach();
	}

	@Override
	public final void refresh() {
		// Scrolls to the top only when the list has at least one update.
		if (updatesList != null && dataAdapter != null && dataAdapter.getCount() > 0) {
			updatesList.smoothScrollToPosition(0);
		}
	}

	public final void setListener(final BitmapUtils listener) {
		this.listener = listener;
	}
}
