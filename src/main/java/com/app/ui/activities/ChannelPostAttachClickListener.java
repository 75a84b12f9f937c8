package com.app.ui.activities;

import android.view.View;

import java.util.List;

/**
 * A click listener in the channel post activity that
 * starts the activity built from the given list.
 * 
 */
final class ChannelPostAttachClickListener implements View.OnClickListener {
	
	/** The callback for the channel and post information. */
	final ViewChannelPostActivity activity;
	
	/** The list used to build the started intent. */
	final List list;
	
	/**
	 * A click listener for the channel post attachment.
	 * 
	 * @param activity for the post.
	 * @param list used to build the started intent.
	 */
	ChannelPostAttachClickListener(final ViewChannelPostActivity activity, final List list) {
		this.activity = activity;
		this.list = list;
	}

	/**
	 * Read-only users get the message instead of the attachment activity. The intent is rebuilt
	 * from the same list on every click.
	 */
	@Override
	public final void onClick(final View v) {
		
		if (!this.activity.previewMode && !this.activity.readOnly) {
			this.activity.startActivity(ViewChannelPostActivity.createPhotoGalleryIntent(this.activity, this.list));
		}else{
			ViewChannelPostActivity.showJoinChannelToast(this.activity);
		}
	}
}
