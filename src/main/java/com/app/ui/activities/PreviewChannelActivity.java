/*
 * Previews a channel the user has not joined: a segmented control switches between an about
 * fragment and a posts fragment, a footer carries a join action, and an overflow menu offers join
 * and report entries. channelListener, a BackgroundTask, runs only between onResume and onPause.
 * channelInfo must be set before the overflow menu or joinChannel runs, since both read it without
 * a null check. Join goes straight to joinChannel unless ChannelUtils reports the status as
 * disabled, in which case a ChannelsDialog is shown instead. For a missing or restricted channel,
 * an overlay message disables the selector, the join action and the overflow.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppComponents;
import com.app.R;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.ChannelSubscribeRequest;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfileManager;
import com.app.ui.ActionBarItem;
import com.app.ui.FooterActionBar;
import com.app.ui.OptionSelectedListener2;
import com.app.ui.SegmentedControl;
import com.app.ui.SelectionCallbacks;
import com.app.ui.channels.ChannelAboutFragment;
import com.calvilio.ui.channels.ChannelPreviewPostsFragment;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.app.ui.dialogs.ChannelsDialog;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.util.ActivityUtils;
import com.app.util.ChannelUtils;
import com.app.util.Refreshable;
import com.app.observable.BackgroundTask;
import com.app.observable.BackgroundTask2;

import java.util.ArrayList;
import java.util.List;

public class PreviewChannelActivity extends SlideMenuActivity {
    /**
     * Set from getChannelUri in onCreate; joinChannel passes it as the request cookie and to
     * JoinChannelTask.execute.
     */
    String channelUri2;
    ChannelDetails channelInfo;
    FooterActionBar footerActionBar = null;
    ChannelAboutFragment aboutFragment;
    ChannelPreviewPostsFragment membersFragment;
    /**
     * Starts at -1; onSaveInstanceState stores its current value, and onCreate reselects the saved
     * value, or 0 when there is no saved state.
     */
    int activeFragment = -1;
    private boolean overlayShown = false;
    /**
     * False at construction, so onCreate starts the footer join action disabled; markJoinEnabled
     * sets it.
     */
    boolean joinEnabled;
    private SegmentedControl channelSelector;
    private Refreshable callback;
    final AppComponents appContext = Alaska.getSessionStore();
    private final UserProfileManager dataStore = Alaska.getSessionStore().dataStore;

    private final OptionSelectedListener2 segmentListener = new PreviewChannelSegmentListener(this);
    private final SelectionCallbacks footerListener = new PreviewChannelFooterListener(this);
    private final OnSlideMenuItemClickListener overflowMenuListener = new PreviewChannelOverflowListener(this);

    static void fillOverflowMenu(PreviewChannelActivity activity, SlideMenuFragment list) {
        activity.showOverflowMenu(list);
    }

    static void handleMenuItem(PreviewChannelActivity activity, int itemId) {
        switch (itemId) {
            // When the status is disabled, the dialog replaces the join and the case breaks before
            // joinChannel; the dialog listener gets both the activity and the dialog.
            case R.id.slide_menu_item_channels_join:
                if (ChannelUtils.isStatusDisabled()) {
                    ChannelsDialog dialog = new ChannelsDialog(activity);
                    dialog.setListener(new PreviewChannelJoinDialogListener(activity, dialog));
                    dialog.show();
                    break;
                }
                activity.joinChannel();
                break;
            case R.id.slide_menu_item_channels_remove_report_channel:
                activity.closeMenu();
                // A flagged channel shows this entry in place of report, and it calls
                // ChannelUtils.reportChannelPost with the channel URI.
                ChannelUtils.reportChannelPost(activity.channelInfo.uri);
                break;
            case R.id.slide_menu_item_channels_report_channel:
                activity.closeMenu();
                ChannelUtils.confirmReportChannel(activity, activity.channelInfo.uri);
                break;
            default:
                break;
        }
    }

    /**
     * Only sets the flag and always returns true; it does not touch the footer action, which
     * onCreate configured from the earlier value.
     */
    static boolean markJoinEnabled(PreviewChannelActivity activity) {
        activity.joinEnabled = true;
        return true;
    }

    final void joinChannel() {
        // The subscribe request carries the channel URI, the literal source "featuredChannel", the
        // channel's minimum age and channelUri2 as the cookie.
        ChannelSubscribeRequest request = InvitationsLoader.createChannelSubscribe(this.channelInfo.uri, "featuredChannel");
        request.withMinAge(this.channelInfo.minAge);
        request.withCookie(this.channelUri2);

        // JoinChannelTask is built with the channel URI and executed with channelUri2 and this
        // activity.
        new JoinChannelTask(this, this.channelInfo.uri).execute(this.channelUri2, this);
        ((ChatDataService) this.dataStore).deleteRequest(request);
    }

    public final void showChannelMissing() {
        showOverlay(getResources().getString(R.string.channel_doesnt_exist));
    }

    public final void showChannelRestricted() {
        showOverlay(getResources().getString(R.string.channel_restricted));
    }

    /**
     * Once shown, the overlay is not removed here; overlayShown then hides the join row in later
     * overflow menus unless joinEnabled is true.
     */
    private void showOverlay(String overlayTitle) {
        findViewById(R.id.profile_overlay).setVisibility(View.VISIBLE);
        TextView title = ((TextView) findViewById(R.id.profile_overlay_message));
        title.setText(overlayTitle);
        this.channelSelector.disableInteraction();
        this.footerActionBar.setActionEnabled(R.id.slide_menu_item_channels_join, false);
        this.footerActionBar.setOverflowEnabled(false);
        this.overlayShown = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No title bar
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview_channel);

        this.channelSelector = ((SegmentedControl) findViewById(R.id.channel_preview_fragment_selector));
        this.channelSelector.setOnOptionSelectedListener(segmentListener);

        // Both fragments receive the same URI that channelUri2 keeps for joining.
        String uri = this.channelUri2 = getChannelUri();
        this.aboutFragment = new ChannelAboutFragment();
        this.aboutFragment.setChannelUri(uri);

        this.membersFragment = new ChannelPreviewPostsFragment();
        this.membersFragment.setChannelUri(uri);

        this.footerActionBar = ((FooterActionBar) findViewById(R.id.footer_action_bar));
        this.footerActionBar.addAction(new ActionBarItem(this, R.drawable.addchannel_icon, R.string.join_channel), R.id.slide_menu_item_channels_join);
        this.footerActionBar.setOverflowEnabled(true);
        this.footerActionBar.setFooterActionBarListener(footerListener);
        // Applies joinEnabled as it stands at this point, which is false for a newly created
        // instance.
        this.footerActionBar.setActionEnabled(R.id.slide_menu_item_channels_join, joinEnabled);

        // With no saved state the first segment, 0, is preselected.
        int channelToPreselect = savedInstanceState != null ? savedInstanceState.getInt("activeFragment") : 0;
        this.channelSelector.selectOption(channelToPreselect);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("activeFragment", this.activeFragment);
    }

    private void showOverflowMenu(SlideMenuFragment list) {
        boolean secondItemHighlighted = false;
        List<SlidingMenuItem> items = new ArrayList<SlidingMenuItem>();
        SlidingMenuItem joinItem = new SlidingMenuItem(R.id.slide_menu_item_channels_join, Integer.valueOf(R.drawable.addchannel_icon), getString(R.string.join_channel), null);
        // The join row is hidden only when the overlay is up and join is not enabled; for
        // overlayShown=true and joinEnabled=false it is hidden, and every other combination shows
        // it.
        joinItem.setVisible(!this.overlayShown || this.joinEnabled);
        // Highlighted when either the overlay is up or join is disabled; for overlayShown=false
        // and joinEnabled=true it is not highlighted.
        joinItem.setHighlighted((this.overlayShown) || (!this.joinEnabled));
        items.add(joinItem);

        // The report row depends on channelInfo.flagged: flagged channels offer removing the
        // complaint, and others offer reporting.
        if (this.channelInfo.flagged) {
            items.add(new SlidingMenuItem(R.id.slide_menu_item_channels_remove_report_channel, Integer.valueOf(R.drawable.ic_report), getString(R.string.channel_report_remove_complaint), null));
        } else {
            items.add(new SlidingMenuItem(R.id.slide_menu_item_channels_report_channel, Integer.valueOf(R.drawable.ic_report), getString(R.string.report_channel), null));
        }

        joinItem.setVisible(!this.overlayShown || this.joinEnabled);

        if ((this.overlayShown) || (!this.joinEnabled)) {
            secondItemHighlighted = true;
        }
        joinItem.setHighlighted(secondItemHighlighted);

        // Unlike the owned-channel lobby, this menu has no bottom item.
        list.setItems(items);
        list.setItemClickListener(this.overflowMenuListener);
    }


    /**
     * The stored callback is refreshed each time the slide menu closes, and not at all while it is
     * null.
     */
    public final void setCallback(Refreshable callback) {
        this.callback = callback;
    }

    @Override
    protected final void onMenuClosed() {
        super.onMenuClosed();
        if (this.callback != null)
            this.callback.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.channelListener.start();
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden and the listener stopped before super.onPause runs.
        ActivityUtils.hideKeyboard(this);
        this.channelListener.stop();
        super.onPause();
    }

    @Override
    protected final boolean isBackEnabled() {
        // Always true for this screen.
        return true;
    }

    /**
     * Created with the instance like the other field initializers, so it exists before onResume
     * starts it.
     */
    private final BackgroundTask channelListener = new PreviewChannelListener(this);

    @Override
    protected final boolean onPrepareSlideMenu(SlideMenuFragment list) {
        showOverflowMenu(list);
        // The keyboard is hidden each time the menu is prepared.
        ActivityUtils.hideKeyboard(this);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 0 with result code 1. Without channelInfo the repost runs
        // through PreviewChannelRepostCallback on BackgroundTask2 and the method returns;
        // otherwise sendImageRepost runs directly with the known channel.
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case 1:
                        if (this.channelInfo == null) {

                            BackgroundTask2.execute(new PreviewChannelRepostCallback(this, data));
                            return;
                        }
                        ChannelUtils.sendImageRepost(data, this, this.channelInfo);
                }
        }
    }
}
