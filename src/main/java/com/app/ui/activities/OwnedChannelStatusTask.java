package com.app.ui.activities;

import java.util.List;

import com.app.AppLogger;
import com.app.R;
import com.app.observable.BackgroundTask;
import com.calvilio.request.PictureUpload;

/**
 * A task to update the status of pending uploads in the activity
 * view.
 * 
 */
final class OwnedChannelStatusTask extends BackgroundTask {

	/** The activity containing status views. */
	final ViewOwnedChannelActivity activity;
	
	/**
	 * Constructor that is used to create the status task.
	 * 
	 * @param activity containing channel threads.
	 */
	OwnedChannelStatusTask(final ViewOwnedChannelActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Counts this channel's uploads: a non-empty failureReason counts as an error, an empty one as
	 * still uploading.
	 */
	@Override
	protected final void update() {
		
		try {
			
			final List<PictureUpload> uploads = this.activity.channelResultHandler.getItems();
			
			int uploadingCount = 0;
			int errorCount = 0;
			
			for (final PictureUpload upload : uploads) {
				
				if (upload.channelUri.equals(this.activity.getChannelUri()) && !upload.failureReason.equals("")) {
					errorCount++;
				} else if (upload.channelUri.equals(this.activity.getChannelUri()) && upload.failureReason.equals("")) {
					uploadingCount++;
				}
			}
			
			// Display an error if there is an error to display.
			if (errorCount > 0) {
				
				// Show the error.
				this.activity.ensureViewsLoaded();
				// Errors take precedence: while any upload failed, uploads in progress are not
				// reported.
				ViewOwnedChannelActivity.showErrorViews(this.activity);
				
				// One error uses the plain message; more pass the count into the multiple-error
				// format string.
				if (errorCount == 1) {
					this.activity.errorText.setText(this.activity.getResources().getString(R.string.channel_post_default_error));
				} else if (errorCount > 1) {
					this.activity.errorText.setText(String.format(this.activity.getResources().getString(R.string.channel_post_multiple_error), errorCount));
				}
			} else if (errorCount == 0) {
				
				// Otherwise remove the error.
				this.activity.hideErrorViews();
				
				// Show pending uploads.
				if (uploadingCount > 0) {
					this.activity.showUploadingViews();
					
					// One upload uses the plain message; more pass the count into the
					// multiple-uploading format string.
					if (uploadingCount == 1) {
						this.activity.uploadingText.setText(this.activity.getResources().getString(R.string.channel_post_default_uploading));
					} else if (uploadingCount > 1) {
						this.activity.uploadingText.setText(String.format(this.activity.getResources().getString(R.string.channel_post_multiple_uploading), uploadingCount));
					}
				}
				
				// With nothing failed or uploading, only ensureViewsLoaded runs.
				if (uploadingCount == 0) {
					this.activity.ensureViewsLoaded();
				}
			}
		} catch(final Exception e) {
			// Any exception is logged, so a failed status update does not leave the task.
			AppLogger.logError(e);
		}
	}
}
