/*
 * Lists the reported posts and comments of the current channel in a single-column sectioned grid,
 * and lets the user ignore a report or delete the reported item. The constructor builds the
 * loaders and listeners, each handed this activity so it can reach its fields and helpers.
 * onResume resets the adapter and starts the reload task, and onPause clears the adapter and stops
 * that task. A long press highlights a row and fills the slide menu through showReportMenu; a
 * chosen action ends in handleMenuAction, which sends an ignore-flag request.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.app.Alaska;
import com.app.R;
import com.app.observable.AsyncLoader;
import com.app.observable.BackgroundTask;
import com.app.observable.ItemList;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.ChannelIgnorePostCommentFlagRequest;
import com.calvilio.request.ChannelIgnorePostFlagRequest;
import com.calvilio.request.ChannelKey;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.PostKey;
import com.calvilio.request.UserProfileManager;
import com.app.ui.ChannelActionBar;
import com.app.ui.FooterActionBar;
import com.app.ui.Section;
import com.app.ui.SectionedGridAdapter;
import com.app.ui.slidingmenu.ActionMenu;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.util.ChannelDetailsClickListener;
import com.app.util.Environment2;
import com.app.util.StringUtils;
import com.app.util.TimeFormatter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;

public class ChannelReportsActivity
	extends BaseChannelActivity
{
	SectionedGridAdapter<ReportItemData, String, Long> reportsAdapter;
	StickyGridHeadersGridView reportsGrid;
	Context context;
	View emptyView;
	boolean commentsLoaded, postsLoaded;
	ItemList<ChannelKey> postsLoader;
	ItemList<PostKey> commentsLoader;
	public UserProfileManager api = Alaska.getUserProfileManager();
	ChannelReportsLoadTask reportItem;
	protected final AsyncLoader<ChannelDetails> reportListener;
	private final ItemList<Section<ReportItemData, Long>> reportsDataListener;
	private final BackgroundTask sessionListener;
	final View.OnClickListener clickListener;
	private final AdapterView.OnItemLongClickListener longClickListener;
	private View highlightedRow;

	public ChannelReportsActivity()
	{
		// The listeners are final and built before onCreate, so they exist whenever a view or menu
		// callback fires.
		reportListener = new ReportsDataLoader(this);
		reportsDataListener = new ReportsSectionLoader(this);
		sessionListener = new ReportsReloadTask(this);
		clickListener = new ReportsItemClickListener(this);
		longClickListener = new ReportsItemLongClickListener(this);
	}

	/** Formats a timestamp given in milliseconds; returns an empty string when it is not positive. */
	static String formatReportTime(ChannelReportsActivity activity, String millis)
	{
		// Long.valueOf throws NumberFormatException on text that is not a number. Integer division
		// drops the milliseconds: "1500" gives 1 second, and "999" gives 0, which returns the
		// empty string.
		Long seconds = Long.valueOf(millis) / 1000L;
		return seconds.longValue() > 0L ? TimeFormatter.formatTime(activity, seconds.longValue()) : "";
	}

	/** Fills the slide menu with the actions available for a reported post or comment. */
	static void showReportMenu(ChannelReportsActivity activity, ActionMenu menu, ReportItemData reportItemData, String title, String subtitle)
	{
		List<SlidingMenuItem> items = new ArrayList<SlidingMenuItem>();
		items.add(new SlidingMenuItem(R.id.slide_menu_item_channels_ignore_complain,
			Integer.valueOf(R.drawable.ic_report), activity.getResources().getString(R.string.ignore_complaint),
			null));
		// A blank commentId marks a report on a post rather than on a comment, so only the label
		// of the delete item changes.
		SlidingMenuItem deleteItem = StringUtils.isBlank(reportItemData.commentId)
			? new SlidingMenuItem(Integer.valueOf(R.drawable.ic_overflow_delete),
				activity.getResources().getString(R.string.delete_post), null)
			: new SlidingMenuItem(Integer.valueOf(R.drawable.ic_overflow_delete),
				activity.getResources().getString(R.string.delete_comment), null);
		// The title and subtitle go into a header item, and the delete item is passed apart from
		// the action list.
		menu.setItems(items, new SlidingMenuItem(null, title, subtitle), deleteItem);
		menu.setOnItemSelectedListener(new ReportsMenuListener(activity, reportItemData));
		menu.setOnDeleteListener(new ReportsActionClickListener(activity, reportItemData));
	}

	/**
	 * Returns true in every case; only the flag changes.
	 */
	static boolean markPostsLoaded(ChannelReportsActivity activity)
	{
		activity.postsLoaded = true;
		return true;
	}

	/**
	 * Same rule as markPostsLoaded, for comments.
	 */
	static boolean markCommentsLoaded(ChannelReportsActivity activity)
	{
		activity.commentsLoaded = true;
		return true;
	}

	/** Shows the grid only when there is at least one reported post or comment. */
	static void updateGridVisibility(ChannelReportsActivity activity)
	{
		// Both loaders must be set before this runs. With 0 posts and 2 comments the count is 2
		// and the grid shows; with 0 it becomes GONE and takes no layout space.
		int postCount = activity.postsLoader.getItems().size();
		int count = activity.commentsLoader.getItems().size() + postCount;
		activity.reportsGrid.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_reports);
		context = getBaseContext();
		reportsGrid = (StickyGridHeadersGridView)findViewById(R.id.reports_grid);
		emptyView = findViewById(R.id.report_empty_layout);

		// The adapter is created only once, and an existing instance is reused.
		if (reportsAdapter == null)
			reportsAdapter = new ReportsAdapter(this, context, reportsDataListener, Environment2.getInstance());
		reportsGrid.setAdapter(reportsAdapter);
		reportsAdapter.setHeaderGap(1);
		// One column turns the sticky-header grid into a list of sections.
		reportsGrid.setNumColumns(1);
		reportsGrid.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.contacts_grid_spacing));
		reportsGrid.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.contacts_grid_spacing));
		reportsGrid.setStickyHeaderIsTranscluent(false);
		reportsGrid.setAreHeadersSticky(false);
		reportsGrid.setOnItemLongClickListener(longClickListener);
		ActionBar actionBar = getActionBar();
		ChannelActionBar channelActionBar = new ChannelActionBar(getBaseContext(), actionBar, getChannelUri());
		addListener(channelActionBar);
		actionBar.getCustomView().setOnClickListener(new ChannelDetailsClickListener(this, getChannelUri()));
		FooterActionBar footer = (FooterActionBar)findViewById(R.id.footer_action_bar);
		footer.setOverflowEnabled(false);
		footer.setFooterActionBarListener(new ReportsNavigationCallbacks(this));
	}

	protected void onResume()
	{
		super.onResume();
		// Adapter state is reset before the reload task starts, so loaded results land in a fresh
		// adapter.
		reportsAdapter.resetState();
		sessionListener.start();
	}

	protected void onPause()
	{
		super.onPause();
		// The adapter is cleared and the reload task stopped while the screen is hidden; onResume
		// restores both.
		reportsAdapter.clearState();
		sessionListener.stop();
	}

	protected final void onBackAction()
	{
		onBackPressed();
	}

	private void clearHighlight()
	{
		// The color int -1 is opaque white.
		if (highlightedRow != null)
			highlightedRow.setBackgroundColor(-1);
	}

	public final void setHighlightedRow(View view)
	{
		// The previous row is cleared before the new one is stored, so at most one row is
		// highlighted.
		clearHighlight();
		highlightedRow = view;
		highlightedRow.setBackgroundColor(context.getResources().getColor(R.color.channel_post_highlight_background));
	}

	protected final void onMenuClosed()
	{
		super.onMenuClosed();
		// Closing the menu drops the highlight that the long press set.
		clearHighlight();
	}

	protected final void handleMenuAction(int item, ReportItemData reportItemData)
	{
		switch (item)
		{
	    case R.id.slide_menu_item_channels_ignore_complain:
		// A blank commentId sends the post-flag request with itemId; otherwise the comment-flag
		// request gets both commentId and itemId.
		if (StringUtils.isBlank(reportItemData.commentId))
			((ChatDataService)Alaska.getUserProfileManager()).sendRequest(new ChannelIgnorePostFlagRequest(getChannelUri(), reportItemData.itemId));
		else
			((ChatDataService)Alaska.getUserProfileManager()).sendRequest(new ChannelIgnorePostCommentFlagRequest(getChannelUri(), reportItemData.commentId, reportItemData.itemId));
		break;

	    default:
		break;
		}
		// showContent runs for every menu item, the unmatched default included.
		showContent();
	}

}
