/*
 * Handles taps on the comment menu that a long press on a comment opens. Each tap first marks a
 * menu action as pending, clears the comment highlight and closes the menu, then acts on the
 * comment state that ChannelPostCommentLongClickListener stored on the activity (selectedPosition,
 * selectedCommentView, selectedComment). The action is chosen by the item's resource id: reply,
 * copy to the clipboard, report, remove a report or block the commenter.
 */
package com.app.ui.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.widget.Toast;

import com.app.R;
import com.calvilio.request.ChannelComment;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.util.ActivityUtils;
import com.app.util.ChannelUtils;

/**
 * A click listener for the menu items that act on
 * the selected comment in the channel post activity.
 * 
 */
final class ChannelPostMenuListener implements OnSlideMenuItemClickListener {
	
	/** The activity that contains the post information. */
	final ViewChannelPostActivity activity;
	
	/**
	 * Constructor that is used to create the channel post
	 * menu listener.
	 * 
	 * @param activity that contains the post information.
	 */
	ChannelPostMenuListener(final ViewChannelPostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(SlidingMenuItem item, int index) {
		
		this.activity.menuActionPending = true;
		
		// commentAdapter can be null, so every use of it here is guarded.
		if (this.activity.commentAdapter != null) {
			this.activity.commentAdapter.clearSelection();
		}
		
		this.activity.closeMenu();
		
		// The switch reads item.index, which holds a menu resource id, not the index parameter.
		switch(item.index) {
		
			case R.id.slide_menu_item_channels_reply_post_comment:
				
				if (this.activity.commentAdapter != null) {
					this.activity.commentAdapter.hideReplyView();
				}
				
				// Reads through the list view's own adapter at the raw selectedPosition, whereas
				// selectedComment was taken from commentAdapter at that position minus one.
				final ChannelComment comment =  (ChannelComment) this.activity.commentListView.getAdapter().getItem(this.activity.selectedPosition);
				
				if (this.activity.commentAdapter != null) {
					this.activity.commentAdapter.selectView(this.activity.selectedCommentView, this.activity.selectedPosition);
				}
				
				// In a read-only channel the comment is still highlighted, but no reply opens.
				if(!this.activity.channel.readOnly) {
					this.activity.openReply(comment.id);
				}
			break;
			
			case R.id.slide_menu_item_channels_copy_post_comment:
				
				final ChannelComment clipText = (ChannelComment) this.activity.commentListView.getAdapter().getItem(this.activity.selectedPosition);
				
				final ClipboardManager clipboardManager =
				        (ClipboardManager) this.activity.getSystemService(ViewChannelPostActivity.CLIPBOARD_SERVICE);
                 
				// The clip label comes from a string resource, and the clip text is the comment
				// body.
				clipboardManager.setPrimaryClip(ClipData.newPlainText(
						this.activity.getResources().getString(R.string.channel_posts_comment),  clipText.text));
				
				ActivityUtils.showToast(this.activity,
						this.activity.getResources().getString(R.string.channel_posts_comment_copy_message, clipText.text),
						Toast.LENGTH_SHORT);
			break;
			
			case R.id.slide_menu_item_channels_remove_report_post_comment:
				
				// The report is removed at once, while a new report at 608 asks the user to
				// confirm first.
				ChannelUtils.reportComment(this.activity.getChannelUri(), this.activity.selectedComment.id, this.activity.postKey);
				
			break;
			
			case R.id.slide_menu_item_channels_report_post_comment:
				
				ChannelUtils.confirmReportComment(this.activity, this.activity.getChannelUri(), this.activity.selectedComment.id, this.activity.postKey);
				
			break;
			
			case R.id.slide_menu_item_channels_block_subscriber:
				
				// The whole comment and channel are passed, not just their ids.
				ChannelUtils.confirmBlockSubscriber(this.activity, this.activity.selectedComment, this.activity.channel, this.activity.postKey);
			break;
			
			// Unknown ids only close the menu and clear the selection.
			default:
			break;
		}
	}
}
