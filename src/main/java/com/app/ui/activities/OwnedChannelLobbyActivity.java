/*
 * Runs the lobby of a channel the user owns: four pane views (posts, stats, reports and chats)
 * bound to the channel URI, a footer with invite and add-post actions, and a slide-out overflow
 * menu. handleMenuItem maps the same resource ids that the footer actions and menu rows are
 * registered under to their actions. Those actions open the add-post screen, fetch the channel for
 * an invite, open settings, or open channel details. The panes observe their data only between
 * onResume and onPause. The overflow menu is rebuilt each time it is prepared, with delete channel
 * as a separate bottom entry.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.R;
import com.app.ui.ActionBarItem;
import com.app.ui.FooterActionBar;
import com.app.ui.SelectionCallbacks;
import com.app.ui.ChannelActionBar;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.ui.views.ChannelLobbyChatsPaneView;
import com.app.ui.views.ChannelLobbyPostsPaneView;
import com.app.ui.views.ChannelLobbyReportsPaneView;
import com.app.ui.views.ChannelLobbyStatsPaneView;
import com.app.util.ChannelDetailsClickListener;
import com.app.util.ChannelUtils;

import java.util.ArrayList;
import java.util.List;

public class OwnedChannelLobbyActivity
        extends SlideMenuActivity {

    ChannelLobbyPostsPaneView postsPane;
    ChannelLobbyStatsPaneView statsPane;
    ChannelLobbyReportsPaneView reportsPane;
    ChannelLobbyChatsPaneView chatsPane;


    private FooterActionBar footerActionBarView;

    private final SelectionCallbacks footerListener = new OwnedChannelLobbyFooterListener(this);
    private final OnSlideMenuItemClickListener overflowMenuListener = new OwnedChannelLobbyMenuListener(this);

    /**
     * Each handled id closes the menu; settings is opened before the close, the others after it.
     * Ids not listed fall through to default and do nothing.
     */
    static void handleMenuItem(OwnedChannelLobbyActivity activity, int itemId) {
        switch (itemId) {
            case R.id.slide_menu_item_channels_add_channel_post: {
                activity.closeMenu();
                Intent intent = new Intent(activity, AddChannelPostActivity.class);
                // The two screens read the URI under different extra keys: "channelURI" here and
                // "bbm_channel_uri" for channel details.
                intent.putExtra("channelURI", activity.getChannelUri());
                activity.startActivity(intent);
                break;
            }
            case R.id.slide_menu_item_channels_channel_invite:
                activity.closeMenu();
                // Invite opens no screen here; it hands the URI and this activity to
                // ChannelUtils.fetchChannel.
                ChannelUtils.fetchChannel(activity.getChannelUri(), activity);
                break;
            case R.id.slide_menu_item_channels_channel_settings:
                ChannelUtils.openChannelSettings(activity, activity.getChannelUri());
                activity.closeMenu();
                break;
            case R.id.slide_menu_item_channels_view_channel_profile: {
                activity.closeMenu();
                Intent intent = new Intent(activity, ChannelDetailsActivity.class);
                intent.putExtra("bbm_channel_uri", activity.getChannelUri());
                activity.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Static entry point to the private showOverflowMenu.
     */
    static void fillOverflowMenu(OwnedChannelLobbyActivity activity, SlideMenuFragment list) {
        activity.showOverflowMenu(list);
    }

    static void deleteChannel(OwnedChannelLobbyActivity activity) {
        activity.closeMenu();
        // Deletion goes through ChannelUtils.confirmDeleteChannel rather than being done here.
        ChannelUtils.confirmDeleteChannel(activity.getChannelUri(), activity);
    }

    public OwnedChannelLobbyActivity() {
        super(MainActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owned_channel_lobby);
        // Each pane gets the channel URI and its own click listener here, but it starts observing
        // only in onResume.
        postsPane = (ChannelLobbyPostsPaneView) findViewById(R.id.channel_posts_area);
        postsPane.setChannel(getChannelUri());
        postsPane.setOnClickListener(new OwnedChannelLobbyPostsListener(this));
        statsPane = (ChannelLobbyStatsPaneView) findViewById(R.id.channel_stats_area);
        statsPane.setChannel(getChannelUri());
        statsPane.setOnClickListener(new OwnedChannelLobbyStatsListener(this));
        reportsPane = (ChannelLobbyReportsPaneView) findViewById(R.id.channel_reports_area);
        reportsPane.setChannel(getChannelUri());
        reportsPane.setOnClickListener(new OwnedChannelLobbyReportsListener(this));
        chatsPane = (ChannelLobbyChatsPaneView) findViewById(R.id.channel_chats_area);
        chatsPane.setChannel(getChannelUri());
        chatsPane.setOnClickListener(new OwnedChannelLobbyChatsListener(this));
        ActionBar actionBar = getActionBar();
        // ChannelActionBar is built with the base context and registered through addListener, and
        // a tap on the action bar's custom view opens channel details.
        addListener(new ChannelActionBar(getBaseContext(), actionBar, getChannelUri()));
        actionBar.getCustomView().setOnClickListener(new ChannelDetailsClickListener(this, getChannelUri()));
        
        footerActionBarView = (FooterActionBar) findViewById(R.id.footer_action_bar);
        // The footer actions reuse the slide-menu item ids, so a footer tap and the matching menu
        // row can resolve to the same case in handleMenuItem.
        footerActionBarView.addAction(new ActionBarItem(this, R.drawable.ic_groups_invite_to_group_big, R.string.invite), R.id.slide_menu_item_channels_channel_invite);
        footerActionBarView.addAction(new ActionBarItem(this, R.drawable.add_channel_post, R.string.add_channel_post), R.id.slide_menu_item_channels_add_channel_post);
        footerActionBarView.setOverflowEnabled(true);
        footerActionBarView.setFooterActionBarListener(this.footerListener);
        
        View paneView = findViewById(R.id.pane_view);
        // The global layout listener gets pane_view itself, so it can read that view after layout
        // passes.
        paneView.getViewTreeObserver().addOnGlobalLayoutListener(new OwnedChannelLobbyLayoutListener(this, paneView));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each pane started here is stopped in onPause, so no pane keeps observing while the
        // activity is paused.
        postsPane.startObserving();

        statsPane.startObserving();

        reportsPane.startObserving();

        chatsPane.startObserving();
    }

    @Override
    protected void onPause() {
        super.onPause();
        postsPane.stopObserving();
        statsPane.stopObserving();
        reportsPane.stopObserving();
        chatsPane.stopObserving();
    }

    private void showOverflowMenu(SlideMenuFragment list) {
        List<SlidingMenuItem> items = new ArrayList<SlidingMenuItem>();
        // The order added here is the order shown: profile, settings, invite, add post.
        items.add(new SlidingMenuItem(R.id.slide_menu_item_channels_view_channel_profile, Integer.valueOf(R.drawable.ic_view_channel_profile), getString(R.string.view_channel_profile), null));
        items.add(new SlidingMenuItem(R.id.slide_menu_item_channels_channel_settings, Integer.valueOf(R.drawable.ic_navigationbar_settings), getString(R.string.channel_settings), null));
        items.add(new SlidingMenuItem(R.id.slide_menu_item_channels_channel_invite, Integer.valueOf(R.drawable.ic_groups_invite_to_group), getString(R.string.invite), null));
        items.add(new SlidingMenuItem(R.id.slide_menu_item_channels_add_channel_post, Integer.valueOf(R.drawable.ic_add_channel_post), getString(R.string.add_channel_post), null));

        // The delete entry has no id and goes in as the bottom item, so its taps go to
        // OwnedChannelLobbyBottomClickListener, not overflowMenuListener.
        SlidingMenuItem deleteItem = new SlidingMenuItem(Integer.valueOf(R.drawable.ic_overflow_delete), getResources().getString(R.string.delete_channel), null);

        list.setItems(items, null, deleteItem);
        list.setItemClickListener(this.overflowMenuListener);
        list.setBottomClickListener(new OwnedChannelLobbyBottomClickListener(this));
    }

    @Override
    protected final boolean onPrepareSlideMenu(SlideMenuFragment list) {
        showOverflowMenu(list);
        return true;
    }
}
