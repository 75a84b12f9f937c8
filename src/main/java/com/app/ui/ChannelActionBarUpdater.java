/*
 * Refreshes a ChannelActionBar from the user profile manager. refreshFromRepository reads the
 * channel's details, and only when their triState is YES does it push the status, name, icon and
 * the private, flagged and verified markers into the owner. Separately, it shows the disabled
 * overlay and makes the bar unclickable when the channel's observable state is NO.
 */
package com.app.ui;

import android.view.View;

import com.app.Alaska;
import com.app.R;
import com.app.observable.BackgroundTask;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.UserProfileManager;
import com.app.util.ChannelUtils;
import com.app.util.StringUtils;
import com.app.util.TriState;

final class ChannelActionBarUpdater extends BackgroundTask {
	final ChannelActionBar owner;
	
	ChannelActionBarUpdater(ChannelActionBar actionBar) {
		super((byte) 0);
		this.owner = actionBar;
	}
	
	@Override
	public final void refreshFromRepository() {
        final UserProfileManager repo = Alaska.getUserProfileManager();
        final ChannelDetails details = repo.getChannel(this.owner.channelId); 
        
        // Status priority: the schedule text when chat is available, otherwise a non-blank custom
        // status, otherwise the description.
        if (details.triState == TriState.YES) {
            if(ChannelUtils.isChatAvailable(details)) {
                owner.setStatusText(
                		ChannelUtils.scheduleText(owner.statusView.getContext(), details), details);
            }
            else if (!StringUtils.isBlank(details.customStatus)) {
                owner.setStatusText(details.customStatus ,details);
            }
            else {
                owner.setStatusText(details.description ,details);
            }

            this.owner.setNameText(details.displayName, details);
        
            final ChannelActionBar ownerViews = this.owner;
            final boolean show = details.isPrivate;
            // Skips the call only when the icon is already visible and should stay visible; every
            // other case sets VISIBLE or GONE.
            if (ownerViews.privateIcon.getVisibility() != View.VISIBLE || !show) {
                ownerViews.privateIcon.setVisibility(show ? View.VISIBLE : View.GONE);
            }
            
            final ChannelActionBar ownerFlagged = this.owner;
            final boolean showFlagged = details.flagged;
            if (ownerFlagged.flaggedIcon.getVisibility() != View.VISIBLE || !showFlagged) {
            	ownerFlagged.flaggedIcon.setVisibility(showFlagged ? View.VISIBLE : View.GONE);
            }
            
            owner.setIcon( repo.fetchMessageConversation(details) );
            owner.verifiedIcon.setVisibility(details.badge ? View.VISIBLE : View.GONE);
        }
            
        // This check runs whether or not the details above were applied.
        final TriState status = repo.getChannelObservable(this.owner.channelId);
        if (status == TriState.NO) {
        	this.owner.actionBar.getCustomView().findViewById(R.id.disabled_overlay).setVisibility(View.VISIBLE);
        	this.owner.actionBar.getCustomView().setClickable(false);
        }
	}
}
