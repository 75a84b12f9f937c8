/*
 * Shows a channel's icon, name, status and private, flagged and verified markers in the action
 * bar's custom view. The constructor inflates the layout, looks up its child views and hooks
 * ChannelNameWatcher onto the name view. ChannelActionBarUpdater then reads channel data and
 * pushes it back through setStatusText, setNameText and setIcon, which a subclass may override.
 * onPause stops that updater and onResume starts it again.
 */
package com.app.ui;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.observable.ItemSource;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.DrawableHolder;
import com.app.ui.activities.EmptyActivityListener;
import com.app.ui.activities.ListenableActivity;

public class ChannelActionBar extends EmptyActivityListener {
    final ActionBar actionBar;
    final BackgroundTask updater;
    final Context context;
    final String channelId;
    private ObservingImageView iconView;
    ImageView verifiedIcon;
    ImageView privateIcon;
    ImageView flaggedIcon;
    TextView nameView;
    TextView statusView;
    Space rtlSpacer;
    
    /**
     * The updater is created first but only keeps this reference. It must not be started until the
     * constructor has finished, because its refresh reads the view fields assigned below.
     */
    public ChannelActionBar(Context ctx, ActionBar actionBar, String channelId) {
        this.updater = new ChannelActionBarUpdater(this);
        this.actionBar = actionBar;
        this.channelId = channelId;
    	this.context = ctx;
    	
        actionBar.setCustomView(R.layout.view_actionbar_channel_lobby);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        
        this.iconView = (ObservingImageView) actionBar.getCustomView().findViewById(R.id.actionbar_channel_icon);
        this.nameView = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_channel_name);
        this.statusView = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_channel_status);
        this.verifiedIcon = (ImageView) actionBar.getCustomView().findViewById(R.id.channel_show_verified); 
        this.privateIcon = (ImageView) actionBar.getCustomView().findViewById(R.id.private_channel);
        this.flaggedIcon = (ImageView) actionBar.getCustomView().findViewById(R.id.flagged_channel);
        this.rtlSpacer = (Space) actionBar.getCustomView().findViewById(R.id.right_to_left_spacer);
        
        // The watcher reorders the name and the verified icon whenever the name text changes, so
        // it depends on nameView, verifiedIcon, statusView and rtlSpacer having been looked up
        // above.
        this.nameView.addTextChangedListener( new ChannelNameWatcher(this) );
    }
    
    /**
     * The base version shows the text as it is and ignores info; LobbyChannelActionBar overrides
     * it.
     */
    public void setStatusText(String text, ChannelDetails info) {
        this.statusView.setText(text);
    }
    
    /**
     * Caps the name width from the screen width. For example, a 1080 px screen with a 96 px
     * avatar, a 24 px busy icon and a 16 px margin gives 944 px when info.badge is set, and 848 px
     * if the channel is also private.
     */
    public void setNameText(String text, ChannelDetails info) {
    	final Resources res = this.context.getResources();
    	final DisplayMetrics metrics = res.getDisplayMetrics();
    	final int screenWidth = metrics.widthPixels;
    	final int actionBarWidth = info.badge
    			? screenWidth 
    					- res.getDimensionPixelSize(R.dimen.avatar_size) 
    					- res.getDimensionPixelSize(R.dimen.contacts_busy_icon_size)
    					- res.getDimensionPixelSize(R.dimen.group_action_bar_avatar_text_margin)
    			: screenWidth;
    	final int maxNameWidth = info.isPrivate
    			? actionBarWidth - res.getDimensionPixelSize(R.dimen.avatar_size)
    			: actionBarWidth;
    	
    	this.nameView.setMaxWidth(maxNameWidth);
        this.nameView.setText(text);
    }
    
    public void setIcon(ItemSource<DrawableHolder> imageSource) {
    	this.iconView.setObservableImage(imageSource);
    }

	@Override
	public final void onPause() {
		this.updater.stop();
	}

	@Override
	public final void onResume(ListenableActivity currentActivity) {
		this.updater.start();
	}
}
