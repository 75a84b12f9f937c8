package com.calvilio.ui.messages;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.FileTransfer;
import com.calvilio.request.FileTransfer2;
import com.app.observable.BooleanCallback;
import com.app.ui.activities.AudioPlayerActivity;
import com.app.ui.activities.ImageViewerActivity;
import com.app.util.ActivityUtils;
import com.app.util.TriState;

/**
 * Opens the tapped media using the presenter's state at the time it runs, not at the time of the
 * tap.
 */
final class MediaClickHandler implements BooleanCallback {
	final ItemClickListener2 owner;

	MediaClickHandler(ItemClickListener2 clickListener2) {
		owner = clickListener2;
	}

	@Override
	public final boolean handleClick() {
		ChatMessage chatMessage = owner.owner.message;
		MessageType type = MessageType.fromValue(chatMessage.type);
		FileTransfer fileTransfer = owner.owner.conversationManager.getFileTransfer(owner.owner.message.fileTransferId);
		// If either value is TriState.MAYBE, nothing opens and false is returned.
		if (fileTransfer.transferState == TriState.MAYBE || chatMessage.verdict == TriState.MAYBE) {
			return false;
		} else {
			// Refreshes file and mimeType before the file branch reads them.
			owner.owner.prepareFile(fileTransfer);
			switch (type) {
				case PICTURE_TRANSFER:
				case HIGH_QUALITY_PICTURE_REQUEST: {
					AppLogger.logGestureEvent("PictureTransfer Clicked", MediaMessagePresenter.class);

					FileTransfer2 picture = owner.owner.conversationManager.getPicture(chatMessage.pictureTransferId);

					if (picture.verdict == TriState.MAYBE) {
						return false;
					} else {
						// A null or empty path opens nothing but still returns true.
						if (picture.largestPicturePath != null && !picture.largestPicturePath.isEmpty()) {
							Intent intent = new Intent(owner.owner.context, ImageViewerActivity.class);
							intent.putExtra("extra_image_path", picture.largestPicturePath);
							intent.putExtra("extra_mime_type", picture.contentType);
							intent.putExtra("extra_suggested_filename", picture.suggestedFilename);
							((Activity) owner.owner.context).startActivity(intent);
						}
						return true;
					}
				}
				case FILE_TRANSFER: {
					AppLogger.logGestureEvent("FileTransfer Clicked", MediaMessagePresenter.class);

					// Null comes from MimeTypeMap; an empty string comes from the reset in bind.
					if (owner.owner.mimeType == null || owner.owner.mimeType.isEmpty()) {
						AppLogger.logDebug("mime type is NULL or empty");
						// A duration of 0 is Toast.LENGTH_SHORT.
						Toast.makeText(owner.owner.context, owner.owner.context.getResources()
								.getString(R.string.filetransfer_status_nohandlerforfiletype), 0).show();
					} else if ("audio/amr".equals(owner.owner.mimeType)) {
						// AMR audio goes to the in-app player with a plain file URI.
						Intent intent = new Intent(owner.owner.context, AudioPlayerActivity.class);
						intent.setDataAndType(Uri.fromFile(owner.owner.file), owner.owner.mimeType);
						owner.owner.context.startActivity(intent);
					} else if ("text/x-vcalendar".equals(owner.owner.mimeType)) {
						String msg = owner.owner.context.getString(R.string.filetransfer_status_file_note_supported);
						ActivityUtils.showToast(owner.owner.context, msg);
					} else {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						// The authority must match the FileProvider declared for the app.
						// getUriForFile throws IllegalArgumentException for a file outside its
						// configured paths.
						Uri contentUri = FileProvider.getUriForFile(owner.owner.context, "com.calvilio.fileprovider", owner.owner.file);
						intent.setDataAndType(contentUri, owner.owner.mimeType);
						// Lets the receiving app read the content URI.
						intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						try {
							owner.owner.context.startActivity(intent);
						} catch (ActivityNotFoundException failure) {
							Toast.makeText(owner.owner.context, owner.owner.context.getResources()
											.getString(R.string.filetransfer_status_nohandlerforfiletype), Toast.LENGTH_SHORT
							).show();
						}
					}

				}
			}
		}
		return true;
	}
}
