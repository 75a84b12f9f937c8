/*
 * Lists the subscribers of the current channel and shows a message bar for the searching and error
 * states. onCreate gets the subscriber loader from the data service, resets it to start a load,
 * and then wires the list adapter, action bar and footer. showSearching and showError switch the
 * message bar between a progress state and an error state whose image retries. The refresher runs
 * from onResume to onPause.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.app.observable.AdapterContext;
import com.app.observable.BackgroundTask;
import com.app.observable.LoadException;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.SearchedChannelSubscriber;
import com.app.ui.ChannelActionBar;
import com.app.ui.FooterActionBar;
import com.app.ui.SelectionCallbacks;
import com.app.util.ChannelDetailsClickListener;

public class ChannelSubscribersActivity
	extends BaseChannelActivity
{
	ChannelSubscribersAdapter subscribersAdapter;
	AdapterContext<SearchedChannelSubscriber> subscribersLoader;
	private BackgroundTask refresher;
	private final SelectionCallbacks footerListener;
	private FooterActionBar footer;
	RelativeLayout messageBar;
	TextView messageText;
	ImageView messageImage;
	ProgressBar progressBar;

	public ChannelSubscribersActivity()
	{
		// Only the footer listener is built here; the loader, refresher and adapter are created in
		// onCreate.
		footerListener = new ChannelSubscribersCloseHandler(this);
	}

	/** Shows an error in the message bar; tapping the image retries. */
	static void showError(ChannelSubscribersActivity activity, String error)
	{
		activity.messageBar.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.GONE);
		activity.messageImage.setVisibility(View.VISIBLE);
		activity.messageText.setTextColor(activity.getResources().getColor(R.color.red));
		// The "NetworkFailure" code maps to a localized message; any other text is shown as is.
		if (error.compareTo("NetworkFailure") == 0)
			activity.messageText.setText(R.string.error_network_failure);
		else
			activity.messageText.setText(error);
		// The retry listener is attached again on each error.
		activity.messageImage.setOnClickListener(new ChannelSubscribersRetryClickListener(activity));
	}

	static void showSearching(ChannelSubscribersActivity activity)
	{
		activity.messageBar.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.messageImage.setVisibility(View.GONE);
		activity.messageText.setText(activity.getResources().getString(R.string.search_results_searching));
		activity.messageText.setTextColor(activity.getResources().getColor(R.color.black));
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_subscribers);
		messageBar = (RelativeLayout)findViewById(R.id.fetch_results_message_bar);
		progressBar = (ProgressBar)findViewById(R.id.fetch_results_progress_bar);
		messageImage = (ImageView)findViewById(R.id.fetch_results_message_image);
		messageText = (TextView)findViewById(R.id.fetch_results_message_text);
		// The loader depends on the channel uri, so it can only be fetched once the activity is
		// created.
		subscribersLoader = ((ChatDataService)Alaska.getUserProfileManager()).getSearchedChannelSubscribers(getChannelUri(), true);
		// Loading starts before the adapter is attached to the list.
		loadSubscribers();
		refresher = new ChannelSubscribersRefreshTask(this);
		subscribersAdapter = new ChannelSubscribersAdapter(this, subscribersLoader);
		ListView subscribersList = (ListView)findViewById(R.id.channel_subscribers_listview);
		subscribersList.setAdapter(subscribersAdapter);
		ActionBar actionBar = getActionBar();
		ChannelActionBar channelActionBar = new ChannelActionBar(getBaseContext(), actionBar, getChannelUri());
		addListener(channelActionBar);
		actionBar.getCustomView().setOnClickListener(new ChannelDetailsClickListener(this, getChannelUri()));
		footer = (FooterActionBar)findViewById(R.id.footer_action_bar);
		footer.setOverflowEnabled(false);
		footer.setFooterActionBarListener(footerListener);
	}

	final void loadSubscribers()
	{
		try
		{
			// A LoadException is dropped here, and no message is shown for it.
			subscribersLoader.reset(false);
		}
		catch (LoadException loadexception)
		{ }
	}

	public final void hideMessageBar()
	{
		// Hides the whole bar, progress, image and text included.
		messageBar.setVisibility(View.GONE);
	}

	protected void onResume()
	{
		super.onResume();
		refresher.start();
	}

	protected void onPause()
	{
		super.onPause();
		// The refresher is checked for null before it is stopped.
		if (refresher != null)
			refresher.stop();
	}
}
