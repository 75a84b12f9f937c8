/*
 * Shows the items of one group list identified by the listUri extra, and closes early when that
 * extra is missing or empty. onCreate builds a title bar, a length-limited add-item field, sort
 * and filter spinners inflated as list header views, the items adapter and a footer with comment
 * and add actions. It then sends a request that clears a marker on the list. refreshFilterCounts
 * counts items returned by the connection helper to label the filter options. Two background tasks
 * run only between onResume and onPause. Per-item and per-list slide menus offer actions that
 * depend on the item's status and deleted flag.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupClearSplatListRequest;
import com.calvilio.group.GroupListItem;
import com.app.observable.BackgroundTask;
import com.app.observable.ItemList;
import com.app.ui.ActionBarItem;
import com.app.ui.FooterActionBar;
import com.app.ui.HeadSpinnerAdapter;
import com.app.ui.InlineImageEditText;
import com.app.ui.MaxLengthWatcher;
import com.app.ui.SelectionCallbacks;
import com.app.ui.SpinnerSelectionListener;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupListItemsActivity extends BaseActivity2 {

	TextView actionBarTitle;
	ListView itemsList;
	GroupListItemsAdapter itemsAdapter;
	protected ApiClient syncService;
	Context context;
	String listUri;
	FooterActionBar footerBar;
	/**
	 * Starts at 2, the index refreshFilterCounts selects, which is the all-items entry in its
	 * values array.
	 */
	int filterMode = 2;
	/**
	 * Matches the index 0 the sort adapter selects in onCreate.
	 */
	int sortMode = 0;
	String pendingItemId;
	ArrayList<String> incompleteItems = new ArrayList<String>();
	ArrayList<String> orderedIds = new ArrayList<String>();
	InlineImageEditText addItemEdit;
	private Spinner sortSpinner;
	private Spinner filterSpinner;
	private HeadSpinnerAdapter sortAdapter;
	private HeadSpinnerAdapter filterAdapter;

	private final BackgroundTask itemsObserver = new GroupListItemsRefreshTask(this);
	private final SelectionCallbacks footerListener = new GroupListItemsSlideMenuListener2(this);
	private final BackgroundTask timeObserver = new GroupListItemsLoadTask(this);

	/**
	 * Fills the given menu with the item's title as its header. A live item gets a completion
	 * toggle chosen by its status, an edit entry and a delete entry at the bottom. A deleted item
	 * gets only restore, with remove at the bottom. The bottom listener type depends on the
	 * deleted flag. Unlike showListSlideMenu, this method does not open the menu.
	 */
	void showItemSlideMenu(SlideMenuFragment menu, GroupListItem item) {
		SlidingMenuItem header = new SlidingMenuItem(null, item.title, null);
		if (!item.deleted) {
			SlidingMenuItem bottom = new SlidingMenuItem(R.drawable.ic_overflow_delete,
				getString(R.string.slide_menu_delete_item), null);
			List<SlidingMenuItem> items = new ArrayList<SlidingMenuItem>();
			// The case-insensitive match means "completed" in any casing shows mark-incomplete.
			// status must be non-null here, or the call throws.
			if (item.status.equalsIgnoreCase("Completed")) {
				items.add(new SlidingMenuItem(R.id.slide_menu_item_options_mark_incomplete,
					R.drawable.mark_incomplete, getString(R.string.slide_menu_mark_incomplete), null));
			} else {
				items.add(new SlidingMenuItem(R.id.slide_menu_item_options_mark_complete,
					R.drawable.mark_complete, getString(R.string.slide_menu_mark_complete), null));
			}
			items.add(new SlidingMenuItem(R.id.slide_menu_item_options_edit,
				R.drawable.edit, getString(R.string.slide_menu_edit), null));
			menu.setItems(items, header, bottom);
			menu.setItemClickListener(new GroupListItemsSlideMenuListener(this, item));
		} else {
			SlidingMenuItem bottom = new SlidingMenuItem(R.drawable.remove_item,
				getString(R.string.slide_menu_remove_deleted_item), null);
			List<SlidingMenuItem> items = new ArrayList<SlidingMenuItem>();
			items.add(new SlidingMenuItem(R.id.slide_menu_item_options_restore,
				R.drawable.mark_complete, getString(R.string.slide_menu_restore_deleted_item), null));
			menu.setItems(items, header, bottom);
			menu.setItemClickListener(new GroupListItemsSlideMenuListener(this, item));
		}
		menu.setBottomClickListener(item.deleted ? new GroupListItemsBottomItemListener(this, item) : new GroupListItemsBottomMenuClickListener(this, item));
	}

	void openEditItem(String itemId) {
		Intent intent = new Intent(this, EditListItemActivity.class);
		intent.putExtra("listUri", listUri);
		intent.putExtra("groupUri", groupUri);
		intent.putExtra("itemId", itemId);
		startActivity(intent);
	}

	void openNewItem() {
		Intent intent = new Intent(this, NewListItemActivity.class);
		intent.putExtra("listUri", listUri);
		intent.putExtra("groupUri", groupUri);
		startActivity(intent);
	}

	/**
	 * Reuses the inherited slideMenu. Its two entries mirror the footer actions for comments and
	 * adding, and list deletion sits at the bottom. The soft keyboard is closed before the menu
	 * opens.
	 */
	void showListSlideMenu() {
		SlideMenuFragment menu = slideMenu;
		List<SlidingMenuItem> items = new ArrayList<SlidingMenuItem>();
		items.add(new SlidingMenuItem(R.id.slide_menu_item_options_view_comments,
			R.drawable.ic_tab_view_comments, getString(R.string.group_list_items_view_comments), null));
		items.add(new SlidingMenuItem(R.id.slide_menu_item_options_add_item,
			R.drawable.ic_tab_add, getString(R.string.group_add_list_item_button), null));
		menu.setItems(items, null,
			new SlidingMenuItem(R.drawable.ic_overflow_delete,
				getString(R.string.group_lists_delete_list), null));
		menu.setItemClickListener(new GroupListItemsSecondarySlideMenuListener(this));
		menu.setBottomClickListener(new GroupListItemsSecondaryBottomItemListener(this));
		ActivityUtils.hideKeyboard(this);
		openSlideMenu();
	}

	/**
	 * This screen finishes after starting the comments screen, so it is not left on the back stack
	 * under it.
	 */
	void openComments() {
		Intent intent = new Intent(this, GroupListsCommentActivity.class);
		intent.putExtra("groupUri", groupUri);
		intent.putExtra("listUri", listUri);
		startActivity(intent);
		finish();
	}

	/**
	 * Replaces the adapter with a fresh instance, dropping any state the old one held. The two
	 * header views added in onCreate belong to the ListView and stay in place.
	 */
	void resetAdapter() {
		itemsAdapter = new GroupListItemsAdapter(this);
		itemsList.setAdapter(itemsAdapter);
	}

	public GroupListItemsActivity() {
		super(GroupConversationActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		syncService = Alaska.getConnectionHelper();
		listUri = getIntent().getStringExtra("listUri");

		// If finishUnless reports true, onCreate stops here, before any layout or view is set up.
		if (ActivityUtils.finishUnless(this, listUri != null && !listUri.isEmpty(),
			"No list URI specified in Intent")) {
			return;
		}

		setContentView(R.layout.activity_group_list_items);
		// Set up the action bar.
		final ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.view_actionbar_title);

		actionBarTitle = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title);

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		addItemEdit = (InlineImageEditText) findViewById(R.id.add_item_edit);
		MaxLengthWatcher.attach(addItemEdit, 512);


		// The same layout is inflated twice because each header needs its own view tree and its
		// own Spinner instance.
		View sortDropDownLayout = LayoutInflater.from(this).inflate(
			R.layout.list_item_group_list_item_spinner, null, false);

		View filterDropDownLayout = LayoutInflater.from(this).inflate(
			R.layout.list_item_group_list_item_spinner, null, false);
		sortSpinner = (Spinner) sortDropDownLayout.findViewById(R.id.spinner);
		filterSpinner = (Spinner) filterDropDownLayout.findViewById(R.id.spinner);
		sortAdapter = new HeadSpinnerAdapter(this,
			getResources().getString(R.string.sort_by));
		filterAdapter = new HeadSpinnerAdapter(this,
			getResources().getString(R.string.filter_by));

		sortAdapter.addAll(this.getResources()
			.getStringArray(R.array.group_list_item_sort));
		sortAdapter.setSelectedIndex(0);
		sortSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(
			sortAdapter, new GroupListItemsSortListener(this)));
		sortSpinner.setAdapter(sortAdapter);
		sortSpinner.setSelection(sortAdapter.getSelectedIndex());
		// Called before itemsList exists. It only needs syncService, listUri, filterAdapter and
		// filterSpinner, all of which are assigned above.
		refreshFilterCounts();
		Button addNewListItemButton = (Button) findViewById(R.id.add_new_list_item_button);
		addNewListItemButton.setOnClickListener(new GroupListItemsAddClickListener(this));

		itemsList = (ListView) findViewById(R.id.list_items_list);
		// The filter header is added first, so it sits above the sort header. ListView positions
		// count headers, so the first list item reaches click listeners at position 2.
		itemsList.addHeaderView(filterDropDownLayout);
		itemsList.addHeaderView(sortDropDownLayout);
		findViewById(R.id.add_list_item_button).setOnClickListener(
			new GroupListItemsAddItemClickListener(this));
		itemsAdapter = new GroupListItemsAdapter(this);
			itemsList.setAdapter(itemsAdapter);
			itemsList.setOnItemClickListener(new GroupListItemsItemClickListener(this));
			itemsList.setOnItemLongClickListener(new GroupListItemsItemLongClickListener(this));

			footerBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
			footerBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_view_comments,
				R.string.group_list_items_view_comments), 0);
			footerBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_add,
				R.string.group_add_list_item_button), 1);
			footerBar.setFooterActionBarListener(footerListener);

			View mainView = findViewById(R.id.viewRoot);
			mainView.getViewTreeObserver().addOnGlobalLayoutListener(new GroupListItemsKeyboardListener(this, mainView));

			((GroupClient) syncService).send(new GroupClearSplatListRequest(listUri));
			setMenuButtonListener(new GroupListItemsMenuButtonListener(this));
		}

	@Override
	public void onResume() {
		super.onResume();
		// Both tasks start together here and stop together in onPause.
		timeObserver.start();
		itemsObserver.start();
	}

	@Override
	public void onPause() {
		timeObserver.stop();
		itemsObserver.stop();
		super.onPause();
	}

	/**
	 * Sorts higher-ordinal priorities first and falls back to a case-insensitive title order on
	 * ties. With ordinals 2 and 0 for item1 and item2, 0 - 2 = -2, so item1 comes first. A null
	 * title on a tie would throw.
	 */
	public static int compareItems(GroupListItem item1, GroupListItem item2) {
		Priority priority1 = Priority.fromLabel(item1.priority);
		Priority priority2 = Priority.fromLabel(item2.priority);
		if (priority1 == priority2)
			return item1.title.compareToIgnoreCase(item2.title);
		else {
			return priority2.ordinal() - priority1.ordinal();
		}
	}

	/**
	 * Counts all items in one pass. Each item lands in exactly one of complete or incomplete by a
	 * case-insensitive status check, and always in all. deleted is counted separately, so a
	 * deleted item also appears in one of the first two counts. For example, items completed,
	 * open, and deleted-open give 2 incomplete, 1 complete, 3 all and 1 deleted. The fifth label,
	 * assigned to me, carries no count.
	 */
	public final void refreshFilterCounts() {
		ItemList<GroupListItem> allItems = syncService.queryListItems(listUri);
		int allCount = 0;
		int deletedCount = 0;
		int completeCount = 0;
		int incompleteCount = 0;
		for (int i = 0; i < allItems.size(); i++) {
			if (!allItems.get(i).status
				.equalsIgnoreCase("completed"))
				incompleteCount++;
			if (allItems.get(i).status
				.equalsIgnoreCase("completed"))
				completeCount++;
			if (allItems.get(i).deleted)
				deletedCount++;
			allCount++;
		}
		String[] values = new String[] {
			String
				.format(
					getResources().getString(
						R.string.group_list_item_filter_incomplete,
					incompleteCount)),
				String.format(
					getResources().getString(
						R.string.group_list_item_filter_complete, completeCount)),
				String.format(
					getResources().getString(R.string.group_list_item_filter_all,
					allCount)),
				String.format(
					getResources().getString(
						R.string.group_list_item_filter_deleted,
					deletedCount)),
				getResources().getString(R.string.group_list_item_filter_assignedtome) };
		filterAdapter.clear();
		filterAdapter.addAll(values);
		// Every call resets the spinner to the all-items entry, whatever the user had picked. A
		// new selection listener is also installed each time.
		filterAdapter.setSelectedIndex(2);
		filterSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(
			filterAdapter, new GroupListItemsFilterListener(this)));
		filterSpinner.setAdapter(filterAdapter);
		filterSpinner.setSelection(filterAdapter.getSelectedIndex());
	}
}
