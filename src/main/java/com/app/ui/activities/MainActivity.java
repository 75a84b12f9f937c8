/*
 * Hosts one section fragment at a time in a frame above a tab bar. The custom action bar is either
 * the user's status with a search box or, for the channel sections, a channel selector.
 * showSection swaps the fragments in a single transaction, records the section in activeSectionId,
 * and then sets the action bar, refreshes the fragment and refills the right menu for it. Three
 * background tasks and a background check run only between onResume and onPause. Results from the
 * pickers and scanners come back through onActivityResult, matched by the REQUEST_ constants and
 * ContactsFragment.REQUEST_SELECT_GROUP.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppComponents;
import com.app.AppLogger;
import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.observable.BackgroundTask2;
import com.app.observable.Callback;
import com.app.observable.ItemList;
import com.app.tasks.BackgroundCondition;
import com.app.ui.ChannelsSegmentedControl;
import com.app.ui.MainTabBarView;
import com.app.ui.ObservingImageView;
import com.app.ui.SearchListener;
import com.app.ui.dialogs.ConfirmDialog;
import com.app.ui.dialogs.GeolocationDialog;
import com.app.ui.dialogs.SimpleDialog;
import com.app.ui.menu.ContextMenuEntry;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.util.ChannelUtils;
import com.app.util.LocationUtil;
import com.app.util.ObservableValue;
import com.calvilio.invite.InviteManager;
import com.calvilio.invite.InvitesFragment;
import com.calvilio.livelist.MessageTextFormatter;
import com.calvilio.request.ContactInfo;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.StartConferenceRequest;
import com.calvilio.request.StartChannelChatTask;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.calvilio.ui.channels.ChatsFragment;
import com.calvilio.ui.channels.ContactsFragment;
import com.calvilio.ui.channels.DiscoverChannelsFragment;
import com.calvilio.ui.channels.GroupsFragment;
import com.calvilio.ui.channels.MyChannelsFragment;
import com.calvilio.ui.channels.NotificationsFragment;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.calvilio.ui.channels.StickerStoreFragment;
import com.calvilio.ui.channels.UpdatesFragment4;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The main screen, where setup ends and notifications and links land. It shows one section at a
 * time (chats, contacts, groups, updates, invites, channels, shop) above the tab bar; the left
 * slide menu lists the sections and the right one holds the options of the section or of the
 * long-pressed item.
 */
public class MainActivity extends BaseActivity {

    /**
     * Intent action naming a section to open; handleIntent reads it for both the launching intent
     * and new intents.
     */
    static final String ACTION_SECTION_CHANGED = "com.calvilio.ui.activities.action.SECTION_CHANGED";
    /**
     * Intent action that opens the ongoing-notification explanation dialog.
     */
    static final String ACTION_ONGOING_EXPLANATION = "showOngoingNotificationExplanation";
    /**
     * The same key serves as the intent extra and the saved-state key, so in both places it holds
     * a section id.
     */
    static final String EXTRA_ACTIVE_SECTION = "active_section";

    /** InviteDialogListener scans with request code 2. */
    static final int REQUEST_SCAN_INVITE = 2;
    /** InviteManager.scanToJoinGroup scans with request code 3. */
    static final int REQUEST_SCAN_JOIN_GROUP = 3;
    /** Contact selection for a category (ContactsFragment, CategoryNameCallback). */
    static final int REQUEST_MOVE_CONTACTS = 5;
    /** LocationSettingsClickListener. */
    static final int REQUEST_LOCATION_SETTINGS = 7;
    /** The contact picker of the quick chat button. */
    static final int REQUEST_START_CHAT = 9;
    /** The sub-section of a section shown as it opens; no menu item runs for it. */
    static final int NO_SUB_SECTION = -1;

    /**
     * Static, and reassigned in every onCreate, so both static fields hold the values the newest
     * MainActivity set.
     */
    static AppComponents appModel;
    static UserProfileManager coreClient;

    /**
     * appCore and model both refer to the one session store object.
     */
    final AppComponents appCore = Alaska.getSessionStore();
    final AppComponents model = appCore;
    /**
     * Starts at chats; showSection sets it, and onSaveInstanceState saves it.
     */
    final ObservableValue<Integer> activeSectionId = new ObservableValue<Integer>(Integer.valueOf(R.id.slide_menu_item_main_chats));
    /**
     * Reset to NO_SUB_SECTION whenever a section is shown.
     */
    final ObservableValue<Integer> currentSubSection = new ObservableValue<Integer>(Integer.valueOf(NO_SUB_SECTION));

    /** The channels sub-section shown last; the channels tab returns to it. */
    int channelTabId = R.id.slide_menu_item_main_my_channels;
    /** The sub-section the channels tab opens next, set by prepareChannelsSection. */
    int channelsSectionId = R.id.slide_menu_item_main_my_channels;
    /**
     * Decides whether the channels tab lands on notifications and whether the channel selector
     * shows its splat.
     */
    boolean notificationSplatVisible;
    int numInvites;
    int numUpdates;
    private int selectedIndex;

    /**
     * Holds the dialog once the explanation has been shown; while it is present, further calls to
     * showOngoingNotificationExplanation show nothing.
     */
    Optional<ConfirmDialog> ongoingNotificationDialog = Optional.absent();
    /** The location prompt shown last; the bar set again while it shows asks no second time. */
    private GeolocationDialog geolocationDialog;

    MainTabBarView tabBar;
    /**
     * Refers to the same view as tabBar.
     */
    MainTabBarView menuBar;
    ObservingImageView actionBarAvatar;
    ImageView actionBarBusyIcon;
    TextView actionBarName;
    TextView actionBarStatus;
    private View statusActionBar;
    private ChannelsSegmentedControl channelsActionBar;
    private EditText searchText;
    /**
     * Id of the frame that holds the section fragments; every fragment is added into it.
     */
    private int containerId;

    /**
     * One entry per section id, filled in the constructor. The general channels id has no entry,
     * so showSection first turns it into a channel sub-section.
     */
    private final HashMap<Integer, MainSection> sections = new HashMap<Integer, MainSection>();
    /** True while the window has focus; sponsored updates count as viewable only then. */
    private final Callback<Boolean> windowFocus = new Callback<Boolean>(false);
    /**
     * Created with the activity, activated in onResume and disposed in onPause, like the two tasks
     * and the check below.
     */
    private final BackgroundTask statusRefreshTask = new MainStatusRefreshTask(this);
    private final BackgroundTask refreshTask = new MainRefreshTask(this);
    /**
     * Assigned in onCreate by buildMainMenu; onResume and onPause use it without a null check.
     */
    private BackgroundTask slideMenuUpdater;
    private final BackgroundCondition backgroundCheck = new ActivityBackgroundCheck(this);

    /**
     * Registers a MainSection for each of the nine section ids before onCreate runs, so lookups in
     * sections work from the start; their fragments are attached later.
     */
    public MainActivity() {
        super();
        int[] ids = {
                R.id.slide_menu_item_main_chats, R.id.slide_menu_item_main_contacts,
                R.id.slide_menu_item_main_groups, R.id.slide_menu_item_main_updates,
                R.id.slide_menu_item_main_invites, R.id.slide_menu_item_main_discover_channels,
                R.id.slide_menu_item_main_my_channels, R.id.slide_menu_item_main_channel_notifications,
                R.id.slide_menu_item_main_shop };
        for (int id : ids) {
            sections.put(Integer.valueOf(id), new MainSection(id));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.logLifecycleEvent("onCreate", MainActivity.class);
        // Publishes this activity's store and profile manager through the static fields.
        appModel = appCore;
        coreClient = Alaska.getUserProfileManager();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        containerId = R.id.main_fragment_container;
        // The frame needs an id so fragments can be added to it and restored into it after
        // recreation.
        container.setId(containerId);
        // Height 0 with weight 1 gives the container all the height the tab bar leaves free.
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        tabBar = new MainTabBarView(this, null);
        menuBar = tabBar;
        root.addView(tabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // Tab clicks go to MainMenuSelectionListener.
        tabBar.setOnTabClickListener(new MainMenuSelectionListener(this));

        // After recreation the fragment manager brings the section fragments back.
        for (MainSection section : sections.values()) {
            // Restored fragments are matched to their sections by tag; without this, showSection
            // would see null and add a second fragment on top of the restored one.
            section.fragment = getFragmentManager().findFragmentByTag(section.tag());
        }
        // The action bars must be built before selectTab, because configureActionBar returns early
        // while statusActionBar is still null.
        buildActionBars();
        setMenuButtonListener(new HardwareMenuButtonListener3(this));
        // Fills the left menu and returns the task that keeps its entries current; onResume and
        // onPause rely on it being set.
        slideMenuUpdater = buildMainMenu();

        int section = R.id.slide_menu_item_main_chats;
        if (savedInstanceState != null) {
            section = savedInstanceState.getInt(EXTRA_ACTIVE_SECTION, section);
        }
        // For example, if the contacts section was saved, selectTab moves the tab bar to tab 1; on
        // a fresh start the default is chats, tab 0.
        selectTab(section);
        // The launching intent is handled after the default or restored tab is set, so a section
        // named in the intent takes over.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * A SECTION_CHANGED intent opens the section in its active_section extra; the ongoing
     * notification opens its explanation.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Both the action and the extra are required; getIntExtra falls back to chats only if the
        // extra does not hold an int.
        if (ACTION_SECTION_CHANGED.equals(intent.getAction()) && intent.hasExtra(EXTRA_ACTIVE_SECTION)) {
            int section = intent.getIntExtra(EXTRA_ACTIVE_SECTION, R.id.slide_menu_item_main_chats);
            // selectTab moves the tab bar, and showSection shows the fragment directly.
            selectTab(section);
            showSection(section);
        } else if (ACTION_ONGOING_EXPLANATION.equals(intent.getAction())) {
            showOngoingNotificationExplanation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the status, menu and general refresh tasks and the background check; onPause
        // stops them in the same order.
        statusRefreshTask.activate();
        slideMenuUpdater.activate();
        refreshTask.activate();
        backgroundCheck.start();
        // activeSectionId holds an Integer, so it can be used directly as a map key; a null result
        // means the id has no section.
        if (sections.get(activeSectionId.getValue()) != null) {
            refreshSection();
        }
    }

    @Override
    public void onPause() {
        statusRefreshTask.dispose();
        slideMenuUpdater.dispose();
        refreshTask.dispose();
        backgroundCheck.stop();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the section id is saved; the fragments come back through the fragment manager and
        // are matched by tag in onCreate.
        outState.putInt(EXTRA_ACTIVE_SECTION, activeSectionId.getValue().intValue());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // Scan results are used only when the scan returned RESULT_OK together with data.
        case REQUEST_SCAN_INVITE:
            if (resultCode == RESULT_OK && data != null) {
                InviteManager.getInstance(getApplicationContext()).handleScanResult(data, this);
            }
            break;
        case REQUEST_SCAN_JOIN_GROUP:
            if (resultCode == RESULT_OK && data != null) {
                InviteManager.handleJoinScan(data);
            }
            break;
        // The picker returns both the chosen groups and the chosen contacts; nothing is sent
        // unless both lists are present.
        case ContactsFragment.REQUEST_SELECT_GROUP:
            // The picked groups are sent an invite link for every contact that was selected.
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> groups = data.getStringArrayListExtra("com.calvilio.selectedgroups");
                ArrayList<String> contacts = data.getStringArrayListExtra("com.calvilio.selecteduris");
                if (groups != null && contacts != null) {
                    // The invite links are sent on a background thread.
                    BackgroundTask2.runInBackground(new ContactSyncTask(this, groups, contacts));
                }
            }
            break;
        case REQUEST_LOCATION_SETTINGS:
            // Returning from the location settings checks again, whatever the result code.
            checkLocationProviders();
            break;
        case REQUEST_START_CHAT:
            // One picked contact: the chat with them; several: a new chat with them all.
            ArrayList<String> picked = data == null ? null : data.getStringArrayListExtra("com.calvilio.selectedcontacts");
            // For example, one picked contact opens the chat with that person; three picked
            // contacts get a new conversation URI, a conference request for all three, and that
            // conversation opened.
            if (resultCode == RESULT_OK && picked != null && picked.size() == 1) {
                startChat(this, picked.get(0));
            } else if (resultCode == RESULT_OK && picked != null && picked.size() > 1) {
                // The conversation URI is created on the device and sent with the request, so the
                // new chat can be opened straight away under the same URI.
                String conversationUri = "bbmpim://conversation/" + Alaska.getDataService().generateRandomString();
                Alaska.getDataService().send(new StartConferenceRequest(conversationUri, picked));
                startActivity(new Intent(this, ConversationActivity.class).putExtra("conversation_uri", conversationUri));
            }
            break;
        case REQUEST_MOVE_CONTACTS:
            // The contacts picked for a new category are moved into it.
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> moved = data.getStringArrayListExtra("com.calvilio.selectedcontacts");
                // -1 stands for a missing category id, and a result with it moves nothing.
                long categoryId = data.getLongExtra("com.calvilio.selectedcategoryid", -1L);
                if (moved != null && !moved.isEmpty() && categoryId != -1L) {
                    Alaska.getDataService().send(InvitationsLoader.createRequestChangeCategory(moved, categoryId));
                }
            }
        default:
            // Any other request code refreshes the shown section and refills its menu.
            refreshSection();
            break;
        }
    }

    // Sections

    final int getActiveSection() {
        // activeSectionId is only ever set in this class from Integer.valueOf, so intValue does
        // not meet a null here.
        return activeSectionId.getValue().intValue();
    }

    /**
     * getSelectedTabId and getCurrentState both just return getActiveSection.
     */
    final int getSelectedTabId() {
        return getActiveSection();
    }

    final int getCurrentState() {
        return getActiveSection();
    }

    /**
     * Reapplies a section after the session was refreshed.
     */
    static void applyState(MainActivity activity, int sectionId) {
        // Does nothing once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        activity.configureActionBar(sectionId);
        activity.refreshSection();
    }

    private static boolean isChannelSection(int sectionId) {
        // The three channel sub-sections plus the general channels id, which showSection turns
        // into one of them.
        return sectionId == R.id.slide_menu_item_main_discover_channels
                || sectionId == R.id.slide_menu_item_main_my_channels
                || sectionId == R.id.slide_menu_item_main_channel_notifications
                || sectionId == R.id.slide_menu_item_main_channels;
    }

    /**
     * Makes a new fragment for a section; an id without its own case gets a chats fragment.
     */
    private static Fragment createSectionFragment(int sectionId) {
        switch (sectionId) {
        case R.id.slide_menu_item_main_contacts:
            return new ContactsFragment();
        case R.id.slide_menu_item_main_groups:
            return new GroupsFragment();
        case R.id.slide_menu_item_main_updates:
            return new UpdatesFragment4();
        case R.id.slide_menu_item_main_invites:
            return new InvitesFragment();
        case R.id.slide_menu_item_main_channel_notifications:
            return new NotificationsFragment();
        case R.id.slide_menu_item_main_discover_channels:
            return new DiscoverChannelsFragment();
        case R.id.slide_menu_item_main_my_channels:
            return new MyChannelsFragment();
        case R.id.slide_menu_item_main_shop:
            return new StickerStoreFragment();
        case R.id.slide_menu_item_main_chats:
        default:
            return new ChatsFragment();
        }
    }

    /**
     * Shows the fragment of a section, creating it the first time, and hides the one shown before.
     */
    public final void showSection(int sectionId) {
        // The general channels id has no MainSection of its own, so it is replaced by the
        // sub-section prepareChannelsSection picks, for example the notifications while the splat
        // shows.
        if (sectionId == R.id.slide_menu_item_main_channels) {
            prepareChannelsSection(this);
            sectionId = channelsSectionId;
        }
        MainSection section = sections.get(Integer.valueOf(sectionId));
        // An unknown id is logged and ignored, and nothing on screen changes.
        if (section == null) {
            AppLogger.logWarningMessage("Unknown main section %d", sectionId);
            return;
        }
        AppLogger.logGestureEvent("showSection " + sectionId, MainActivity.class);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Hides every other visible section fragment so that only one shows; hidden fragments stay
        // in the manager rather than being removed.
        for (MainSection other : sections.values()) {
            if (other != section && other.fragment != null && !other.fragment.isHidden()) {
                transaction.hide(other.fragment);
            }
        }
        // On the first visit the fragment is created and added under its tag, which is the tag
        // onCreate looks up after recreation.
        if (section.fragment == null) {
            section.fragment = createSectionFragment(sectionId);
            transaction.add(containerId, section.fragment, section.tag());
        } else {
            transaction.show(section.fragment);
        }
        // commitAllowingStateLoss lets the switch go through even after the state was saved; the
        // change is then lost if the activity is restored from that state.
        transaction.commitAllowingStateLoss();

        activeSectionId.setValue(Integer.valueOf(sectionId));
        // A newly shown section starts with no sub-section chosen.
        currentSubSection.setValue(Integer.valueOf(NO_SUB_SECTION));
        if (isChannelSection(sectionId)) {
            // Remembers the channel sub-section so the channels tab can return to it.
            channelTabId = sectionId;
        }
        // The slide menu closes first, then the action bar and the right menu follow the new
        // section.
        closeSlideMenu();
        configureActionBar(sectionId);
        refreshSection();
    }

    /**
     * Moves the tab bar to the tab of a section; the tab bar's listener then shows the section.
     */
    public final void selectTab(int sectionId) {
        // The general channels id is not stored here, so this assignment only ever records a real
        // channel sub-section.
        if (isChannelSection(sectionId) && sectionId != R.id.slide_menu_item_main_channels) {
            channelTabId = sectionId;
        }
        tabBar.selectTab(tabOf(sectionId));
    }

    /**
     * Tab positions: chats 0, contacts 1, groups 2, updates 3, invites 4, any channel id 5, shop
     * 6; any other id goes to tab 0.
     */
    private static int tabOf(int sectionId) {
        switch (sectionId) {
        case R.id.slide_menu_item_main_contacts:
            return 1;
        case R.id.slide_menu_item_main_groups:
            return 2;
        case R.id.slide_menu_item_main_updates:
            return 3;
        case R.id.slide_menu_item_main_invites:
            return 4;
        case R.id.slide_menu_item_main_shop:
            return 6;
        case R.id.slide_menu_item_main_chats:
            return 0;
        default:
            return isChannelSection(sectionId) ? 5 : 0;
        }
    }

    /**
     * The channels tab opens the notifications while they have unread entries, otherwise the
     * channels sub-section shown last.
     */
    static void prepareChannelsSection(MainActivity activity) {
        // For example, with the splat visible this picks notifications; without it, it picks the
        // channel sub-section recorded last, such as discover.
        activity.channelsSectionId = activity.notificationSplatVisible
                ? R.id.slide_menu_item_main_channel_notifications : activity.channelTabId;
    }

    /**
     * Hands a slide menu or bottom item choice on to the fragment of the section.
     */
    final void updateSectionFragment(int sectionId, int subSection) {
        MainSection section = sections.get(Integer.valueOf(sectionId));
        // the Menu key hands the section's own sub-section (none): no item runs
        if (section == null || section.fragment == null || subSection == NO_SUB_SECTION) {
            return;
        }
        // Only the chats and contacts fragments take these choices; for any other section the
        // choice is dropped.
        if (section.fragment instanceof ChatsFragment) {
            ((ChatsFragment) section.fragment).runSelectionAction(subSection);
        } else if (section.fragment instanceof ContactsFragment) {
            ((ContactsFragment) section.fragment).handleSlideMenuItem(subSection);
        }
    }

    /**
     * Returns the shop's MainSection rather than its fragment, and that fragment is still null
     * until the shop has been shown once.
     */
    final MainSection getShopFragment() {
        return sections.get(Integer.valueOf(R.id.slide_menu_item_main_shop));
    }

    /** The More tab and the Menu key: the section's menu, refilled, opens. */
    final void refreshTabs() {
        refreshSection();
        showSecondaryMenu();
    }

    private void refreshSection() {
        // Only fragments that extend BaseFragment are refreshed, but the right menu is refilled
        // for the active section in every case.
        MainSection section = sections.get(activeSectionId.getValue());
        if (section != null && section.fragment instanceof com.calvilio.ui.channels.BaseFragment) {
            ((com.calvilio.ui.channels.BaseFragment) section.fragment).refresh();
        }
        fillSectionMenu(getActiveSection());
    }

    /** The tab (7) that opens the left menu. */
    final void onBadgedTabSelected() {
        // Toggles the left menu: it closes when open and otherwise opens through super.showMenu,
        // because this class's own showMenu opens the right menu instead.
        if (getSlidingMenu().isMenuShowing()) {
            showContent();
        } else {
            super.showMenu();
        }
    }

    public final void setTabBarEnabled(boolean enabled) {
        // Turns the tabs, the overflow and the sliding menus on or off together.
        tabBar.setEnabled(enabled);
        tabBar.setOverflowEnabled(enabled);
        setSlidingEnabled(enabled);
    }

    public final void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final Callback<Boolean> getWindowFocus() {
        return windowFocus;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Every focus change is pushed into windowFocus.
        windowFocus.set(Boolean.valueOf(hasFocus));
    }

    // Slide menus

    /** The slide menus, which lie over the section while open. */
    public final MenuOverlay getOverlay() {
        // Returns a new MenuOverlay on each call.
        return new MenuOverlay(this);
    }

    /** Opens the right menu, which ContactsFragment fills before calling this. */
    @Override
    public final void showMenu() {
        showSecondaryMenu();
    }

    /** Called by PendingNavigationTask once an item menu has been filled. */
    public final void finishNavigation() {
        showSecondaryMenu();
    }

    /**
     * The left menu lists the sections; SlideMenuUpdater keeps their badges and counts current.
     */
    private BackgroundTask buildMainMenu() {
        // Each item is created once, and the same objects go both to the menu and to
        // SlideMenuUpdater, so the updater holds exactly the items the menu lists.
        SlidingMenuItem chats = new SlidingMenuItem(R.id.slide_menu_item_main_chats, null, getString(R.string.main_section_chats), null);
        SlidingMenuItem contacts = new SlidingMenuItem(R.id.slide_menu_item_main_contacts, null, getString(R.string.contacts), null);
        SlidingMenuItem groups = new SlidingMenuItem(R.id.slide_menu_item_main_groups, Integer.valueOf(R.drawable.ic_navigationbar_groups), getString(R.string.main_section_groups), null);
        SlidingMenuItem invites = new SlidingMenuItem(R.id.slide_menu_item_main_invites, Integer.valueOf(R.drawable.ic_tab_invites), getString(R.string.main_section_invites), null);
        SlidingMenuItem channelUpdates = new SlidingMenuItem(R.id.slide_menu_item_main_channel_notifications, Integer.valueOf(R.drawable.ic_navigationbar_channel), getString(R.string.main_section_channels), null);
        SlidingMenuItem updates = new SlidingMenuItem(R.id.slide_menu_item_main_updates, Integer.valueOf(R.drawable.ic_navigationbar_updates), getString(R.string.main_section_updates), null);
        SlidingMenuItem shop = new SlidingMenuItem(R.id.slide_menu_item_main_shop, null, getString(R.string.main_section_shop), null);
        List<SlidingMenuItem> items = new ArrayList<SlidingMenuItem>();
        items.add(chats);
        items.add(contacts);
        items.add(groups);
        items.add(updates);
        items.add(invites);
        items.add(channelUpdates);
        items.add(shop);
        getMainFragment().setItems(items);
        // Clicks in the left menu go to SlideMenuItemListener2.
        getMainFragment().setItemClickListener(new SlideMenuItemListener2(this));
        return new SlideMenuUpdater(this, chats, contacts, groups, invites, channelUpdates, updates, shop);
    }

    /**
     * Fills the right menu with the options of a section.
     */
    private void fillSectionMenu(int sectionId) {
        SlideMenuFragment menu = getSecondaryFragment();
        // With no menu fragment or no view yet, nothing is filled; the next refreshSection calls
        // this again.
        if (menu == null || menu.getView() == null) {
            return;
        }
        List<SlidingMenuItem> items = new ArrayList<SlidingMenuItem>();
        // Every branch sets its own click listener, even those that add no items, such as invites
        // and updates, so a click never reaches the listener of the previous section.
        switch (sectionId) {
        case R.id.slide_menu_item_main_contacts:
            items.add(new SlidingMenuItem(R.id.slide_menu_item_contacts_add_category, null, getString(R.string.contact_add_category), null));
            menu.setItemClickListener(new AddCategorySlideMenuListener(this));
            break;
        case R.id.slide_menu_item_main_groups:
            items.add(new SlidingMenuItem(R.id.slide_menu_item_groups_add_group, null, getString(R.string.main_add_group), null));
            items.add(new SlidingMenuItem(R.id.slide_menu_item_groups_join_group, null, getString(R.string.main_join_group), null));
            menu.setItemClickListener(new GroupsSlideMenuListener(this));
            break;
        case R.id.slide_menu_item_main_shop:
            items.add(new SlidingMenuItem(R.id.slide_menu_item_shop_restore_sticker_purchases, null, getString(R.string.main_restore_purchases), null));
            menu.setItemClickListener(new ShopSlideMenuListener(this));
            break;
        case R.id.slide_menu_item_main_invites:
            menu.setItemClickListener(new InvitesSlideMenuListener(this));
            break;
        case R.id.slide_menu_item_main_updates:
            menu.setItemClickListener(new UpdatesSlideMenuListener(this));
            break;
        case R.id.slide_menu_item_main_chats:
            items.add(new SlidingMenuItem(R.id.slide_menu_item_chats_broadcast, null, getString(R.string.broadcast_activity_title), null));
            menu.setItemClickListener(new DefaultSlideMenuListener(this));
            break;
        default:
            // Any channel id gets the create-channel and edit-owner-profile items; other unmatched
            // ids get an empty menu with SlideMenuItemListener3.
            if (isChannelSection(sectionId)) {
                items.add(new SlidingMenuItem(R.id.slide_menu_item_channels_create_channel, null, getString(R.string.main_create_channel), null));
                items.add(new SlidingMenuItem(R.id.slide_menu_item_channels_edit_owner_profile, null, getString(R.string.main_edit_owner_profile), null));
            }
            menu.setItemClickListener(new SlideMenuItemListener3(this));
            break;
        }
        // The new list replaces whatever the menu showed before.
        menu.setItems(items);
    }

    /**
     * Section menu items that no section listener handles itself.
     */
    static void handleMenuItem(MainActivity activity, int itemId) {
        AppLogger.logGestureEvent("handleMenuItem " + itemId, MainActivity.class);
        // Both channel items are handled by ChannelsCreateDialogListener, which runs at once
        // unless channel status is disabled.
        if (itemId == R.id.slide_menu_item_channels_create_channel
                || itemId == R.id.slide_menu_item_channels_edit_owner_profile) {
            activity.closeSlideMenu();
            // While channels are switched off the user is told first; the dialog's button goes on.
            SimpleDialog dialog = new SimpleDialog(activity);
            ChannelsCreateDialogListener listener = new ChannelsCreateDialogListener(activity, itemId, dialog);
            if (ChannelUtils.isStatusDisabled()) {
                dialog.setTitle(R.string.channels_dialog_title);
                dialog.setMessage(R.string.channels_dialog_message);
                dialog.setButtonListener(listener);
                dialog.show();
            } else {
                listener.onClick();
            }
            return;
        }
        // Section ids switch the tab and return before the closeSlideMenu call below.
        if (sectionIdIsMain(itemId)) {
            activity.selectTab(itemId);
            return;
        }
        if (itemId == R.id.slide_menu_item_chats_broadcast) {
            activity.startActivity(new Intent(activity, BroadcastActivity.class));
        }
        // Any other id, including broadcast, closes the slide menu afterwards.
        activity.closeSlideMenu();
    }

    private static boolean sectionIdIsMain(int itemId) {
        // True for the six fixed sections and for any channel id.
        return itemId == R.id.slide_menu_item_main_chats || itemId == R.id.slide_menu_item_main_contacts
                || itemId == R.id.slide_menu_item_main_groups || itemId == R.id.slide_menu_item_main_updates
                || itemId == R.id.slide_menu_item_main_invites || itemId == R.id.slide_menu_item_main_shop
                || isChannelSection(itemId);
    }

    /**
     * Right menu for the chat long-pressed in ChatsFragment: the profile or group, and select more;
     * its bottom item ends the chats.
     */
    public final void prepareChatOptions() {
        MainSection section = sections.get(Integer.valueOf(R.id.slide_menu_item_main_chats));
        // Needs the chats fragment and a selected chat; otherwise the menu is left as it was.
        if (section == null || !(section.fragment instanceof ChatsFragment)) {
            return;
        }
        ChannelListItem chat = ((ChatsFragment) section.fragment).getSelectedChat();
        if (chat == null) {
            return;
        }
        List<SlidingMenuItem> items = new ArrayList<SlidingMenuItem>();
        // An invitation gets a group profile entry; a one-to-one chat gets the profile of its
        // first participant, by display name; a group chat gets no profile entry.
        if (chat.isInvitation) {
            items.add(new SlidingMenuItem(Integer.valueOf(R.drawable.ic_navigationbar_groups), getString(R.string.slide_menu_view_group_profile), null));
        } else if (!chat.post.isGroupChat) {
            items.add(new SlidingMenuItem(Integer.valueOf(R.drawable.ic_navigationbar_profile), getString(R.string.slide_menu_view_profile,
                    MessageTextFormatter.getDisplayName2(Alaska.getUserProfileManager().getUser(chat.post.participants.get(0)))), null));
        }
        items.add(new SlidingMenuItem(null, getString(R.string.blocked_group_update_select_more), null));
        // This sets the item and bottom listeners and fills the menu but does not open it;
        // showChatOptions does that.
        SlideMenuFragment menu = getSlideMenu();
        menu.setItemClickListener(new ChatsSlideMenuListener(this, chat));
        // No header item; the bottom item ends the chat.
        menu.setItems(items, null, new SlidingMenuItem(null, getString(R.string.chats_end_chat), null));
        menu.setBottomClickListener(new ChatsBottomClickListener(this));
    }

    public final void showChatOptions() {
        showSlideMenu();
    }

    /**
     * Right menu for a long-pressed contact: view profile, invite to group, move, select more; the
     * bottom item deletes.
     */
    public final void addContactMenu(SlideMenuFragment menu, UserProfile contact) {
        // Four items in a fixed order with the contact's name as header; this only fills the menu
        // and leaves opening it to the caller.
        List<SlidingMenuItem> items = new ArrayList<SlidingMenuItem>();
        items.add(new SlidingMenuItem(Integer.valueOf(R.drawable.ic_navigationbar_profile), getString(R.string.slide_menu_view_profile, contact.displayName), null));
        items.add(new SlidingMenuItem(Integer.valueOf(R.drawable.ic_navigationbar_groups), getString(R.string.main_invite_to_group), null));
        items.add(new SlidingMenuItem(null, getString(R.string.contextual_move_contact), null));
        items.add(new SlidingMenuItem(null, getString(R.string.blocked_group_update_select_more), null));
        menu.setItemClickListener(new ContactsSlideMenuListener(this));
        menu.setItems(items, new SlidingMenuItem(null, contact.displayName, null),
                new SlidingMenuItem(null, getString(R.string.main_delete_contact), null));
        menu.setBottomClickListener(new ContactsDeleteClickListener(this));
    }

    /**
     * Right menu for a long-pressed category. False while its members are still loading.
     */
    public final boolean addCategoryMenu(SlideMenuFragment menu, ContactInfo category) {
        // The category is looked up by its id written as a string.
        ItemList members = Alaska.getDataService().getCategoryContents(Long.toString(category.id));
        // Returns false with the menu untouched while the members are still loading, so nothing
        // opens yet.
        if (members.isPending()) {
            return false;
        }
        List<SlidingMenuItem> items = new ArrayList<SlidingMenuItem>();
        items.add(new SlidingMenuItem(R.id.slide_menu_item_contacts_move_contacts, null, getString(R.string.main_move_contacts), null));
        items.add(new SlidingMenuItem(R.id.slide_menu_item_contacts_rename_category, null, getString(R.string.contact_rename_category), null));
        // The member list loaded here is handed to the item listener.
        menu.setItemClickListener(new CategoriesSlideMenuListener(this, category, members));
        menu.setItems(items, new SlidingMenuItem(null, category.name, null),
                new SlidingMenuItem(null, getString(R.string.main_open_category), null));
        menu.setBottomClickListener(new CategoryMoveClickListener(this, category));
        // Unlike addContactMenu, this method opens the menu itself.
        showSlideMenu();
        return true;
    }

    // Action bar

    private void buildActionBars() {
        float density = getResources().getDisplayMetrics().density;
        // 40 dp converted to pixels; for example, a density of 2.0 gives an 80-pixel avatar.
        int avatarSize = (int) (40 * density);

        LinearLayout status = new LinearLayout(this);
        status.setOrientation(LinearLayout.HORIZONTAL);
        status.setGravity(Gravity.CENTER_VERTICAL);
        actionBarAvatar = new ObservingImageView(this);
        status.addView(actionBarAvatar, new LinearLayout.LayoutParams(avatarSize, avatarSize));
        LinearLayout texts = new LinearLayout(this);
        texts.setOrientation(LinearLayout.VERTICAL);
        actionBarName = new TextView(this);
        texts.addView(actionBarName);
        FrameLayout statusLine = new FrameLayout(this);
        actionBarBusyIcon = new ImageView(this);
        // The busy icon starts hidden.
        actionBarBusyIcon.setVisibility(View.GONE);
        statusLine.addView(actionBarBusyIcon);
        actionBarStatus = new TextView(this);
        actionBarStatus.setSingleLine(true);
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout statusRow = new LinearLayout(this);
        statusRow.addView(statusLine);
        statusRow.addView(actionBarStatus, statusParams);
        texts.addView(statusRow);
        status.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // Tapping the status area goes to OwnProfileOpenListener.
        status.setOnClickListener(new OwnProfileOpenListener(this));

        ImageButton quickChat = new ImageButton(this);
        quickChat.setImageResource(R.drawable.ic_tab_add);
        quickChat.setOnClickListener(new QuickChatClickListener(this));
        status.addView(quickChat);

        // Search box of the contacts and invites sections.
        FrameLayout searchBox = new FrameLayout(this);
        searchText = new EditText(this);
        searchText.setSingleLine(true);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The field starts unfocusable, so a tap does not place the cursor; startSearch turns
        // focus on.
        searchText.setFocusable(false);
        searchText.setFocusableInTouchMode(false);
        searchBox.addView(searchText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView searchIcon = new ImageView(this);
        searchIcon.setImageResource(android.R.drawable.ic_menu_search);
        searchBox.addView(searchIcon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        ImageButton clear = new ImageButton(this);
        clear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clear.setOnClickListener(new ClearButtonClickListener(this, searchText));
        searchBox.addView(clear, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        searchText.addTextChangedListener(new SearchIconTextWatcher(this, searchIcon, searchText));
        searchText.setOnEditorActionListener(new MainSearchEditorListener(this));
        searchText.setOnKeyListener(new MainActivityKeyListener(this));
        searchText.setOnFocusChangeListener(new MainActivityFocusListener(this));
        searchText.setOnClickListener(new SearchBoxClickListener(this));

        LinearLayout statusBar = new LinearLayout(this);
        statusBar.setOrientation(LinearLayout.VERTICAL);
        statusBar.addView(status);
        statusBar.addView(searchBox);
        ImageButton cancel = new ImageButton(this);
        cancel.setImageResource(android.R.drawable.ic_menu_revert);
        cancel.setOnClickListener(new SearchCancelClickListener2(this, searchText));
        searchBox.addView(cancel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        // This composed bar is what configureActionBar shows for sections other than the channel
        // ones.
        statusActionBar = statusBar;

        channelsActionBar = new ChannelsSegmentedControl(this, null);
        channelsActionBar.setId(R.id.channelFragmentSelector);
        // Option changes on the channel selector go to MainActivityCallback, and its search button
        // to ChannelsSearchClickListener.
        channelsActionBar.setOnOptionSelectedListener(new MainActivityCallback(this));
        channelsActionBar.setSearchClickListener(new ChannelsSearchClickListener(this));
    }

    /**
     * Puts the action bar of a section in place: the channel tabs for the channels sections, the
     * own status (with the search box where the section searches) for the others.
     */
    final void configureActionBar(int sectionId) {
        ActionBar actionBar = getActionBar();
        // Returns without changes when there is no action bar or buildActionBars has not run yet.
        if (actionBar == null || statusActionBar == null) {
            return;
        }
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        if (isChannelSection(sectionId)) {
            actionBar.setCustomView(channelsActionBar);
            channelsActionBar.setSelectedOption(sectionId);
            channelsActionBar.setNotificationSplatVisibility(notificationSplatVisible);
            // The location prompt opens on each channel section change while
            // show_channels_geolocation is true (the default) and the prompt opened last is not
            // showing.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("show_channels_geolocation", true)
                    && (geolocationDialog == null || !geolocationDialog.isShowing())) {
                showGeolocationDialog(true);
            }
        } else {
            actionBar.setCustomView(statusActionBar);
            MainSection section = sections.get(Integer.valueOf(sectionId));
            // The search box shows only for fragments that implement SearchListener; what gets
            // hidden is its parent frame.
            boolean searches = section != null && section.fragment instanceof SearchListener;
            ((View) searchText.getParent()).setVisibility(searches ? View.VISIBLE : View.GONE);
            // Focus is turned off each time the bar is set, so the field goes back to waiting for
            // a tap.
            searchText.setFocusable(false);
            searchText.setFocusableInTouchMode(false);
        }
    }

    /** Makes the search box take input (SearchBoxClickListener). */
    final void startSearch() {
        // Focusability must be set before requestFocus, because requestFocus fails on a view that
        // cannot take focus.
        searchText.setFocusable(true);
        searchText.setFocusableInTouchMode(true);
        searchText.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(searchText, 0);
    }

    /**
     * Sends the search text to the shown section and puts the keyboard away.
     */
    private void runSearch() {
        // Only the shown section gets the text, and only if it implements SearchListener; the
        // keyboard is hidden in every case.
        MainSection section = sections.get(activeSectionId.getValue());
        if (section != null && section.fragment instanceof SearchListener) {
            ((SearchListener) section.fragment).onSearchTextChanged(searchText.getText().toString());
        }
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchText.getWindowToken(), 0);
    }

    /** The search key of the keyboard (MainSearchEditorListener). */
    static void access$2800(MainActivity activity) {
        // access$2800 and handleEnterKey both lead to the same runSearch.
        activity.runSearch();
    }

    /** The enter key in the search box (MainActivityKeyListener). */
    static void handleEnterKey(MainActivity activity) {
        activity.runSearch();
    }

    static void openChannelsSearch(MainActivity activity) {
        // The search screen opens empty; the user types the query there.
        activity.startActivity(new Intent(activity, SearchResultsChannelsActivity.class).putExtra("searchId", ""));
    }

    // Dialogs

    /**
     * Asks whether channels may use the location. firstTime is true when it opens on its own.
     */
    final void showGeolocationDialog(boolean firstTime) {
        GeolocationDialog dialog = new GeolocationDialog(this, firstTime);
        // Kept so configureActionBar can check whether this prompt is still showing.
        geolocationDialog = dialog;
        // The right button goes to the accept listener and the left to the decline listener, and
        // each one is given the dialog.
        dialog.setRightButtonListener(new GeolocationAcceptListener(this, dialog));
        dialog.setLeftButtonListener(new GeolocationDeclineListener(this, dialog));
        dialog.show();
    }

    /**
     * Offers the location settings while no location provider is on.
     */
    final void checkLocationProviders() {
        // While a location provider is on, nothing is shown.
        if (LocationUtil.isLocationEnabled(this)) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(R.string.location_service_dialog_title);
        dialog.setMessage(R.string.location_service_dialog_info);
        dialog.setLeftButton(R.string.location_service_dialog_left_button);
        dialog.setRightButton(R.string.location_service_dialog_right_button);
        // Only the right button gets a listener here.
        dialog.setRightButtonListener(new LocationSettingsClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Explains the ongoing notification; the left button stops it from being explained again.
     */
    final void showOngoingNotificationExplanation() {
        // "Do not show again" was answered before: the tap only opens this screen.
        if (ongoingNotificationDialog.isPresent() || !Alaska.getPreferenceStore().showOngoingNotificationExplanation()) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(R.string.ongoing_notification_explanation_title);
        dialog.setMessage(R.string.ongoing_notification_explanation_message);
        dialog.setLeftButtonText(R.string.ongoing_notification_explanation_dont_show);
        dialog.setRightButtonText(R.string.settings);
        dialog.setLeftButtonListener(new OngoingNotificationDialogListener(this));
        dialog.setRightButtonListener(new DialogDismissClickListener(this, dialog));
        dialog.setOnDismissListener(new DialogDismissListener(this));
        // Set before show, so a call that arrives while the dialog is opening already finds it
        // present.
        ongoingNotificationDialog = Optional.of(dialog);
        dialog.show();
    }

    /** The settings button of the ongoing notification explanation. */
    static void access$2900(MainActivity activity) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    /**
     * Shown by ActivityBackgroundCheck while the own profile has no picture.
     */
    final void onShowDialog(Bundle args) {
        // Does nothing once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(R.string.add_picture);
        dialog.setMessage(R.string.main_add_picture_message);
        // The right button closes the dialog and opens the own profile screen.
        dialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                dialog.dismiss();
                startActivity(new Intent(MainActivity.this, OwnProfileActivity.class));
            }
        });
        dialog.show();
        // The suggestion is marked as made as soon as the dialog shows, whatever the user then
        // answers.
        Alaska.getPreferenceStore().markSuggestedFirstTimeSetAvatar();
    }

    /**
     * The invite menu of the contacts and invites sections.
     */
    public final void showInviteMenu() {
        List<ContextMenuEntry> entries = new ArrayList<ContextMenuEntry>();
        entries.add(new ContextMenuEntry(R.string.invite_menu_invite_barcode, R.drawable.invite_by_barcode, new ScanInviteConfirmListener(this)));
        entries.add(new ContextMenuEntry(R.string.invite_menu_invite_pin, R.drawable.ic_tab_share_pin, new ContactsInviteDialogListener(this)));
        // The SMS entry appears only when an SMS app exists; the other four always appear, in this
        // order.
        if (InviteManager.hasSmsApp(this)) {
            entries.add(new ContextMenuEntry(R.string.invite_menu_invite_sms, R.drawable.invite_by_sms, new ImportDialogListener(this)));
        }
        entries.add(new ContextMenuEntry(R.string.invite_menu_invite_email, R.drawable.invite_by_email, new ShareDialogListener(this)));
        entries.add(new ContextMenuEntry(R.string.activity_tap_to_invite_dialog_title, R.drawable.ic_tab_tap_to_invite, new ExportDialogListener(this)));
        InviteManager.showInviteMenu(this, entries);
    }

    // Starting things

    static void joinGroup(MainActivity activity) {
        InviteManager.scanToJoinGroup(activity);
    }

    final void startCreateConversation() {
        Intent intent = new Intent(this, SelectContactActivity.class);
        intent.putExtra("com.calvilio.selectall", false);
        // The picker opens with select-all off; its result comes back in onActivityResult under
        // REQUEST_START_CHAT.
        startActivityForResult(intent, REQUEST_START_CHAT);
    }

    /**
     * Opens the conversation with a user, starting one if there is none.
     */
    public static void startChat(Context context, String userUri) {
        // No picture, shared text or content is passed.
        startConversation(context, userUri, null, null, null, null);
    }

    /**
     * Like startChat, with the content the chat is about.
     */
    public static void startChatWithDetails(Context context, String userUri, String contentType, String contentId) {
        // The private overload takes contentId before contentType, so the two are passed here in
        // the opposite order from this method's parameters.
        startConversation(context, userUri, null, null, contentId, contentType);
    }

    /**
     * Opens the conversation with a user and hands it a shared picture and text.
     */
    public static void startConversation(Context context, String userUri, Uri pictureUri, String sharedText) {
        startConversation(context, userUri, pictureUri, sharedText, null, null);
    }

    private static void startConversation(Context context, String userUri, Uri pictureUri, String sharedText, String contentId, String contentType) {
        UserProfileManager source = Alaska.getUserProfileManager();
        SettableFuture result = SettableFuture.create();
        // Two steps linked by futures: once the personal message fetch for the user completes,
        // StartChannelChatTask runs with result, and once result is completed, StartChatRunnable
        // runs with the chat extras.
        ListenableFuture<String> userFuture = source.fetchPersonalMessage(userUri);
        // directExecutor runs the listener on the thread that completes the future, or right away
        // if the future is already done.
        userFuture.addListener(new StartChannelChatTask(source, userFuture, userUri, result), MoreExecutors.directExecutor());
        result.addListener(new StartChatRunnable(result, userUri, context, pictureUri, sharedText, contentId, contentType), MoreExecutors.directExecutor());
    }
}
