package com.app.ui.activities;

import android.os.Bundle;

import com.app.R;
import com.app.observable.AsyncLoader;
import com.app.observable.BackgroundTask;
import com.app.observable.BackgroundTask2;
import com.app.ui.ActionBarItem;
import com.app.ui.FooterActionBar;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.util.PendingIdList;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.UserProfileManager;
import com.calvilio.ui.channels.SlideMenuFragment;

import java.util.ArrayList;

/**
 * Subscriber's view of a channel. Adds open chat, invite, report and leave to the menu and marks
 * the channel and the posts seen as read.
 */
public class ViewSubscribedChannelActivity extends ViewChannelActivity {

    final AsyncLoader<ChannelDetails> channel = dataListener;
    final UserProfileManager service = dataStore;

    // Ids of the posts shown since the screen was opened
    final PendingIdList<String> visiblePostIds = new PendingIdList<String>();

    // Keeps the open-chat action in step with the channel while resumed
    private final BackgroundTask openChatUpdater = new ChannelOpenChatUpdater(this);

    /**
     * A pending report cannot be sent again.
     */
    static void disableItem(SlidingMenuItem item) {
        item.setEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_overflow_open_chat, R.string.openchat),
                R.id.slide_menu_item_channels_open_chat);
        footerActionBar.setOverflowEnabled(true);
        footerActionBar.setFooterActionBarListener(actionBarListener);
    }

    @Override
    protected void addMenuItems(SlideMenuFragment menuFragment) {
        super.addMenuItems(menuFragment);
        SlidingMenuItem openChatItem = new SlidingMenuItem(R.id.slide_menu_item_channels_open_chat,
                R.drawable.ic_overflow_open_chat, getString(R.string.openchat), null);
        BackgroundTask2.run(new ChannelMenuBuilder(this, openChatItem));
        // Leaving the channel is the bottom item
        deleteMenuItem = new SlidingMenuItem(R.drawable.ic_overflow_delete, getString(R.string.leave_channel), null);
        menuFragment.setItems(menuItems, null, deleteMenuItem);
        menuFragment.setItemClickListener(menuListener);
        menuFragment.setBottomClickListener(new BottomMenuClickListener(this));
    }

    @Override
    protected boolean onPrepareSlideMenu(SlideMenuFragment menuFragment) {
        addMenuItems(menuFragment);
        return true;
    }

    final void onMenuBottomItemClicked() {
        showContent();
        BackgroundTask2.run(new ChannelActionCondition(this));
    }

    @Override
    protected void handleMenuItem(int id) {
        if (id == R.id.slide_menu_item_channels_open_chat) {
            showContent();
            BackgroundTask2.run(new SubscribedChannelStartChatTask(this));
        } else {
            super.handleMenuItem(id);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        openChatUpdater.start();
        BackgroundTask2.run(new ChannelSubmitCondition(this));
    }

    @Override
    public void onPause() {
        openChatUpdater.stop();
        // The posts shown so far are marked read
        if (postAdapter != null) {
            visiblePostIds.setItems(new ArrayList<String>(postAdapter.getLoadedPostIds()));
            BackgroundTask2.run(new ChannelSubmitCondition(this));
        }
        super.onPause();
    }
}
