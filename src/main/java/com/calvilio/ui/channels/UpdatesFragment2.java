/*
 * Shows the recent updates list and ties it to the fragment lifecycle. onCreateView builds an
 * UpdatesAdapter over itemsLoader, wraps it in a ChatsAdapter for the ListView, and wires the
 * scroll, click and long-click handlers. onResume and onPause resume and pause the list adapter
 * and time the tab. On destroy, persistUpdates turns the post ids that the adapter collected per
 * channel into mark-as-read requests for the data store. On detach, releaseViews drops both
 * adapters. The package-visible fields are read and set by the listeners.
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
import com.app.observable.ItemSource;
import com.calvilio.request.ChannelMarkPostsAsReadRequest;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
import com.app.ui.ChatsAdapter;
import com.app.ui.activities.MainActivity;
import com.calvilio.ui.channelpost.UpdatesAdapter;
import com.app.util.ListItem;
import com.app.util.PendingNavigationTask;
import com.app.util.ServiceStatus;
import com.calvilio.util.image.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpdatesFragment2
extends BaseFragment {
	Context context;
	Activity activity;
	UpdatesAdapter dataSource;
	PendingNavigationTask contextMenu;
	ListItem selectedItem;
	private ChatsAdapter listAdapter;
	private ListView listView;
	private BitmapUtils callback;
	private final AppComponents settings = Alaska.getSessionStore();
	/**
	 * Obtained once, when the fragment instance is created, before any view exists.
	 */
	private final ItemSource<List<ListItem>> itemsLoader = UpdatesFragment4.getDisabledUpdates();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_updates_list, container, false);
		this.context = inflater.getContext();
		MainActivity activity = (MainActivity)this.getActivity();
		// callback is read here, so setCallback must be called before the view is created or the
		// adapter gets null.
		this.dataSource = new UpdatesAdapter(this.itemsLoader, this.context, this.getActivity(), this.callback, activity.getWindowFocus());
		this.activity = this.getActivity();
		this.listView = (ListView)root.findViewById(R.id.updates_list);
		this.listAdapter = new ChatsAdapter(inflater.getContext(), this.dataSource);
		// Rows show no divider while the service status is disabled.
		if (Alaska.getModel().getStatus() == ServiceStatus.STATUS_DISABLED) {
			this.listView.setDivider(null);
		}
		this.listView.setAdapter(this.listAdapter);
		this.listView.setOnScrollListener(this.dataSource.getScrollListener());
		this.listView.setOnItemClickListener(new UpdatesItemClickListener(this));
		this.listView.setOnItemLongClickListener(new UpdatesItemLongClickListener(this));
		return root;
	}

	@Override
	public void onResume() {
		// With no view, the hasNewUpdate reset, the adapter resume and the timer are all skipped.
		if (this.getView() == null) {
			return;
		}
		// Clears the new-update flag each time the tab resumes with a view.
		this.settings.dataStore.setSetting("hasNewUpdate", Boolean.valueOf(false));
		super.onResume();
		if (this.listAdapter != null) {
			this.listAdapter.resume();
		}
		// Paired with stopTimer in onPause on the same property.
		Alaska.getLifecycle().startTimer(EventProperty.TimeInRecentUpdatesTab);
	}

	@Override
	public void onPause() {
		AppLogger.logLifecycleEvent("onPause", UpdatesFragment2.class);
		if (this.listAdapter != null) {
			this.listAdapter.pause();
		}
		Alaska.getLifecycle().stopTimer(EventProperty.TimeInRecentUpdatesTab);
		super.onPause();
	}

	/**
	 * For each channel with a non-null id list, builds a ChannelMarkPostsAsReadRequest and passes
	 * it to the data store's deleteRequest. It then resets the collected ids, so a repeated call
	 * sends nothing for them again. With a null dataSource, as after releaseViews, it does
	 * nothing.
	 */
	public final void persistUpdates() {
		if (this.dataSource != null) {
			HashMap<String, ArrayList<String>> postsByChannel = this.dataSource.getPostIdsByChannel();
			if (postsByChannel.size() > 0) {
				for (String channelUri : postsByChannel.keySet()) {
					ArrayList<String> postIds = postsByChannel.get(channelUri);
					if (postIds != null) {
						ChannelMarkPostsAsReadRequest lastSeenRequest = InvitationsLoader.createChannelMarkPostsAsRead(channelUri, postIds);
						((ChatDataService)this.settings.dataStore).deleteRequest(lastSeenRequest);
					}
				}
			}
			this.dataSource.resetPostIdsByChannel();
		}
	}

	@Override
	public void onDestroy() {
		AppLogger.logLifecycleEvent("onDestroy", UpdatesFragment2.class);
		super.onDestroy();
		// Fragments are destroyed before they are detached, so this runs while releaseViews has
		// not yet nulled dataSource.
		this.persistUpdates();
	}

	/**
	 * Acts only when a list view exists. It pauses and then releases the list adapter, clears the
	 * updates adapter's view caches, nulls both, and removes the adapter from the ListView. A
	 * second call finds both adapters null and only resets the ListView's adapter.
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

	@Override
	public void onDetach() {
		AppLogger.logLifecycleEvent("onDetach", UpdatesFragment2.class);
		this.releaseViews();
		super.onDetach();
	}

	@Override
	public final void refresh() {
		// Scrolls to the top only when the list has items.
		if (this.listView != null && this.dataSource != null && this.dataSource.getCount() > 0) {
			this.listView.smoothScrollToPosition(0);
		}
	}

	public final void setCallback(BitmapUtils callback) {
		this.callback = callback;
	}

}
