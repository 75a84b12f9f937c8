/*
 * Shows statistics for one channel: subscriber, visit and post counts, engagement percentages and
 * the ways users joined, with a spinner to choose a time period. Loading starts in onCreate
 * through statsLoader. bindCounts and bindEngagements inflate view stubs and fill them from the
 * stats field, which must already hold the loaded data. The static helpers then refresh the
 * percentage texts and the join-method list. selectedPeriod starts at the first entry of
 * JOIN_PERIODS, and onPause stops both loaders.
 */
package com.app.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.observable.BackgroundTask2;
import com.calvilio.request.ChannelStats;
import com.calvilio.request.UserProfileManager;
import com.app.ui.FooterActionBar;
import com.app.ui.HeadSpinnerAdapter;
import com.app.ui.SelectionCallbacks;
import com.app.ui.SpinnerSelectionListener;
import com.app.ui.views.ShadowFrame;
import com.app.util.StringUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelStatsActivity
	extends BaseChannelActivity
{

	/**
	 * The bind methods and static helpers read this without a null check, so it must be loaded
	 * before they run.
	 */
	ChannelStats stats;
	private TextView subscribersText;
	private TextView visitsText;
	private TextView postsText;
	TextView likesPercentageText;
	TextView commentsPercentageText;
	TextView visitsPercentageText;
	JoinMethodAdapter joinMethodsAdapter;
	final UserProfileManager api = Alaska.getUserProfileManager();
	private Spinner periodSpinner;
	private HeadSpinnerAdapter periodAdapter;
	private final SelectionCallbacks periodListener;
	private FooterActionBar statsFooter;
	String selectedPeriod;
	final BackgroundTask2 visitsLoader;
	private final BackgroundTask2 statsLoader;

	/**
	 * Period keys in spinner order; index 0 is the default.
	 */
	static final String JOIN_PERIODS[] = {
	    "LastDay", "LastWeek", "Last4Weeks", "PreviousMonth", "AllTime"
	};


	public ChannelStatsActivity()
	{
		periodListener = new ChannelStatsCloseHandler(this);
		selectedPeriod = JOIN_PERIODS[0];
		visitsLoader = new ChannelStatsLoadTask(this);
		statsLoader = new ChannelStatsRefreshTask(this);
	}

	/** Shows the comment, visit and like percentages of the loaded stats. */
	static void bindEngagementPercentages(ChannelStatsActivity activity)
	{
		// Every percentage text view must already be bound by bindEngagements before this runs.
		List<JSONObject> engagements = activity.stats.engagements;
		try
		{
			String format = activity.getResources().getString(R.string.channel_stats_percent_format);
			for (JSONObject engagement : engagements)
			{
				// A missing key makes getString throw, which ends the loop, so later engagements
				// are not shown. An empty value is shown as "0".
				String percentage = engagement.getString("percentage");
				if (percentage.isEmpty())
					percentage = "0";
				// Types are matched ignoring case, and unknown types are skipped. If two entries
				// share a type, the later one wins.
				if (engagement.getString("type").equalsIgnoreCase("comment"))
					activity.commentsPercentageText.setText(String.format(format, percentage));
				else if (engagement.getString("type").equalsIgnoreCase("visit"))
					activity.visitsPercentageText.setText(String.format(format, percentage));
				else if (engagement.getString("type").equalsIgnoreCase("hype"))
					activity.likesPercentageText.setText(String.format(format, percentage));
			}
		}
		catch (JSONException e)
		{
			AppLogger.logError(e);
		}
	}

	/** Shows the join methods list, or a label when there are none. */
	static void updateJoinMethods(ChannelStatsActivity activity)
	{
		List<JSONObject> joinMethods = activity.stats.joinMethods;
		TextView noJoinsLabel = (TextView)activity.findViewById(R.id.no_join_label);
		ListView joinsList = (ListView)activity.findViewById(R.id.join_methods);
		// An empty list shows the label in place of the list; the adapter is notified either way.
		if (joinMethods.size() == 0)
		{
			noJoinsLabel.setVisibility(View.VISIBLE);
			joinsList.setVisibility(View.GONE);
		}
		else
		{
			noJoinsLabel.setVisibility(View.GONE);
			joinsList.setVisibility(View.VISIBLE);
		}
		activity.joinMethodsAdapter.notifyDataSetChanged();
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stats_channel);
		// Loading starts here and not in onResume, while onPause stops it.
		statsLoader.start();
	}

	protected final void bindCounts()
	{
		((ShadowFrame)findViewById(R.id.channel_stats_counts)).setViewStub(R.layout.channel_stats_counts);
		subscribersText = (TextView)findViewById(R.id.channel_stats_number_of_subscribers);
		visitsText = (TextView)findViewById(R.id.channel_stats_number_of_visits);
		postsText = (TextView)findViewById(R.id.channel_stats_number_of_posts);
		findViewById(R.id.channel_stats_subscribers_layout).setOnClickListener(new ChannelStatsSubscribersClickListener(this));
		NumberFormat format = NumberFormat.getNumberInstance();
		// Blank counts show as "0"; others go through Long.parseLong, which throws on non-numeric
		// text, and get locale grouping, so 12345 can show as "12,345".
		subscribersText.setText(StringUtils.isBlank(stats.subscribers) ? "0" : format.format(Long.parseLong(stats.subscribers)));
		visitsText.setText(StringUtils.isBlank(stats.visits) ? "0" : format.format(Long.parseLong(stats.visits)));
		postsText.setText(StringUtils.isBlank(stats.posts) ? "0" : format.format(Long.parseLong(stats.posts)));
	}

	protected final void bindEngagements()
	{
		((ShadowFrame)findViewById(R.id.channel_stats_engagement)).setViewStub(R.layout.channel_stats_engagements);
		commentsPercentageText = (TextView)findViewById(R.id.comments_percentage);
		visitsPercentageText = (TextView)findViewById(R.id.visits_percentage);
		likesPercentageText = (TextView)findViewById(R.id.likes_percentage);
		((ShadowFrame)findViewById(R.id.channel_stats_joins)).setViewStub(R.layout.channel_stats_joins);
		joinMethodsAdapter = new JoinMethodAdapter(this, this);
		ListView joinsList = (ListView)findViewById(R.id.join_methods);
		joinsList.setAdapter(joinMethodsAdapter);
		periodSpinner = (Spinner)findViewById(R.id.channel_stats_time_period);
		String timeArray[] = getResources().getStringArray(R.array.time_period_array);
		java.util.List<String> periods = new ArrayList<String>(Arrays.asList(timeArray));
		periodAdapter = new HeadSpinnerAdapter(this, getString(R.string.channel_stats_time_period_spinner_label), periods);
		periodSpinner.setAdapter(periodAdapter);
		// Spinner selections pass through a wrapper that holds the period adapter before reaching
		// the period listener.
		SpinnerSelectionListener spinnerListener = new SpinnerSelectionListener(periodAdapter, new ChannelStatsPeriodListener(this));
		periodSpinner.setOnItemSelectedListener(spinnerListener);
		// The first spinner entry is selected.
		periodSpinner.setSelection(0);
		statsFooter = (FooterActionBar)findViewById(R.id.footer_action_bar);
		statsFooter.setOverflowEnabled(false);
		// The footer is driven by periodListener, which is built in the constructor.
		statsFooter.setFooterActionBarListener(periodListener);
	}

	/**
	 * Matching is case-sensitive. An unlisted type returns an empty string, and a null type throws
	 * NullPointerException.
	 */
	public final String joinTypeLabel(String type)
	{
		String label = "";
		if (type.equals("nfc"))
			label = getResources().getString(R.string.channel_stats_join_type_nfc);
		else if (type.equals("barcode"))
			label = getResources().getString(R.string.channel_stats_join_type_barcode);
		else if (type.equals("channelPIN"))
			label = getResources().getString(R.string.channel_stats_join_type_channelPIN);
		else if (type.equals("socialInvitation"))
			label = getResources().getString(R.string.channel_stats_join_type_socialInvitation);
		else if (type.equals("search"))
			label = getResources().getString(R.string.channel_stats_join_type_search);
		else if (type.equals("promotedPost"))
			label = getResources().getString(R.string.channel_stats_join_type_promotedPost);
		else if (type.equals("promotedChannel"))
			label = getResources().getString(R.string.channel_stats_join_type_promotedChannel);
		else if (type.equals("featuredChannel"))
			label = getResources().getString(R.string.channel_stats_join_type_featuredChannel);
		else if (type.equals("activeText"))
			label = getResources().getString(R.string.channel_stats_join_type_activeText);
		else if (type.equals("unknown"))
			label = getResources().getString(R.string.channel_stats_join_type_unknown);
		else if (type.equals("pushedChannel"))
			label = getResources().getString(R.string.channel_stats_join_type_pushedChannel);
		else if (type.equals("pushedInvitation"))
			label = getResources().getString(R.string.channel_stats_join_type_pushedInvitation);
		return label;
	}

	protected void onResume()
	{
		super.onResume();
		// Marks this channel as the current one each time the screen comes to the front.
		Alaska.getUiController().setCurrentUri(getChannelUri());
	}

	protected void onPause()
	{
		super.onPause();
		// Both loaders are stopped, including the visits loader, which is not started anywhere in
		// this class.
		statsLoader.stop();
		visitsLoader.stop();
	}
}
