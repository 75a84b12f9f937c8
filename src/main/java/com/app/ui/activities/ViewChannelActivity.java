/*
 * Abstract base for the channel screen. It shows the channel's posts in a list, wires the action
 * bar, footer and slide menu listeners, and manages the post adapter's image resources across the
 * lifecycle. onCreate sets up the list and requests the channel's posts. Each onResume redraws
 * existing rows and runs a background adapter setup, while onPause and finish release image
 * caches. Subclasses extend the slide menu through addMenuItems and handleMenuItem, and must call
 * super to keep the shared entries.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.app.Alaska;
import com.app.R;
import com.app.observable.AdapterContext;
import com.app.observable.AsyncLoader;
import com.app.observable.BackgroundTask2;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.ChannelPost;
import com.calvilio.request.UserProfileManager;
import com.app.ui.ChannelActionBar;
import com.app.ui.FooterActionBar;
import com.app.ui.SelectionCallbacks;
import com.calvilio.ui.channelpost.ChannelPostAdapter;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.util.ActivityUtils;
import com.app.util.ChannelDetailsClickListener;
import com.app.util.ChannelUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewChannelActivity extends BaseChannelActivity {
    /**
     * Result code that ViewOwnedChannelActivity compares with the add-post screen's reply.
     */
    public static int resultOkCode = 10;
    
    /**
     * Nothing in this class assigns it, so every use here is null-checked.
     */
    protected ChannelPostAdapter postAdapter;
    protected AdapterContext<ChannelPost> channelLoader;
    protected List<SlidingMenuItem> menuItems;
    protected SlidingMenuItem deleteMenuItem;
    protected FooterActionBar footerActionBar = null;
    
    protected final UserProfileManager dataStore = Alaska.getUserProfileManager();
    protected final AsyncLoader<ChannelDetails> dataListener = new ChannelLoader(this);
    
    ListView postList;
    protected final SelectionCallbacks actionBarListener = new ChannelCallbacks(this);
    protected final OnSlideMenuItemClickListener menuListener = new ChannelMenuListener(this);

    protected void shareChannel() {
        ChannelUtils.fetchChannel(getChannelUri(), this);
    }

    @Override
    protected void onResume(){
        super.onResume();
        
        // Invalidate all channel post views so they redraw with a potentially updated list state
        if (postList.getChildCount() > 0){
            postList.invalidateViews();
        }
        
        BackgroundTask2.run(new ChannelAdapterSetup(this));

    }    
    
    @Override
    protected void onPause() {
        // The image cache is cleared and the image loader stopped on every pause, so images are
        // loaded again after resume.
        ActivityUtils.clearActivityState(this);
        if (postAdapter != null) {
            postAdapter.clearImageCache();
            postAdapter.stopImageLoader();
        }

        super.onPause();
    }
    
    @Override
    public void finish() {

        // Clear image caches
        if (postAdapter != null) {
            postAdapter.clearImageCache();
        }
        
        super.finish();
    } 
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_view_channel);
        // With a null window background, no background is drawn beneath the content layout.
        getWindow().setBackgroundDrawable(null);
        
        // List view
        postList = (ListView)findViewById(R.id.channel_post_list);
        
        final ActionBar bar = getActionBar();
        
        addListener(new ChannelActionBar(getBaseContext(), bar, getChannelUri()));
        
        bar.getCustomView().setOnClickListener(new ChannelDetailsClickListener(this, getChannelUri()));
        // Posts for the channel URI are requested once per creation and kept in channelLoader.
        channelLoader = dataStore.getChannelPosts(getChannelUri(), true);
    }

    /**
     * Overridable method to handle menu item clicks
     * @param id the ID of the menu item within R.id
     */
    @SuppressWarnings("incomplete-switch")
    protected void handleMenuItem(int id){
        // Each recognised action calls showContent first; IDs not listed here do nothing, and
        // subclasses rely on that when they delegate with super.
        switch (id) {
            case R.id.slide_menu_item_channels_channel_invite:
                // Invite to channel
                showContent();
                shareChannel();
                break;
            case R.id.slide_menu_item_channels_channel_settings:
                // Open the channel settings					
                showContent();
                ChannelUtils.openChannelSettings(this, getChannelUri());
                break;
            case R.id.slide_menu_item_channels_view_channel_profile:
                // Open the channel profile
                showContent();
                Intent channelProfile = new Intent(this, ChannelDetailsActivity.class);
                channelProfile.putExtra("bbm_channel_uri", getChannelUri());
                startActivity(channelProfile);
                break;
            case R.id.slide_menu_item_channels_report_channel:
                // Report the channel
                showContent();
                ChannelUtils.confirmReportChannel(this, getChannelUri());
                break;                
            case R.id.slide_menu_item_channels_remove_report_channel:
                // Remove Report the channel
                showContent();
                ChannelUtils.reportChannelPost(getChannelUri());
                break;                
        }	

    }
    
    protected static void configureMenuItem(SlidingMenuItem item) {
        item.setVisible(false);
        item.setHighlighted(true);
    }
    
    /**
     * Each time the slide menu closes, the adapter is refreshed if it exists; because the method
     * is final, subclasses cannot change this.
     */
    @Override
    protected final void onMenuClosed() {
        super.onMenuClosed();
        if (postAdapter != null) {
            postAdapter.refresh();
        }
    }    
    
    protected void addMenuItems(SlideMenuFragment menuFragment) {
        
        // A fresh list replaces any earlier one on every call, so repeated menu preparation does
        // not duplicate entries. The list is not handed to menuFragment here, so a subclass must
        // call setItems after adding its own items.
        menuItems = new ArrayList<SlidingMenuItem>(8);

        // View channel profile
        menuItems.add(new SlidingMenuItem(R.id.slide_menu_item_channels_view_channel_profile, R.drawable.ic_view_channel_profile, getString(R.string.view_channel_profile), null));
        // Channel settings
        menuItems.add(new SlidingMenuItem(R.id.slide_menu_item_channels_channel_settings, R.drawable.ic_navigationbar_settings, getString(R.string.channel_settings), null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 0 with result code 1 starts the share task, and only after the
        // superclass has seen the result.
        if (requestCode == 0 && resultCode == 1) {
            BackgroundTask2.run(new ShareIntentTask(this, data));
        }
    }
}
