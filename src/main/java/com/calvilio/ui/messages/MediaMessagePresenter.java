package com.calvilio.ui.messages;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.invite.InviteManager;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.ContactInvitation;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.FileTransfer;
import com.calvilio.request.FileTransfer2;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.ui.FileTransferMessageView;
import com.app.ui.ObservingImageView;
import com.app.ui.activities.ChatBubbleStyles;
import com.app.util.FileUtils;
import com.app.util.StorageUtils;
import com.app.util.TriState;
import com.calvilio.util.image.ImageWorker;
import com.app.util.vcard.ContactCardData;
import com.app.util.vcard.MessageFormatter;
import com.google.common.base.Optional;
import com.google.common.io.Files;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;

import java.io.File;
import java.util.List;

/**
 * Presents picture, file and higher-quality picture request messages in one reused row view. The
 * message, mimeType and file fields are per-bind state that the click listeners read when tapped.
 */
public class MediaMessagePresenter implements MessageHolder {
	/**
	 * One shared blank message, so listeners fired before the first bind never see a null message.
	 */
	private static ChatMessage emptyMessage = new ChatMessage();

	private TextView bodyText;
	ObservingImageView imageView;
	TextView fileSizeText;
	TextView statusText;
	ProgressBar progressBar;
	Button acceptButton;
	Button declineButton;
	Button cancelButton;

	private View.OnTouchListener touchListener = null;
	final Context context;
	final UserProfileManager conversationManager;
	private final ImageWorker imageLoader;
	private final ChatBubbleStyles styles;
	private FileTransferMessageView messageView;
	ChatMessage message = emptyMessage;
	String mimeType;
	File file;
	final ItemClickListener clickHandler;
	final ItemChangeListener transferAction;

	public MediaMessagePresenter(Context context, UserProfileManager manager, ChatBubbleStyles styles,
								 ImageWorker imageLoader, ItemChangeListener action, ItemClickListener clickHandler) {
		this.context = context;
		conversationManager = manager;
		this.imageLoader = imageLoader;
		this.styles = styles;
		this.clickHandler = clickHandler;
		transferAction = action;
	}

	/**
	 * Must be called before createView, because createView attaches this listener to the body
	 * text.
	 */
	public final void setTouchListener(View.OnTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(R.layout.list_item_message_picture, parent, false);
		bodyText = (TextView) view.findViewById(R.id.message_body);
		bodyText.setOnTouchListener(touchListener);

		imageView = (ObservingImageView) view.findViewById(R.id.message_picture);

		imageView.setOnClickListener(new ItemClickListener2(this));
		imageView.setOnLongClickListener(new LongClickListener(this));

		fileSizeText = (TextView) view.findViewById(R.id.message_filesize);
		statusText = (TextView) view.findViewById(R.id.message_status);

		progressBar = (ProgressBar) view.findViewById(R.id.message_progress);
		acceptButton = (Button) view.findViewById(R.id.message_accept);
		acceptButton.setOnClickListener(new AcceptClickListener2(this));

		declineButton = (Button) view.findViewById(R.id.message_decline);
		declineButton.setOnClickListener(new DeclineClickListener(this));

		cancelButton = (Button) view.findViewById(R.id.message_cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));

		// The layout root must be a FileTransferMessageView, or this cast throws.
		messageView = (FileTransferMessageView) view;
		view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this, view));

		return view;
	}

	/**
	 * Deletes only the direct entries; a subdirectory that still holds files is left in place.
	 */
	private static void clearDirectory(File file){
	//delete all files in that directory
		for (File f : file.listFiles()) {
			f.delete();
		}
	}

	@Override
	public final void bind(MessageItem2 messageItem, boolean clipEdges) {
		// The row is reused, so the previous message's text, image, mime type and file are cleared
		// first; otherwise a tap could open the old file.
		messageView.clearText();
		imageView.setImageDrawable(null);
		mimeType = "";
		file = null;

		message = messageItem.message;
		BubbleStyler.applyBubbleBackground(messageView, styles, messageItem, clipEdges);

		MessageType type = MessageType.fromValue(messageItem.message.type);

		// Any other message type keeps the cleared view with only the bubble background applied.
		switch (type) {
			case PICTURE_TRANSFER: {
				ChatMessage chatMessage = messageItem.message;
				// With an empty transfer id, nothing is filled in beyond the cleared view.
				if (!TextUtils.isEmpty(chatMessage.pictureTransferId)) {
					FileTransfer2 picture = conversationManager.getPicture(chatMessage.pictureTransferId);

					String filename;
					if (!TextUtils.isEmpty(picture.suggestedFilename)) {
						filename = picture.suggestedFilename;
					} else {
						// With no suggested name, the last segment of the largest picture's path
						// is shown.
						filename = new File(picture.largestPicturePath).getName();
					}

					UserProfile user = conversationManager.getUser(chatMessage.senderUri);
					messageView.setSenderText(MessageTextFormatter.getDisplayName2(user));
					messageView.setDateText(chatMessage.timestamp);
					messageView.setDescriptionText(picture.description);

					messageView.setFilenameText(filename);
					String statusText = StorageUtils.getStatusText(context, picture);
					messageView.setColoredStatusText(statusText, !picture.success);

					if (imageLoader != null) {
						DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
						ImageSize targetSize = ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(imageView), new ImageSize(displayMetrics.widthPixels, displayMetrics.heightPixels));

						imageLoader.loadImageWithSize(picture.largestPicturePath, imageView, targetSize.getWidth(), targetSize.getHeight());
					}

					if (picture.status.equalsIgnoreCase("RequestSend")) {
						boolean hasDeliveryReceiptPending = chatMessage.incoming;
						boolean showingVideo = false;
						messageView.setRequestSendState(hasDeliveryReceiptPending, picture.successfulSize, showingVideo);
					} else if (!chatMessage.incoming && picture.higherQualityRequestReceived) {

						long txSize = picture.successfulSize;
						messageView.setHigherQualityRequestReceivedState(txSize);
						messageView.setColoredStatusText(R.string.filetransfer_status_picturesent, !picture.success);

					} else if (chatMessage.incoming && picture.status.equalsIgnoreCase("RequestHigherQuality")) {
						// File.length() returns 0 when the small picture is missing on disk.
						long totalSize = new File(picture.smallestPicturePath).length();
						messageView.setRequestHigherQualityState(totalSize);
					} else if (picture.status.equalsIgnoreCase("Idle")) {
						// -1 means no size is known, so the idle state is shown without one.
						long txSize = -1;

						if (picture.success) {
							// Outgoing, or incoming where the small and large paths are the same,
							// meaning no higher-quality copy has been stored separately.
							if (!chatMessage.incoming || picture.smallestPicturePath.equalsIgnoreCase(picture.largestPicturePath)) {
								if (chatMessage.incoming) {
									txSize = new File(picture.smallestPicturePath).length();
								} else {
									txSize = picture.successfulSize;
								}

								if (picture.mostRecentError.equalsIgnoreCase("Declined")
										|| picture.mostRecentError.equalsIgnoreCase("LocalCancel")
										|| picture.mostRecentError.equalsIgnoreCase("RemoteCancel")) {
									messageView.setColoredStatusText(R.string.filetransfer_status_requesthigherqualitypicturedenied, !picture.success);
								}
							} else {
								messageView.setColoredStatusText(R.string.filetransfer_status_higherqualitypicturehasbeenreceived, !picture.success);
								txSize = new File(picture.largestPicturePath).length();
							}
						} else if (picture.mostRecentError.equalsIgnoreCase("Declined")
								|| picture.mostRecentError.equalsIgnoreCase("LocalCancel")
								|| picture.mostRecentError.equalsIgnoreCase("RemoteCancel")) {
							txSize = picture.successfulSize;
						}

						if (txSize == -1) {
							messageView.setIdleState();
						} else {
							messageView.setIdleState(txSize);
						}
					} else if (picture.status.equalsIgnoreCase("Progressing")) {
						long currentSize = picture.currentSize;
						long totalSize = picture.totalSize;
						boolean isTransferring = true;
						// The int casts cut off sizes above 2,147,483,647 bytes.
						messageView.setProgressingState((int) currentSize, (int) totalSize, isTransferring);
					} else {
						AppLogger.logDebug("Unknown status!");
					}
				}
				break;
			}

			case FILE_TRANSFER: {
				ChatMessage chatMessage = messageItem.message;
				if (!TextUtils.isEmpty(chatMessage.fileTransferId)) {
					FileTransfer fileTransfer = conversationManager.getFileTransfer(chatMessage.fileTransferId);

					UserProfile user = conversationManager.getUser(chatMessage.senderUri);
					messageView.setSenderText(MessageTextFormatter.getDisplayName2(user));
					messageView.setDateText(chatMessage.timestamp);
					messageView.setDescriptionText(fileTransfer.description);
					String filename = getFileName(fileTransfer);
					messageView.setFilenameText(filename);

					String statusText = StorageUtils.getStatusText(context, fileTransfer);
					// Unlike the picture statuses, file statuses are compared case-sensitively.
					// Only "Aborted" is coloured.
					messageView.setColoredStatusText(statusText, fileTransfer.status.equalsIgnoreCase("Aborted"));
					messageView.setPicture(FileUtils.getFileIcon(filename));
					// showContactCard may have shown the suggestion name and hidden the status on
					// an earlier bind of this view, so both are reset here.
					TextView senderSuggest = TextView.class.cast(messageView.findViewById(R.id.message_suggestion_name));
					senderSuggest.setVisibility(View.GONE);
					this.statusText.setVisibility(View.VISIBLE);

					if (fileTransfer.status.equals("Request")) {
						boolean hasDeliveryReceiptPending = fileTransfer.incoming;
						long totalSize = fileTransfer.totalSize;
						boolean showingVideo = FileUtils.isPreviewable(filename);
						messageView.setRequestSendState(hasDeliveryReceiptPending, totalSize, showingVideo);
					} else if (fileTransfer.status.equals("Progressing")) {
						long currentSize = fileTransfer.currentSize;
						long totalSize = fileTransfer.totalSize;
						boolean isTransferring = true;
						messageView.setProgressingState((int) currentSize, (int) totalSize, isTransferring);
					} else if (fileTransfer.status.equals("Done") || fileTransfer.status.equals("Aborted")) {
						// A zero total size skips prepareFile, so mimeType stays "" and a tap
						// shows the no-handler toast.
						if (fileTransfer.totalSize > 0) {
							// Must run before the vCard check, since it sets mimeType and file.
							prepareFile(fileTransfer);

							if ("text/x-vcard".equals(mimeType) || "text/vcard".equals(mimeType)) {
								// vCard
								if (!"Aborted".equals(fileTransfer.status)) {
									messageView.setIdleState();
									showContactCard(chatMessage);
								} else {
									long totalSizeCtd = fileTransfer.totalSize;
									messageView.setIdleState(totalSizeCtd);
								}
							} else {
								long totalSizeCtd = fileTransfer.totalSize;
								messageView.setIdleState(totalSizeCtd);
							}
						} else {
							messageView.setIdleState();
						}
					}
				}
				break;
			}
			case HIGH_QUALITY_PICTURE_REQUEST: {
				ChatMessage chatMessage = messageItem.message;

				UserProfile user = conversationManager.getUser(chatMessage.senderUri);

				if (!TextUtils.isEmpty(chatMessage.pictureTransferId)) {
					FileTransfer2 picture = conversationManager.getPicture(chatMessage.pictureTransferId);

					String filename;
					if (!TextUtils.isEmpty(picture.suggestedFilename))
						filename = picture.suggestedFilename;
					else
						filename = new File(picture.largestPicturePath).getName();

					messageView.setSenderText(MessageTextFormatter.getDisplayName2(user));
					messageView.setDateText(chatMessage.timestamp);
					messageView.setDescriptionText(picture.description);
					messageView.setFilenameText(filename);
					String statusText = StorageUtils.getStatusText(context, picture);
					messageView.setColoredStatusText(statusText, !picture.success);

					if (imageLoader != null) {
						// Request rows load the small picture with the loader's default sizing.
						imageLoader.loadImage(picture.smallestPicturePath, imageView);
					}

					if (picture.status.equalsIgnoreCase("RequestHigherQuality")) {
						long totalSize = new File(picture.smallestPicturePath).length();
						messageView.setRequestHigherQualityMessageState(totalSize);
					} else if (picture.status.equalsIgnoreCase("Idle")) {
						long txSize = -1;

						// An empty error with success shows the request as sent. An empty error
						// without success shows no size.
						if (picture.mostRecentError.isEmpty()) {
							if (picture.success) {
								txSize = picture.successfulSize;
								messageView.setColoredStatusText(R.string.filetransfer_status_requesthigherqualitysent, !picture.success);
							}
						} else {
							if (picture.mostRecentError.equalsIgnoreCase("Declined")
									|| picture.mostRecentError.equalsIgnoreCase("LocalCancel")
									|| picture.mostRecentError.equalsIgnoreCase("RemoteCancel")) {
								messageView.setColoredStatusText(R.string.filetransfer_status_requesthigherqualitypicturedenied, !picture.success);
							} else if (picture.mostRecentError.equalsIgnoreCase("Timeout")) {
								messageView.setColoredStatusText(R.string.filetransfer_status_picturetransferhastimedout, !picture.success);
							} else {
								messageView.setColoredStatusText(R.string.filetransfer_status_picturetransferencounteredanerror, !picture.success);
							}
						}

						if (txSize == -1) {
							messageView.setIdleState();
						} else {
							messageView.setIdleState(txSize);
						}
					} else if (picture.status.equalsIgnoreCase("Progressing")) {
						long currentSize = picture.currentSize;
						long totalSize = picture.totalSize;
						messageView.setColoredStatusText(R.string.filetransfer_status_sendinghigherqualitypicture, !picture.success);
						boolean isTransferring = true;
						messageView.setProgressingState((int) currentSize, (int) totalSize, isTransferring);
					} else {
						AppLogger.logDebug("Unknown status!");
					}
				}
				break;
			}
		}
	}

	/**
	 * Uses the suggested name, or the last segment of the stored path when that name is empty.
	 */
	private static String getFileName(FileTransfer fileTransfer) {
		String val = fileTransfer.suggestedFilename;
		if (val.isEmpty()) {
			File file = new File(fileTransfer.path);
			val = file.getName();
		}
		return val;
	}

	/**
	 * Fills the row from the vCard in file, so prepareFile must have run first. Incoming cards can
	 * offer an invite; outgoing ones show the suggestion as sent.
	 */
	private void showContactCard(ChatMessage chatMessage) {
		ContactCardData contactCard = MessageFormatter.parseContactCard(file);
		try {

			Optional<String> contactPin = contactCard.getContactPin();
			if (contactPin.isPresent() && InviteManager.isHexId(contactPin.get()) && chatMessage.incoming) {
				
				Button invite = Button.class.cast(messageView.findViewById(R.id.message_invite_a_bbm_contact_card));
				View actions = messageView.findViewById(R.id.message_actions);
				TextView senderSuggest = TextView.class.cast(messageView.findViewById(R.id.message_suggestion_name));
				senderSuggest.setText(contactCard.getDisplayName());
				senderSuggest.setVisibility(View.VISIBLE);
				statusText.setVisibility(View.GONE);
				String viewText = context.getString(R.string.suggestion_want_to_invite_bbm_contact);
				messageView.setText(viewText);
				TextView fileSize = TextView.class.cast(messageView.findViewById(R.id.message_filesize));
				fileSize.setText("");
				fileSize.setVisibility(View.GONE);
				boolean already_invited = false;
				// Looks for a pending invitation whose user URI matches the user resolved from the
				// card's pin.
				for (ContactInvitation invitation : (List<ContactInvitation>) conversationManager.getDisplayName().get()) {
					if (invitation.userUri.equals(conversationManager.getPinToUser(contactPin.get()).userUri)) {
						already_invited = true;
						break;
					}
				}

				// The invite is offered only when the pin's user is TriState.NO for
				// getContactObservable and has not already been invited. Otherwise the button
				// stays visible but disabled.
				if (conversationManager.getContactObservable(conversationManager.getPinToUser(contactPin.get()).userUri) == TriState.NO && !already_invited) {
					
					ContactPinClickListener contactPinClickListener = new ContactPinClickListener(this, contactPin);
					invite.setOnClickListener(contactPinClickListener);
					invite.setEnabled(true);
					invite.setVisibility(View.VISIBLE);
					invite.setText(R.string.invite_to_bbm);
					// The actions area follows the invite button's visibility.
					actions.setVisibility(invite.getVisibility());
				} else {
					
					invite.setEnabled(false);
					invite.setVisibility(View.VISIBLE);
					invite.setText(R.string.conversation_activity_reinvite_sent);
					actions.setVisibility(invite.getVisibility());
				}
			} else if (contactPin.isPresent() && InviteManager.isHexId(contactPin.get()) && !chatMessage.incoming) {
				
				TextView senderSuggest = TextView.class.cast(messageView.findViewById(R.id.message_suggestion_name));
				senderSuggest.setText(contactCard.getDisplayName());
				senderSuggest.setVisibility(View.VISIBLE);
				String viewText = context.getString(R.string.suggestion_want_to_invite_bbm_contact);
				messageView.setText(viewText);
				messageView.setColoredStatusText(R.string.suggestion_sent, false);
				TextView fileSize = TextView.class.cast(messageView.findViewById(R.id.message_filesize));
				fileSize.setText("");
				fileSize.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			AppLogger.logInfo("Not a bbm contact card");
		}
		if (MessageFormatter.isVCard(contactCard)) {
			try {
				String path = file.getAbsolutePath();
				// Decoded vCard images are cached by absolute path, so a rebind does not decode
				// the card again.
				DrawableHolder drawableHolder = imageLoader.cache.get(path);
				
				if (drawableHolder == null) {
					
					Optional<byte[]> image = MessageFormatter.getVCardImage(contactCard);
					if (image.isPresent()) {
						drawableHolder = new DrawableHolder(context.getResources(), image.get());
						imageLoader.cache.put(path, drawableHolder);
						AppLogger.logDebug("Adding vCard image to cache");
					}
				}
				imageView.setImageDrawable(drawableHolder.drawable);
			} catch (Exception e) {
				AppLogger.logInfo("Error getting image from vCard");
			}
		}

	}

	/**
	 * Sets file and mimeType only when the stored file exists; otherwise they keep the values bind
	 * reset them to.
	 */
	final void prepareFile(FileTransfer fileTransfer) {
		File f;
		String extension = Files.getFileExtension(getFileName(fileTransfer));
		f = new File(fileTransfer.path);
		if (f.exists()) {
			// The stored file lacks the expected extension, so use a renamed copy
			if (!Files.getFileExtension(f.getAbsolutePath()).equals(extension)) {
				File toDir = new File(context.getFilesDir() + "/tmp/playback");
				toDir.mkdirs();
				// The playback folder is emptied before each copy, so only the most recent copy is
				// kept.
				clearDirectory(toDir);
				// getName() drops any directory part of the suggested name.
				File to = new File(toDir, new File(getFileName(fileTransfer)).getName());
				try {
					// The copy is made only when it lands directly inside the playback folder. A
					// name that resolves elsewhere, such as "..", keeps the original file.
					if (toDir.getCanonicalFile().equals(to.getCanonicalFile().getParentFile())) {
						FileUtils.copyFile(f,to);
						f = to;
						// Readable by every user, not only the owner, so another app opening the
						// copy can read it.
						to.setReadable(true, false);
					}
				} catch (Exception e) {
					// If the copy fails, the original file is kept.
					AppLogger.logError(e);
				}
			}
			file = f;
			if (extension != null && !extension.isEmpty()) {
				// MimeTypeMap returns null for an unknown extension, so mimeType may be null as
				// well as "".
				mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			}
		}
	}

}
