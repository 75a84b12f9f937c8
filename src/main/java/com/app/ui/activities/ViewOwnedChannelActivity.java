/*
 * Extends the channel screen with owner actions: adding a post, inviting, and a bottom delete
 * entry in the slide menu, plus status views for photo uploads. The error and uploading views
 * start inside a stub and are loaded on first use by ensureViewsLoaded. Until then the hide
 * helpers do nothing, while the show helpers load the views first. Picking a post starts
 * AddChannelPostActivity with request code 1, and a resultOkCode reply switches the screen from
 * error views to uploading views. A background status task runs between onResume and onPause and
 * is also stopped when the activity closes.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.observable.BackgroundTask2;
import com.app.observable.ItemList;
import com.calvilio.request.PictureUpload;
import com.app.ui.ActionBarItem;
import com.app.ui.FooterActionBar;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.util.ActivityUtils;
import com.app.util.ChannelUtils;

public class ViewOwnedChannelActivity extends ViewChannelActivity {
    private final String titleKey = "title";
    private final String contentKey = "content";
    private final String channelUriKey = "channelUri";
    private final String imagePathKey = "imagePath";

    /**
     * These view fields stay null until ensureViewsLoaded runs. errorLayout is set in the same
     * call as the rest, so a non-null errorLayout means all of them are available.
     */
    View errorLayout;
    ImageView postShadow;
    TextView errorText;
    ImageButton errorReloadButton;
    TextView uploadingText;
    ProgressBar progressBar;

    // Started on resume and stopped on pause
    private final BackgroundTask lifecycleCallback = new OwnedChannelStatusTask(this);
    
    // Pending channel post uploads
    final ItemList<PictureUpload> channelResultHandler = dataStore.getPendingPosts();

    // Stub for initialising all error group views
    private View errorStub;
    ImageView uploadingShadow;
    
    // Listener for the reload button
    final View.OnClickListener reloadClickListener = new OwnedChannelResendClickListener(this);

    final BackgroundTask2 refreshTask = new OwnedChannelPendingPostTask(this);

    /**
     * Hide the elements that are displayed while a photo is uploading.
     */
    static void hideUploadingViews(ViewOwnedChannelActivity activity) {
        // Before the stub has been loaded there is nothing to hide, so the call does nothing.
        if (activity.errorLayout != null) {
            activity.uploadingText.setVisibility(View.GONE);
            activity.progressBar.setVisibility(View.GONE);
            activity.uploadingShadow.setVisibility(View.GONE);
        }
    }

    /**
     * Show the elements for a failed upload.
     */
    static void showErrorViews(ViewOwnedChannelActivity activity) {
        // Loading first lets a failed upload be shown even when no stub view was used before; the
        // reload button gets its listener each time it is shown.
        activity.ensureViewsLoaded();
        activity.errorText.setVisibility(View.VISIBLE);
        activity.errorReloadButton.setVisibility(View.VISIBLE);
        activity.errorReloadButton.setOnClickListener(activity.reloadClickListener);
        activity.postShadow.setVisibility(View.VISIBLE);
    }

    static void deleteChannel(ViewOwnedChannelActivity activity) {
        activity.showContent();
        ChannelUtils.confirmDeleteChannel(activity.getChannelUri(), activity);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the stub is found here; the views inside it are looked up later in
        // ensureViewsLoaded.
        errorStub = findViewById(R.id.channel_post_error_layout_stub);
        // Initialise the action bar
        footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        // The add-post action shares its ID with the slide menu's add-post entry and with the
        // action that closeActivity disables.
        footerActionBar.addAction(new ActionBarItem(this, R.drawable.add_channel_post, R.string.add_channel_post),
                R.id.slide_menu_item_channels_add_channel_post);
        footerActionBar.setOverflowEnabled(true);
        footerActionBar.setFooterActionBarListener(actionBarListener);     
    }
    
    @Override
    protected final void addMenuItems(SlideMenuFragment menuFragment) {
        
        // The superclass creates a new list holding the profile and settings entries, so the owner
        // entries are appended after them in this order.
        super.addMenuItems(menuFragment);
        // Invite to channel
        menuItems.add(new SlidingMenuItem(R.id.slide_menu_item_channels_channel_invite, R.drawable.ic_overflow_invite, getString(R.string.invite), null));       
        // Add a post
        menuItems.add(new SlidingMenuItem(R.id.slide_menu_item_channels_add_channel_post, R.drawable.ic_add_channel_post, getString(R.string.add_channel_post), null));
        // Delete the channel
        deleteMenuItem = new SlidingMenuItem(R.drawable.ic_overflow_delete, getResources().getString(R.string.delete_channel), null);

        // deleteMenuItem, which has no ID, goes in as the third argument, and a separate bottom
        // click listener is installed alongside menuListener.
        menuFragment.setItems(menuItems, null, deleteMenuItem);
        menuFragment.setItemClickListener(menuListener);
        menuFragment.setBottomClickListener(new OwnedChannelMenuClickListener(this));
    }

    @Override
    protected final void shareChannel() {
        ChannelUtils.fetchChannel(getChannelUri(), this);
    }

    @Override
    protected final void handleMenuItem(int id){
        switch (id) {
            case R.id.slide_menu_item_channels_add_channel_post:
                // Add an image
                showContent();
                Intent imagePick = new Intent(this, AddChannelPostActivity.class);
                imagePick.putExtra("channelURI", getChannelUri());
                imagePick.putExtra("initiator", AddChannelPostActivity.PICK_IMAGE_REQUEST);
                // Request code 1 is matched in onActivityResult together with resultOkCode.
                startActivityForResult(imagePick, 1);                   
                break;
            default:
                super.handleMenuItem(id);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An add-post result (request code 1 with resultOkCode, 10 by default) swaps error views
        // for uploading views. Request code 100 with RESULT_OK hands the data to the invite
        // handler. Anything else, including the base class's share result, goes to super.
        if ((requestCode == 1) && (resultCode == resultOkCode)) {

            hideErrorViews();
            showUploadingViews();
            
        } else if (resultCode == RESULT_OK && requestCode == 100) {
            ChannelUtils.handleInviteIntent(this, data);            
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }      
    
    @Override
    protected void onPause() {
        super.onPause();
        lifecycleCallback.stop();        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        lifecycleCallback.start();
    }
    
    /**
     * Hide the view elements that normally block the list view.
     */
    final void hideErrorViews() {
        if (errorLayout != null) {
            errorText.setVisibility(View.GONE);
            errorReloadButton.setVisibility(View.GONE);
            postShadow.setVisibility(View.GONE);
        }
    }

    /**
     * Show the elements that should be displayed when a photo is uploading.
     */
    final void showUploadingViews() {
        ensureViewsLoaded();
        uploadingText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        uploadingShadow.setVisibility(View.VISIBLE);
    }

    /**
     * Ensure the views for error messages are loaded and ready for use.
     */
    final void ensureViewsLoaded() {
        // Only the first call does any work: it makes the stub visible and caches each view, and
        // later calls return at once.
        if (errorLayout == null) {
            errorStub.setVisibility(View.VISIBLE);
            // First 'upload failed' messages
            errorLayout = findViewById(R.id.channel_post_error_layout);            
            errorText = (TextView) findViewById(R.id.channel_post_error);
            errorReloadButton = (ImageButton) findViewById(R.id.channel_post_error_reload);
            postShadow = (ImageView) findViewById(R.id.channel_post_shadow);
            uploadingShadow = (ImageView) findViewById(R.id.channel_uploading_shadow);
            // Second 'uploading photo' messages
            uploadingText = (TextView) findViewById(R.id.channel_post_uploading);
            progressBar = (ProgressBar) findViewById(R.id.channel_post_progress_bar);
        }
    }
    
    @Override
    protected final boolean onPrepareSlideMenu(SlideMenuFragment menuFragment) {
        // Rebuilds the whole menu each time it is prepared, and always returns true.
        addMenuItems(menuFragment);
        
        ActivityUtils.clearActivityState(this);
        
        return true;
    }

    @Override
    protected final void closeActivity() {
        // After the superclass closes the activity, the status task stops and both the footer
        // overflow and the add-post action are disabled.
        super.closeActivity();
        lifecycleCallback.stop();
        
        // Disable action bar items we no longer care about
        footerActionBar.setOverflowEnabled(false);
        footerActionBar.setActionEnabled(R.id.slide_menu_item_channels_add_channel_post, false); 
    }    
}
