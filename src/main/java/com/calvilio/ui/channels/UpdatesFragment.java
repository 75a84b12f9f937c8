/*
 * Shows the list of recent updates and gathers which posts were seen, so they can be marked as
 * read. onCreateView builds an UpdatesAdapter over the shared updates source and wraps it in a
 * ChatsAdapter for the ListView, with click handlers bound to this fragment. Resume clears the
 * new-update flag, sends clear requests and starts an analytics timer; pause pauses the adapter
 * and stops the timer. Post ids gathered by the adapter are sent as mark-as-read requests in
 * flushUpdates, which runs from onDestroy. onDetach then releases the list and its adapters.
 */
package com.calvilio.ui.channels;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.Alaska;
import com.app.AppComponents;
import com.app.AppLogger;
import com.app.R;
import com.app.analytics.EventProperty;
import com.calvilio.group.GroupClearSplatRequest;
import com.calvilio.group.GroupClearSplatUpdateRequest;
import com.calvilio.group.GroupClient;
import com.app.observable.BackgroundTask2;
import com.app.observable.Callback;
import com.app.observable.ItemSource;
import com.app.request.ChannelDataService;
import com.calvilio.request.ChannelMarkPostsAsReadRequest;
import com.calvilio.request.InvitationsLoader;
import com.app.ui.ChatsAdapter;
import com.app.ui.activities.MainActivity;
import com.calvilio.ui.channelpost.UpdatesAdapter;
import com.app.util.ListItem;
import com.app.util.PendingNavigationTask;
import com.calvilio.util.image.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpdatesFragment extends BaseFragment {

	private ChatsAdapter listAdapter;

	UpdatesAdapter dataSource;

	/**
	 * Created false in onCreateView, set true in onResume and false in onPause.
	 */
	private Callback<Boolean> visibleState;

	Context context;

	final AppComponents api = Alaska.getSessionStore();

	ListItem selectedChannel;

	ListItem selectedUpdate = null;

	PendingNavigationTask updatesManager;

	private ListView listView;

	private BitmapUtils filter;

	/**
	 * Set in onViewCreated; until then flushUpdates does nothing.
	 */
	private boolean viewCreated;

	Activity activity;

	private ItemSource<List<ListItem>> updatesResult;

	/*
	 * @see android.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Taken from UpdatesFragment4 on every view creation and passed to the new UpdatesAdapter.
		updatesResult = UpdatesFragment4.getAllUpdates();
		final View view = inflater.inflate(R.layout.fragment_updates_list, container, false);

		this.context = inflater.getContext();
		this.activity = this.getActivity();
		this.dataSource = new UpdatesAdapter(this.updatesResult, this.context, this.getActivity(), this.filter,
				((MainActivity) this.activity).getWindowFocus());
		this.visibleState = new Callback<Boolean>(false);
		this.listView = (ListView) view.findViewById(R.id.updates_list);
		this.listAdapter = new ChatsAdapter(inflater.getContext(), this.dataSource);
		this.listView.setAdapter(this.listAdapter);
		this.listView.setOnScrollListener(this.dataSource.getScrollListener());
		this.listView.setOnItemClickListener(new ListItemClickListener(this));
		this.listView.setOnItemLongClickListener(new ContactItemLongClickListener(this));

		return view;
	}

	/*
	 * @see
	 * android.app.Fragment#onViewCreated(android.view.View,
	 * android.os.Bundle)
	 */
	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.viewCreated = true;
	}

	/*
	 * @see android.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		// Every step below, including super.onResume, runs only when the fragment has a view.
		if (this.getView() != null) {
			AppLogger.logInfo("onResume", UpdatesFragment.class);
			// Clears the stored new-update flag, then sends clear requests for updates and for
			// events, lists, members and pictures.
			this.api.dataStore.setSetting("hasNewUpdate", false);
			((GroupClient) this.api.sessionStore).send(new GroupClearSplatUpdateRequest());
			((GroupClient) this.api.sessionStore).send(
					new GroupClearSplatRequest().includeEvents().includeLists().includeMembers().includePictures());
			super.onResume();
			if (this.listAdapter != null) {
				this.listAdapter.resume();
			}
			this.visibleState.set(true);
			Alaska.getLifecycle().startTimer(EventProperty.TimeInRecentUpdatesTab);
		}
	}

	/*
	 * @see android.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		AppLogger.logInfo("onPause", UpdatesFragment.class);
		if (this.listAdapter != null) {
			this.listAdapter.pause();
		}
		// onPause uses visibleState without a null check, so it assumes onCreateView has run.
		this.visibleState.set(false);
		Alaska.getLifecycle().stopTimer(EventProperty.TimeInRecentUpdatesTab);
		super.onPause();
	}

	// Sends a mark-as-read request per channel for the collected post ids, then clears them.
	public final void flushUpdates() {
		// For example, {a: [p1, p2], b: null} sends one request for channel a and skips b. The map
		// is then reset, and the reset also runs when the map is empty.
		if (viewCreated && this.dataSource != null) {
			final HashMap<String, ArrayList<String>> postIdsByChannel = this.dataSource.getPostIdsByChannel();
			if (postIdsByChannel.size() > 0) {
				for (final String channelUri : postIdsByChannel.keySet()) {
					final ArrayList<String> postIds = postIdsByChannel.get(channelUri);
					if (postIds != null) {
						final ChannelMarkPostsAsReadRequest request = InvitationsLoader.createChannelMarkPostsAsRead(channelUri, postIds);
						((ChannelDataService) this.api.dataStore).deleteRequest(request);
					}
				}
			}
			this.dataSource.resetPostIdsByChannel();
		}
	}

	/*
	 * @see android.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		AppLogger.logInfo("onDestroy", UpdatesFragment.class);
		super.onDestroy();
		// Flushing here still finds dataSource set, because the fragment lifecycle calls onDetach,
		// which releases it, after onDestroy.
		this.flushUpdates();
	}

	/**
	 * Pauses and releases the list adapter, clears the data source's view caches and detaches the
	 * ListView's adapter; it does nothing if no list view was created. Afterwards refresh and
	 * flushUpdates find dataSource null and do nothing.
	 */
	public final void releaseViews() {
		if (this.listView != null) {
			if (this.listAdapter != null) {
				this.listAdapter.pause();
				this.listAdapter.release();
			}
			this.listAdapter = null;
			if (this.dataSource != null) {
				this.dataSource.clearViewCaches();
			}
			this.dataSource = null;
			this.listView.setAdapter(null);
		}
	}

	/*
	 * @see android.app.Fragment#onDetach()
	 */
	@Override
	public void onDetach() {
		AppLogger.logInfo("onDetach", UpdatesFragment.class);
		this.releaseViews();
		super.onDetach();
	}

	/*
	 * @see com.calvilio.ui.channels.BaseFragment#refresh()
	 */
	@Override
	public final void refresh() {
		// Scrolls back to the top only when the list exists and holds at least one item.
		if (null != this.listView && null != this.dataSource && this.dataSource.getCount() > 0) {
			this.listView.smoothScrollToPosition(0);
		}
	}

	/**
	 * The filter is read only in onCreateView, so it reaches the adapter only if it is set before
	 * the view is created.
	 */
	public final void setFilter(final BitmapUtils filter) {
		this.filter = filter;
	}

	final BackgroundTask2 adapterReadyListener = new GroupUpdateOpener(this);

}
