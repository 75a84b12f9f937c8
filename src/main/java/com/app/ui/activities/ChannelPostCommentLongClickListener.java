package com.app.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.app.R;
import com.calvilio.request.ChannelComment;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.app.util.ActivityUtils;

/**
 * A click listener for long click events from a user.
 * It adds menu items to the listener in short menu view
 * so that users can choose which action to perform on
 * the selected item.
 * 
 */
final class ChannelPostCommentLongClickListener implements AdapterView.OnItemLongClickListener {

	/** The activity that contains the slide menu. */
	final ViewChannelPostActivity activity;
	
	/**
	 * Constructor that is used to create the comment
	 * long click handler.
	 * 
	 * @param activity that contains the slide menu.
	 */
	ChannelPostCommentLongClickListener(final ViewChannelPostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    	
    	// Position 0 has no loader item, so it is ignored and items are read at position minus
    	// one; for example, list position 3 is loader item 2.
    	if(this.activity.commentAdapter != null && position > 0) {
    		
    		this.activity.selectedComment = (ChannelComment)this.activity.commentAdapter.getItem(position - 1);
    		// A press on a comment or reply row uses that row. A press on any other child view
    		// uses the view two parents up.
    		if (view.getId() == R.id.activity_channel_post_comment
    				|| view.getId() == R.id.activity_channel_post_comment_reply) {
    			this.activity.selectedCommentView = view;
    		} else {
    			this.activity.selectedCommentView = (View) view.getParent().getParent();
    		}
    		
    		this.activity.messageInput.clearFocus();
    		ActivityUtils.hideKeyboard(this.activity);
    		this.activity.commentAdapter.clearSelection();
    		// Stored after resetSelection, so the reset cannot clear the new position.
    		this.activity.selectedPosition = position;
    		
    		// Adjust due to channel header offset.
    		final boolean isReply = this.activity.commentAdapter.getItemViewType(position - 1) == 0;
    		final SlideMenuFragment slideMenu = this.activity.getSecondaryFragment();
    		
    		ViewChannelPostActivity.showCommentMenu(this.activity, slideMenu, isReply);
    		
    		this.activity.showSecondaryMenu();
    		
    		this.activity.commentAdapter.selectView(this.activity.selectedCommentView, position);
    	}
    	
    	// Returns true even for position 0 or a missing loader, so every long press is consumed.
    	return true;
	}
}
