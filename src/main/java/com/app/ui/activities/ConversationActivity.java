/*
 * Runs the screen for one chat, named by the conversation_uri Intent extra. onCreate builds the
 * message list, input box, emoticon and quick-share panel and footer actions. onResume rereads the
 * URI, takes in shared-content extras and starts the state updater, quick actions, refresh task
 * and location session, which onPause stops again. Outgoing content is staged in fields
 * (pendingFilePath, pendingAdId, pendingAttachment, contextContentId) by attachFile and
 * onActivityResult. sendPending turns whichever is set into a request on the profile manager and
 * then clears the staging. While the undo popup is showing (undoShowing), staged attachments are
 * neither sent nor counted by canSend.
 */
package com.app.ui.activities;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.BrirotoManager;
import com.app.R;
import com.belralio.sponsor.Offer;
import com.app.observable.AsyncLoader;
import com.app.observable.BackgroundTask;
import com.app.observable.ItemSource;
import com.app.observable.LoadException;
import com.app.data.ReactiveTask;
import com.calvilio.events.MessageListener;
import com.app.receiver.ScreenOnListener;
import com.app.receiver.ScreenStateReceiver;
import com.calvilio.request.AdSendRequest;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.Conversation;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.FileTransfer;
import com.calvilio.request.FileTransferAcceptRequest;
import com.calvilio.request.FileTransfer2;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.ResendTextMessageRequest;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.app.ui.ActionBarHolderBase;
import com.app.ui.ActionBarItem;
import com.app.ui.AttachmentView;
import com.app.ui.ChatsAdapter;
import com.app.ui.EmoticonInputPanel;
import com.app.ui.EmoticonPanelViewLayout;
import com.app.ui.FooterActionBar;
import com.app.ui.ImageCropper;
import com.app.ui.InputController;
import com.app.ui.MaxLengthWatcher;
import com.app.ui.QuickShareBaseView;
import com.app.ui.QuickShareCameraView;
import com.app.ui.QuickShareBrirotoView;
import com.app.ui.QuickShareHost;
import com.app.ui.QuickShareVoicenoteView;
import com.app.ui.SelectionCallbacks;
import com.app.ui.ShareUtils;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.app.ui.dialogs.ConfirmDialog;
import com.calvilio.ui.messages.ItemActionListener;
import com.calvilio.ui.messages.ItemChangeListener;
import com.calvilio.ui.messages.ItemClickListener;
import com.calvilio.ui.messages.MessageListAdapter;
import com.calvilio.ui.messages.StickerClickCallback;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.ui.views.QuickActionAttachmentsView;
import com.app.ui.views.QuickActionItem;
import com.app.ui.voice.CallActionListener;
import com.app.ui.voice.OutgoingCallActionBar;
import com.app.util.ActivityUtils;
import com.app.util.ConnectivityMonitor;
import com.app.util.DropboxThumbnails;
import com.app.util.FileUtils;
import com.app.util.HttpLoader;
import com.app.util.LocationFetcher;
import com.app.util.ObservableValue;
import com.app.util.Priority;
import com.app.util.ProximityControl;
import com.app.util.SensorControl;
import com.app.util.StorageUtils;
import com.app.util.TriState;
import com.app.util.WakeLockControl;
import com.app.util.WakeLockFactory;
import com.app.util.briroto.LocationSession;
import com.app.util.briroto.LocationSessions;
import com.calvilio.util.image.ImageFetcher;
import com.calvilio.util.image.ImageOptions;
import com.calvilio.util.image.ImageUtils;
import com.calvilio.util.image.ImageWorker;
import com.app.util.vcard.ContactCardData;
import com.app.util.vcard.MessageFormatter;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationActivity extends BaseActivity implements InputController {
	final ObservableValue<Optional> customActionBar = new ObservableValue<Optional>(Optional.absent());
	UserProfileManager profileManager;
	MessageListAdapter messageAdapter = null;
	ChatsAdapter chatsAdapter;
	ListView messageList;
	EmoticonPanelViewLayout panelLayout;
	public EmoticonInputPanel inputPanel;
	EditText messageInput;
	AttachmentView attachmentView;
	/**
	 * Path of the file attachment now on screen. onSaveInstanceState saves it so onCreate can
	 * attach the file again, and showUndoBar reads it to choose its message.
	 */
	private String attachmentPath;
	/**
	 * File waiting for sendPending. clearDraft resets it to an empty string rather than null;
	 * every check uses TextUtils.isEmpty, so both values mean nothing is pending.
	 */
	private String pendingFilePath = null;
	/**
	 * Checked first by sendPending, so a staged ad wins over a staged file or attachment when more
	 * than one is set.
	 */
	String pendingAdId = null;
	/**
	 * Created in onCreate for this conversation URI. isDraftTimerActive reads its lastRunTime,
	 * sendPending resets it after each send, and onPause cancels it.
	 */
	DelayedTask draftTimer;
	ImageButton expandButton = null;
	private SharedPreferences sharedPrefs;
	TextView titleView;
	/**
	 * When set, onMenuClosed restores titleView to the message body colors and clears the flag.
	 */
	boolean titleDirty;
	private ScreenStateReceiver screenStateReceiver;
	/**
	 * Target of the camera capture read back for request code 7. onSaveInstanceState keeps it so a
	 * recreated activity can still find the photo.
	 */
	Uri cameraFileUri;
	/**
	 * Undo popup from showUndoBar. dispatchTouchEvent watches for touches outside it, and
	 * onDestroy dismisses it.
	 */
	PopupWindow popupWindow;
	ImageWorker sponsorImageFetcher;
	OutgoingCallActionBar voiceActionBar;

	boolean tabBarAllowed;
	private ImageView dropShadow;
	ChatMessage selectedMessage = null;
	FileTransfer saveFileTransfer = null;
	FooterActionBar footerBar;
	boolean draftRestored = false;
	boolean draftChanged = false;
	boolean pendingNotify;
	/**
	 * Stays null when the device gives neither a proximity wake lock nor a proximity sensor.
	 * onUserLeaveHint and onDestroy check for null before releasing it.
	 */
	ProximityControl proximityControl;

	com.b.a.a.i installHost;
	/**
	 * Set only by result code 8, from the returned Intent. sendPending turns its values into the
	 * size, url, filename and thumbnails keys of a SharedUrl message, and clearDraft drops it.
	 */
	private com.b.a.a.k pendingAttachment = null;
	LocationClient locationClient;
	boolean locationPending = false;
	String locationUiId;
	/**
	 * Built in onCreate once the URI is known. onResume adds its listener and starts its
	 * refresher, and onPause undoes both.
	 */
	LocationSession locationSession;
	ConnectivityMonitor connectivityMonitor;
	ReactiveTask pendingTask;
	com.app.monitor.PendingTask openChannelTask;

	//For context menu
	boolean canResend = false;
	/**
	 * Together with canResend, these feed setupMessageMenu. The label and text fill the menu's top
	 * item, and messageText is also what copyMessageText puts on the clipboard.
	 */
	String messageLabel = "";
	String messageText;
	String lastInputText = "";

	private ImageFetcher imageFetcher;
	private ImageFetcher stickerImageFetcher;
	/**
	 * Loaders created in onCreate and read with get(). setupSlideMenu and the invite result branch
	 * catch LoadException from them.
	 */
	protected AsyncLoader<Boolean> isGroup, isChannel;
	protected AsyncLoader<Boolean> canInvite;
	String contextContentId;
	String contextContentType;
	String contextUserUri;
	/**
	 * True from showUndoBar until clearDraft. While set, sendPending skips the ad, file and
	 * attachment branches, and canSend ignores staged attachments.
	 */
	boolean undoShowing = false;

	String conversationUri;

	String pendingSubject;
	String pendingTitle;
	/**
	 * Rate-limit state for canPing. Once pingCount reaches 3, pings are refused until 60 seconds
	 * have passed since lastPingTime.
	 */
	int pingCount = 0;
	long lastPingTime = 0L;
	UserProfile otherParticipant = null;
	boolean callWindowFlagsSet = false;
	boolean voiceCallSetUp = false;
	/**
	 * Replaced with a fresh ping entry each time setupSlideMenu builds a menu for a chat that is
	 * not a channel.
	 */
	Optional<SlidingMenuItem> pingItem = Optional.absent();
	ItemSource<Conversation> conversationSource;

	/**
	 * Copied from minimalModeOn when the overflow menu opens. If the keyboard was up then,
	 * onMenuClosed shows it again.
	 */
	boolean refreshOnResume = false;
	/**
	 * Mirrors the last value given to setKeyboardVisible.
	 */
	boolean minimalModeOn = false;
	/**
	 * Bundle keys shared by onSaveInstanceState and onCreate.
	 */
	static final String PARCELABLE_CAMERA_FILE_URI = "parcelable_camera_file_uri";
	static final String PARCELABLE_ATTACHMENT_PATH = "attachment_path";
	
	/**
	 * Each call returns a new loader. onCreate and onResume both replace conversationSource with
	 * one, the second after conversationUri has been reread from the Intent.
	 */
	private ItemSource<Conversation> createConversationSource() {
		return new ConversationLoader(this);
	}

	public ConversationActivity() {
		super(MainActivity.class);
	}

	/**
	 * True only if the timer has run (lastRunTime is not -1) within the last 30 seconds. For
	 * example, lastRunTime 1,000 is still active at 20,000 ms and no longer at 40,000 ms.
	 */
	public final boolean isDraftTimerActive() {
		return (draftTimer != null
				&& draftTimer.lastRunTime != -1L
				&& (draftTimer.lastRunTime + 30000L) > System.currentTimeMillis());
	}

	/**
	 * The menu is rebuilt on each open, so enabled states such as send and ping reflect the
	 * current draft and ping count.
	 */
	final void openOverflowMenu() {
		setupSlideMenu(slideMenu);
		refreshOnResume = minimalModeOn;
		ActivityUtils.hideKeyboard(this);
		showSlideMenu();
	}

	/**
	 * Dismissing the undo popup first discards any staged content through clearDraft before the
	 * contact picker task starts.
	 */
	final void runPendingTask() {
		dismissUndoPopup();
		pendingTask = new OpenContactPickerTask(this);
		pendingTask.start();
	}

	/**
	 * True when the last row is visible. With 10 rows and last visible position 9 it returns true;
	 * with position 8, or with an empty or missing list, it returns false.
	 */
	final boolean isScrolledToBottom() {
		if (messageList != null) {
			int lastVisiblePosition = messageList.getLastVisiblePosition();
			if (messageList.getCount() > 0 && lastVisiblePosition >= messageList.getCount() - 1) {
				return true;
			}
		}
		return false;
	}

	// The newest message came in and is not read yet
	final boolean hasUnreadMessages() {
		// The last message is found by the conversation's lastMessageId, and its status is
		// compared case-insensitively, so "read" counts as read too.
		Conversation conversation = profileManager.getConversation(conversationUri);
		ChatMessage lastMessage = profileManager.makeKey(UserProfileManager.lastPathSegment(conversationUri), conversation.lastMessageId);
		return lastMessage.incoming && !lastMessage.status.equalsIgnoreCase("Read");
	}

	final void showChannelBlockedOverlay() {
		View overlay = findViewById(R.id.channel_blocked);
		// The GONE check means the overlay is set up only the first time. Later calls do nothing
		// while it is visible.
		if (overlay != null && overlay.getVisibility() == View.GONE) {
			overlay.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.view_channel_removed_overlay_text))
					.setText(getResources().getString(R.string.channel_blocked_overlay_msg));
			showContent();
			getActionBar().hide();
			ActivityUtils.hideKeyboard(this);
			inputPanel.setVisibility(View.GONE);
			// After clearing, only the back action stays enabled and the overflow menu is turned
			// off, so nothing can be sent from a blocked channel.
			footerBar.clearActions();
			footerBar.setBackActionEnabled(true);
			footerBar.setOverflowEnabled(false);
			getWindow().setSoftInputMode(6);
		}
	}

	final ActionBarHolderBase createActionBarHolder() {
		// The title is taken from the loaded conversation when the holder is created, so the
		// conversation source must be loadable by then.
		return new ConversationTitleHelper(this, getApplicationContext(), getActionBar(),
				conversationSource.get().title, conversationUri);
	}

	final void shareImage(FileTransfer message) {
		String path = message.path;
		// GIFs are copied into a new image file before they are shared
		if (message.mimeType.equals("image/gif")) {
			try {
				File file = new File(message.path);
				byte[] imageData = new byte[(int) file.length()];
				try {
					BufferedInputStream inStream = new BufferedInputStream(new FileInputStream(file));
					inStream.read(imageData, 0, imageData.length);
					inStream.close();
				} catch (FileNotFoundException e) {
					AppLogger.logErrorWithCause(e, "No Image data retrieved");
				} catch (IOException e) {
					AppLogger.logErrorWithCause(e, "No Image data retrieved");
				}
				// path is reassigned before the copy is written, so the share below points at the
				// new file. Other mime types share the original path.
				path = ImageUtils.createImagePath(this, message.mimeType.equals("image/gif"));
				FileOutputStream fileStream = new FileOutputStream(new File(path));
				BufferedOutputStream outStream = new BufferedOutputStream(fileStream);
				outStream.write(imageData);
				outStream.flush();
				outStream.close();
			} catch (Exception e) {
				AppLogger.logErrorWithCause(e, "No Image data retrieved");
			}
		}
		ShareUtils.share(this, 3, Uri.fromFile(new File(path)), message.mimeType);
	}

	/**
	 * The voice note menu has a single Save entry, routed through the shared slide menu listener.
	 */
	final void setupVoiceNoteMenu(SlideMenuFragment slideMenu) {
		List<SlidingMenuItem> items = new ArrayList<SlidingMenuItem>();
		items.add(new SlidingMenuItem(
				R.id.slide_menu_item_options_save_voice_note,
				R.drawable.save_folder,
				getString(R.string.slide_menu_save),
				null));
		slideMenu.setItems(items);
		slideMenu.setItemClickListener(slideMenuItemListener);
	}

	/**
	 * Items in order: save picture (if canSave), set as display picture, request high quality (if
	 * canRequestHighQuality), share. With both flags false, only the two fixed entries show.
	 */
	final void setupPictureMenu(SlideMenuFragment slideMenu, boolean canSave, boolean canRequestHighQuality) {
		List<SlidingMenuItem> items = new ArrayList<SlidingMenuItem>();
		if (canSave) {
			items.add(new SlidingMenuItem(
					R.id.slide_menu_item_options_save_picture,
					R.drawable.ic_navigationbar_save_image,
					getString(R.string.slide_menu_save_picture),
					null));
		}
		items.add(new SlidingMenuItem(
				R.id.slide_menu_item_options_set_as_bbm_display,
				R.drawable.ic_navigationbar_profile,
				getString(R.string.slide_menu_set_as_bbm_display),
				null));
		if (canRequestHighQuality) {
			items.add(new SlidingMenuItem(
					R.id.slide_menu_item_options_request_high_quility,
					R.drawable.ic_navigationbar_request_high_quality,
					getString(R.string.slide_menu_request_high_quality),
					null));
		}
		items.add(new SlidingMenuItem(
				R.id.slide_menu_item_options_share,
				R.drawable.ic_navigationbar_share_image,
				getString(R.string.slide_menu_share),
				null));
		slideMenu.setItems(items);
		slideMenu.setItemClickListener(slideMenuItemListener);
	}

	/**
	 * Uses GET_CONTENT when the platform supports it and a content picker exists, and otherwise
	 * PICK on external images. Either way the result comes back as request code 5.
	 */
	final void pickImage() {
		Intent intent;
		if (ActivityUtils.supportsGetContent()
				&& ActivityUtils.hasContentPicker(getApplicationContext().getContentResolver())) {
			intent = new Intent("android.intent.action.GET_CONTENT");
		} else {
			intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		intent.setType("image/*");
		startActivityForResult(intent, 5);
	}

	/**
	 * Sends a one-item removal list {conversationUri} of type "conversation", then clears the
	 * location sessions for this URI. A JSONException is logged, and the sessions are then left as
	 * they were.
	 */
	final void removeConversation() {
		try {
			ArrayList<JSONObject> list = Lists.newArrayList(new JSONObject[]{new JSONObject().put("conversationUri", conversationUri)});
			((ChatDataService)profileManager).deleteRequest(InvitationsLoader.createRequestListRemove(list, "conversation"));
			LocationSessions.clear(conversationUri);
		} catch (JSONException e) {
			AppLogger.logError(e);
		}
	}

	final void copyMessageText() {
		ActivityUtils.copyToClipboard(this, ClipData.newPlainText("simple text", messageText));
	}

	/**
	 * Each quick-share factory builds a new view and binds it to a listener that refers back to
	 * this activity.
	 */
	final QuickShareBaseView createCameraView() {
		QuickShareCameraView view = new QuickShareCameraView(this);
		view.setOnQuickShareCameraListener(new CameraCaptureListener(this));
		return view;
	}

	final QuickShareBaseView createVoiceNoteView() {
		QuickShareVoicenoteView view = new QuickShareVoicenoteView(this);
		view.setVoiceNoteActionsListener(new VoiceNoteListener(this));
		return view;
	}

	final QuickShareBaseView createBrirotoView() {
		QuickShareBrirotoView view = new QuickShareBrirotoView(this);
		// The location view is bound to the same LocationClient that onStart connects and onStop
		// disconnects.
		view.bind(conversationUri, locationClient, new MessageSendListener(this));
		return view;
	}

	/**
	 * Every chat gets the photo and Dropbox entries. Chats that are not groups also get contact,
	 * file and location, five items in all against two for a group.
	 */
	final QuickShareBaseView createAttachmentsView() {
		QuickActionAttachmentsView view = new QuickActionAttachmentsView(this);
		view.addItem(new QuickActionItem(R.drawable.selector_quick_attachment_photo,
				new AttachPictureClickListener(this)));
		if (!isGroup.get()) {
			view.addItem(new QuickActionItem(R.drawable.selector_quick_attachment_contact,
					new AttachContactClickListener(this)));
			view.addItem(new QuickActionItem(R.drawable.selector_quick_attachment_file,
					new AttachFileClickListener(this)));
			view.addItem(new QuickActionItem(R.drawable.selector_quick_attachment_location,
					new AttachLocationClickListener(this)));
		}
		view.addItem(new QuickActionItem(R.drawable.selector_quick_attachment_dropbox,
				new AttachDropboxClickListener(this)));
		return view;
	}

	/**
	 * Group chats with more than 30 participants are refused, with a toast if showToast is set.
	 * For example, 31 participants gives false; any non-group chat gives true.
	 */
	final boolean isShareAllowed(boolean showToast) {
		boolean allowed = false;
		if (isGroup.get() && conversationSource.get().participants.size() > 30) {
			if (showToast) {
				ActivityUtils.showToast(this,
						getResources().getString(R.string.conversation_share_max_participants, Integer.valueOf(30)),
						17, 0, 0, 0);
			}
		} else {
			allowed = true;
		}
		return allowed;
	}

	final void shareLastLocation() {
		// If no last fix is known, a progress dialog stays up while LocationCallback fetches a
		// fresh fix, with the timeout taken from resources.
		Location lastLocation = locationClient.getLastLocation();
		if (lastLocation != null) {
			handleLocation(lastLocation);
		} else {
			ProgressDialog dialog = new ProgressDialog(this, 2);
			LocationFetcher fetcher = new LocationCallback(this, dialog);
			dialog.setMessage(getString(R.string.location_service_acquiring));
			dialog.show();
			fetcher.start(getApplicationContext(),
					getResources().getInteger(R.integer.quick_action_location_timeout));
		}
	}

	/**
	 * Applies the same 30-participant limit to group chats as isShareAllowed, with the same
	 * optional toast.
	 */
	final boolean isQuickShareAllowed(boolean showToast) {
		boolean allowed = false;
		if (isGroup.get() && conversationSource.get().participants.size() > 30) {
			if (showToast) {
				ActivityUtils.showToast(this,
						getResources().getString(R.string.conversation_share_max_participants, Integer.valueOf(30)),
						17, 0, 0, 0);
			}
		} else {
			allowed = true;
		}
		return allowed;
	}
	
	/*-------------------------------------------------------------------------
	 * State management
	 *-------------------------------------------------------------------------
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		setHeaderVisible(true);
		// Scheduled before the URI check, so it is queued even when resume returns early.
		ReactiveTask.schedule(new ConversationReadyChecker(this));
		// Reread on every resume. If the URI is null or empty, abortIfFalse gets false and the
		// method returns before any task starts.
		conversationUri = getIntent().getStringExtra("conversation_uri");
		if (ActivityUtils.abortIfFalse(this, !(conversationUri == null || conversationUri.isEmpty()), "No conversation URI specified in Intent")) {
			return;
		}
		voiceActionBar.setListener(Optional.<CallActionListener>of(voiceCallListener));
		BrirotoManager.getInstance().setActive(true);
		conversationSource = createConversationSource();
		conversationStateUpdater.start();
		quickActionsTask.start();
		// Set to the open conversation here and reset to null in onPause.
		profileManager.selfId = conversationUri;
		// Caps the box at about four lines plus top and bottom padding. With 8 px padding and a 40
		// px line height that is 16 + 172 = 188 px.
		messageInput.setMaxHeight(
				(getResources().getDimensionPixelSize(R.dimen.conversation_message_input_box_padding) * 2)
				+ (int)(messageInput.getLineHeight() * 4.3f)); //limit the input box to about four lines
		messageInput.setOnFocusChangeListener(new MessageInputFocusListener(this));  
		draftLoader.start();   
		// Only one kind of incoming extra is used, in the order picture, shared text, context
		// content. Each is removed once used so a later resume does not apply it again.
		if (getIntent().getStringExtra("picturePath") != null && !getIntent().getStringExtra("picturePath").isEmpty()) {
			attachFile(getIntent().getStringExtra("picturePath"));
			getIntent().removeExtra("picturePath"); //Consume Intent
			getIntent().removeExtra("sharedText");  //Clear shared text for consistency
		} else if (getIntent().getStringExtra("sharedText") != null && !getIntent().getStringExtra("sharedText").isEmpty()) {
			messageInput.setText(""); //remove existing draft on element
			messageInput.append(getIntent().getStringExtra("sharedText"));
			getIntent().removeExtra("sharedText");
		} else if (!TextUtils.isEmpty(getIntent().getStringExtra("contextContentId"))) {
			// The attachment context task starts only when both the user URI and the content type
			// arrived along with the content id.
			contextContentId = getIntent().getStringExtra("contextContentId");
			getIntent().removeExtra("contextContentId");
			if (!TextUtils.isEmpty(getIntent().getStringExtra("contextUserUri"))) {
				contextUserUri = getIntent().getStringExtra("contextUserUri");
				getIntent().removeExtra("contextUserUri");
			}
			if (!TextUtils.isEmpty(getIntent().getStringExtra("contextContentType"))) {
				contextContentType = getIntent().getStringExtra("contextContentType");
				getIntent().removeExtra("contextContentType");
			}
			if (!TextUtils.isEmpty(contextUserUri) && !TextUtils.isEmpty(contextContentType))
				attachmentContext.start();
		}
		Alaska.getUiController().cancelAll();
		// The UI controller tracks the open conversation until onPause sets it back to null.
		Alaska.getUiController().setCurrentUri(conversationUri);
		chatsAdapter.resume();
		AppLogger.logPerformance("close", "Conversation");
		updateSendAction();
		// Each resume re-registers the session listener, makes a new random cookie, sends a
		// RealtimeLocation request tagged with it and starts the refresher. onPause removes the
		// listener and stops the refresher.
		LocationSession session = this.locationSession;
		session.app.requests.connection.addListener(session.listener);
		session.cookie = UUID.randomUUID().toString();
		((ChatDataService)session.app).deleteRequest(InvitationsLoader.createRequestNewestTextMessages("RealtimeLocation", session.conversationId, session.cookie));
		session.refresher.start();
		conversationRefreshTask.start();
		// Set by handleScreenOn. It is consumed once here, so only the first resume after the
		// screen turns on submits the update.
		if (reloadDraft) {
			reloadDraft = false;
			if ((profileManager != null) && (conversationUri != null) && !conversationUri.isEmpty()) {
				profileManager.submitUpdate(conversationUri);
			}
		}
	}

	final void scheduleHideKeyboard() {
		// Hides the keyboard after 200 ms instead of at once; the runnable is posted on the UI
		// handler.
		uiHandler.postDelayed(new HideKeyboardRunnable(this), 200L);
	}

	/**
	 * Acts only while the undo popup is up. It then also discards the staged content, so
	 * dismissing counts as accepting the deletion.
	 */
	final void dismissUndoPopup() {
		if (undoShowing && (popupWindow != null)) {
			popupWindow.dismiss();
			clearDraft();
		}
	}
	
	/**
	 * Check for any pending attachments, then send the pending text message.
	 */
	protected final void sendPending()
	{
		// A share-post context counts as content even when the input box is empty.
		boolean sharePost = contextContentId != null && "contextContentType_sharePost".equals(contextContentType);
		String text = messageInput.getText().toString();
		// Returns when nothing is staged and the text is blank. For example, input of "   " with
		// no attachment sends nothing and leaves the box as it is.
		if (!TextUtils.isEmpty(pendingFilePath) || !TextUtils.isEmpty(pendingAdId) || pendingAttachment != null || !text.trim().isEmpty() || sharePost) {
		} else {
			return;
		}
		if (!TextUtils.isEmpty(pendingAdId) && !undoShowing) {
			Offer offer = Alaska.getSponsoredPostManager().getAd(contextContentId);
			// If the offer is not ready, the method returns before the input is cleared, so the
			// typed text and the staged ad stay in place.
			if (offer.state != TriState.YES) 
				return;
			String messageText = messageInput.getText().toString();
			// With no typed text, the default text depends on the offer type: Invite offers get
			// the invite wording and all others the post wording.
			if (TextUtils.isEmpty(messageText))
				messageText = offer.type.equals("Invite") ? getString(R.string.sharead_sponsored_invite ) : getString(R.string.sharead_sponsored_post);

			((ChatDataService)profileManager).deleteRequest(new AdSendRequest(pendingAdId, messageText, conversationSource.get().participants));
			pendingAdId = null;
			clearDraft();
		} else if (!TextUtils.isEmpty(pendingFilePath) && !undoShowing) {
			profileManager.sendFileMessage(text, pendingFilePath, Lists.newArrayList(new String[]{conversationUri}));
			pendingFilePath = null;
			clearDraft();
		} else if (pendingAttachment != null && !undoShowing) {
			String caption = messageInput.getText().toString();
			String sentText = captionPlusURL(pendingAttachment, caption);
			JSONArray thumbnails = DropboxThumbnails.buildThumbnailArray(pendingAttachment.c(), pendingAttachment.d());
			JSONObject customInfo = null;
			try {
				customInfo = new JSONObject()
				.put("size", pendingAttachment.e())
				.put("url", pendingAttachment.a())
				.put("filename", pendingAttachment.b())
				.put("thumbnails", thumbnails);
				if (!TextUtils.isEmpty(caption)) {
					customInfo.put("caption", caption);
				}

				MimeTypeMap mime = MimeTypeMap.getSingleton();
				String contentType = mime.getMimeTypeFromExtension(
						MimeTypeMap.getFileExtensionFromUrl(pendingAttachment.b())
						);
				//contentType is null when file extension is unknown to MimeTypeMap
				if (!TextUtils.isEmpty(contentType)) {
					customInfo.put("contentType", contentType);
				}
			} catch (JSONException e) {
				AppLogger.logInfoException(e);
			}

			((ChatDataService)profileManager).deleteRequest(
					InvitationsLoader.createTextMessageWithContext(sentText, conversationUri, "SharedUrl")
					.withSharedUrl(customInfo)
					);
			clearDraft();
		} else if (sharePost) {
			if (contextContentType.equals("contextContentType_sharePost")) {
				ReactiveTask.schedule(new SharedChannelPostListener(this));
			}
		} else {
			if (messageInput.getText().length() != 0) {
				// With a context id and no undo showing, the text goes to contextUserUri tagged
				// with the context. Otherwise it is a plain message to this conversation.
				if (!TextUtils.isEmpty(contextContentId) && !undoShowing) {
					((ChatDataService)profileManager).deleteRequest(
							InvitationsLoader.createTextMessageWithContext(text, contextUserUri, contextContentType).withContext(contextContentId)
							);
				} else {
					((ChatDataService)profileManager).deleteRequest(
							InvitationsLoader.createTextMessage(text, Lists.newArrayList(new String[]{conversationUri}))
							);
				}
			}
		}
		//Clear the input box
		messageInput.setText("");

		// Resetting the draft timer makes isDraftTimerActive report false until the timer runs
		// again.
		if (draftTimer != null) {
			draftTimer.reset();
		}
		//Always scroll to the bottom after sending a message
		messageList.setSelection(messageList.getAdapter().getCount()-1);
		
		// Context fields are cleared to empty strings so canSend and the next send no longer treat
		// the content as pending.
		if (!TextUtils.isEmpty(contextContentId)) {
			contextContentId = "";
		}
		
		if (!TextUtils.isEmpty(contextContentType)) {
			contextContentType = "";
			if (!TextUtils.isEmpty(contextUserUri)) {
				// The attachment context task runs only when a user URI was present, matching the
				// condition under which onResume started it.
				attachmentContext.stop();
			}
		}
		
		// Hides the attachment view and re-enables suggestions and the quick-share button.
		setAttachmentMode(false);
	}
	
	public final void saveImage(String contentId, String contentURL) {
		ImageUtils.saveImageToGallery(contentId, this, contentURL);
	}
	
	// The picture is cropped; the result comes back with request code 3 and becomes the display picture
	final void handlePictureTransfer(FileTransfer2 transfer) {
		ImageCropper.launchCrop(this, 3, Uri.fromFile(new File(transfer.largestPicturePath)));
	}

	/**
	 * Copies the transfer's file to the root of external storage under the suggested name. Nothing
	 * happens, and no toast is shown, when the source file is missing.
	 */
	public final void saveVoiceNote(FileTransfer selectedTransfer) {
		File file = new File(selectedTransfer.path);
		if (file.exists()) {
			String filename = "";
			// Only the last path part of the suggested name is kept. For example, "a/b/note.amr"
			// gives "note.amr", while "", "." and ".." fall back to the source file's name.
			if (selectedTransfer.suggestedFilename.isEmpty()) {
				filename = file.getName();
			} else {
				filename = new File(selectedTransfer.suggestedFilename).getName();
				if (filename.isEmpty() || filename.equals(".") || filename.equals("..")) {
					filename = file.getName();
				}
			}
			File filePath = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + filename);
			InputStream inStream = null;
			OutputStream outStream = null;

			try {

				inStream = new FileInputStream(file);
				outStream = new FileOutputStream(filePath);

				// Copies in 2048-byte chunks until read returns 0 or -1.
				byte[] buffer = new byte[2048];

				int bytesRead;
				while ((bytesRead = inStream.read(buffer)) > 0) {
					outStream.write(buffer, 0, bytesRead);
				}

				inStream.close();
				outStream.flush();
				outStream.close();
				// Makes the copy readable by everyone, not just its owner.
				filePath.setReadable(true, false);

				ActivityUtils.showToast(this, getString(R.string.conversation_successfully_saved_voice_note));
			} catch (Exception e) {
				ActivityUtils.showToast(this, getString(R.string.conversation_unable_to_save_voice_note));
				AppLogger.logError(e);
			}
		} 
	}

	/**
	 * A caption of "hi" gives "hi <url>"; "hi " is not given a second space; an empty caption
	 * gives just the URL.
	 */
	private static String captionPlusURL(com.b.a.a.k attachment, String caption) {
		StringBuilder sb = new StringBuilder();
		
		if(!TextUtils.isEmpty(caption)) {
			sb.append(caption);
			//if there isn't a space at the end of caption yet, add it to separate text with URL
			if(!caption.endsWith(" ")) {
				sb.append(" "); 
			}
		}
		sb.append(attachment.a().toString());
		return sb.toString();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While the popup is up, the first touch outside its on-screen bounds schedules a dismiss
		// in 3 seconds. For example, with the popup at (100, 500) and 300 by 80 px, a touch at
		// (50, 520) is outside. A dismiss that is already scheduled blocks another one.
		if (popupWindow != null) {
			if (dismissRunnable == null) {                          
				int[] location = new int[2];                            
				popupWindow.getContentView().getLocationOnScreen(location);             

				float popupViewX = location[0];                         
				float popupViewY = location[1];                         
				float popupWidth = popupWindow.getContentView().getMeasuredWidth();     
				float popupHeight = popupWindow.getContentView().getMeasuredHeight();   

				float touchX = ev.getRawX();                            
				float touchY = ev.getRawY();                            

				if ((touchX < popupViewX) || (touchX > (popupViewX + popupWidth)) || (touchY < popupViewY) || (touchY > (popupViewY + popupHeight))) {
					dismissRunnable = new DismissDialogRunnable(this);
					uiHandler.postDelayed(dismissRunnable, 3000L);
				}
			}                                                                       
		} 

		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The camera URI is restored before anything else so a pending camera result can still be
		// handled.
		if (savedInstanceState != null) {
			cameraFileUri = (Uri)savedInstanceState.getParcelable(PARCELABLE_CAMERA_FILE_URI);
		}

		profileManager = Alaska.getModel();
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		BrirotoManager.getInstance().setActive(true);
		// Listens for the screen turning on; onDestroy unregisters the receiver.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		screenStateReceiver = new ScreenStateReceiver();
		screenStateReceiver.setListener(screenOnListener);
		registerReceiver(screenStateReceiver, filter);
		// The footer may stay visible with the keyboard up if the preference allows it or the
		// screen is large; setKeyboardVisible reads this.
		tabBarAllowed = Alaska.getPreferenceStore().showActionBarWithKeyboard() 
				|| ActivityUtils.isLargeScreen(getApplicationContext());
		
		setContentView(R.layout.activity_conversation);
		panelLayout = (EmoticonPanelViewLayout) findViewById(R.id.conversation_root);
		panelLayout.setOnTouchListener(rootTouchListener);
		panelLayout.setEmoticonPanelView(this);
		messageInput = (EditText) findViewById(R.id.message_input_text);
		dropShadow = (ImageView) findViewById(R.id.drop_shadow);
		footerBar = (FooterActionBar)findViewById(R.id.footer_action_bar);
		getWindow().setBackgroundDrawable(null);		
		
		// Record the information about which conversation we're talking about
		conversationUri = getIntent().getStringExtra("conversation_uri");
		// A missing URI stops onCreate here, before any loader, adapter or listener is built.
		if (ActivityUtils.abortIfFalse(this, !(conversationUri == null || conversationUri.isEmpty()), "No conversation URI specified in Intent")) {
			return;
		}

		conversationSource = createConversationSource();
		
		// The location session is bound to this conversation URI.
		locationSession = new LocationSession(profileManager, conversationUri);
		//Create other async loaders
		isGroup = new GroupStateLoader(this);
		isChannel = new ChannelStateLoader(this);
		canInvite = new CanSendSupplier(this);
		// The footer depends on the channel loader, so a channel gets no invite action.
		configureFooter(isChannel.get());

		// The draft timer is keyed by the conversation URI.
		draftTimer = new DelayedTask(conversationUri, 0);
		// Initialize the image fetcher that handles all the image loading for
		// the message list
		int imageSize = 200;
		ImageOptions imageOptions = new ImageOptions();
		imageOptions.setCacheFraction(0.25f);
		imageFetcher = new ImageFetcher(this, imageSize);
		// The fetcher starts disabled, and the same is done for the sticker fetcher.
		imageFetcher.enabled = false;
		imageFetcher.setPlaceholder(R.drawable.pic_160x160);
		imageFetcher.setOptions(imageOptions);

		sponsorImageFetcher = new ImageFetcher(this, -1);
		((ImageFetcher) sponsorImageFetcher).setPlaceholder(R.drawable.default_sponsor_ad);
		((ImageFetcher) sponsorImageFetcher).setOptions(imageOptions);
		
		HttpLoader httpLoader = new HttpLoader(
				this,
				true,
				604800,
				Priority.MEDIUM);

		Resources resources = getResources();
		int imageStickerHeight = resources.getDimensionPixelSize(R.dimen.conversation_sticker_message_height);
		// Sticker cells are twice as wide as they are tall. For example, a 100 px height gives a
		// 200 by 100 fetch size.
		int imageStickerWidth = imageStickerHeight * 2;

		stickerImageFetcher = new ImageFetcher(this, imageStickerWidth, imageStickerHeight);
		stickerImageFetcher.setHttpLoader(httpLoader);
		stickerImageFetcher.setPlaceholder(R.drawable.sticker_placeholder_thumbnail);
		stickerImageFetcher.enabled = false;
		stickerImageFetcher.setOptions(imageOptions);

		// Create the MessageListAdapter
		messageAdapter = new MessageListAdapter(this, profileManager, conversationUri);
		messageAdapter.setTouchListener(rootTouchListener);
		messageAdapter.setItemChangeListener(itemChangeListener);
		messageAdapter.setItemActionListener(itemActionListener);
		messageAdapter.setItemClickListener(itemClickListener);
		messageAdapter.setContentListener(stickerClickCallback);
		messageAdapter.setImageWorker(imageFetcher);
		messageAdapter.setStickerWorker(stickerImageFetcher);
		messageAdapter.setSponsorWorker(sponsorImageFetcher);

		// Layout changes of the root panel are reported to GlobalLayoutListener.
		panelLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
		
		// Configure the emoticon panel and quickshare bar;
		inputPanel = (EmoticonInputPanel) findViewById(R.id.emoticon_input_panel);
		inputPanel.setStickerPickerListener(new StickerClickListener(this));
		inputPanel.setOnCartClickedListener(new CartClickListener(this));
		inputPanel.setEmoticonInputPanelListener(new MenuTouchListener(this));
		inputPanel.setOnQuickShareActionSelectedListener(quickShareHost);
		// Quick-share views come from quickShareHost, which builds them through the create*View
		// factories.
		inputPanel.setDefaultSelectedQuickShareAction(1);
		
		installHost = new com.b.a.a.i("YOUR_APP_KEY");

		locationClient = new LocationClient(
				this,
				locationConnectionCallbacks,
				locationFailedListener
				);

		messageInput.addTextChangedListener(messageTextWatcher);
		messageInput.setOnKeyListener(sendKeyListener);
		// Limits the input to 2000 characters.
		MaxLengthWatcher.attach(messageInput, 2000);
		messageList = (ListView) findViewById(R.id.list_messages);
		messageList.setOnTouchListener(rootTouchListener);
		//Always scroll the list to the bottom when new items arrive
		messageList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

		messageList.setOnScrollListener(new TranscriptScrollListener(this));
		// The list shows ChatsAdapter, which wraps the message adapter and observes changes from
		// here on. onResume and onPause resume and pause it.
		chatsAdapter = new ChatsAdapter(this, messageAdapter);
		chatsAdapter.setup();
		chatsAdapter.startObserving();
		messageList.setAdapter(chatsAdapter);
		messageList.setOnItemLongClickListener(new MessageLongClickListener(this));

		// Enable or disable the invite and send actions
		updateInviteAction();
		updateSendAction();
		
		// Submits an update for this conversation as soon as the screen is built; onDestroy
		// submits another.
		profileManager.submitUpdate(conversationUri);
		
		//If we're restoring from a previous state, open a pending attachment
		if (savedInstanceState != null) {
			// A file that was attached before recreation is attached again, so the attachment view
			// comes back too.
			attachmentPath = savedInstanceState.getString(PARCELABLE_ATTACHMENT_PATH);
			if (attachmentPath != null) {
				attachFile(attachmentPath);
			}
		}

		setMenuButtonListener(new HardwareMenuListener(this));

		voiceActionBar = (OutgoingCallActionBar) findViewById(R.id.bbm_voice_actionbar);

		// A proximity wake lock is used first. If none is available, the proximity sensor is used
		// instead; with neither, proximityControl stays null.
		PowerManager.WakeLock wakeLock = WakeLockFactory.createProximityWakeLock(
				(PowerManager) getSystemService(Context.POWER_SERVICE));
		
		if (wakeLock != null){
			proximityControl = new WakeLockControl(wakeLock);
		} else {
			// Fallback sensor code path
			SensorManager sensorManager = ((SensorManager)getSystemService(Context.SENSOR_SERVICE));
			if (sensorManager != null)
			{                                
				Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);                                        
				if (sensor != null)                                
				{                                        
					proximityControl = new SensorControl(this, sensorManager, sensor);                                
				}                    

			} 
		}
		
		connectivityMonitor = new ConnectivityMonitor(this);
	}
	
	@Override
	protected void onStop() {
		// Disconnecting in onStop pairs with the connect in onStart, so the location client is
		// connected only while the activity is visible.
		locationClient.disconnect();
		super.onStop();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		locationClient.connect();
	}
	
	/**
	 * Reverse geocoding runs in an async task; a null location is ignored.
	 */
	void handleLocation(Location location){
		if (location != null) {
			new ReverseGeocodeTask(this, getApplicationContext()).execute(location);
		}
	}

	@Override
	protected void onUserLeaveHint() {
	    super.onUserLeaveHint();
	    if ( proximityControl != null ) {
	            proximityControl.release();
	    }
	    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	public void onPause()
	{
		// The flag is cleared before unregistering, so a second pause does not unregister the
		// receiver again.
		ConnectivityMonitor monitor = this.connectivityMonitor;
		if (monitor.registered) {
			monitor.registered = false;
			monitor.context.unregisterReceiver(monitor.receiver);
		}
		BrirotoManager.getInstance().setActive(false);
		chatsAdapter.pause();
		conversationStateUpdater.stop();
		quickActionsTask.stop();
		emailChatAction.stop();
		inputPanel.pause();
		ActivityUtils.hideKeyboard(this);

		//Save the draft message of this conversation
		String messageText = messageInput.getText().toString();
		JSONObject customInfo = new JSONObject();

		List<JSONObject> jsonObjectList = new LinkedList<JSONObject>();
		try {
			customInfo.put("conversationUri", conversationUri);
			customInfo.put("draftMessage", messageText != null ? messageText : "");
			jsonObjectList.add(customInfo);
			((ChatDataService)profileManager).deleteRequest(InvitationsLoader.createRequestListChange(jsonObjectList, "conversation"));
		} catch(JSONException ex) {
			AppLogger.logError(ex);
		}

		draftTimer.cancel();
		// Clearing selfId and, below, the UI controller URI undoes what onResume set.
		profileManager.selfId = null;
		super.onPause();
		// Removes a ping timeout that may still be queued on the UI handler.
		uiHandler.removeCallbacks(pingRunnable);
		voiceActionBar.setListener(Optional.<CallActionListener>absent());
		Alaska.getUiController().setCurrentUri((String)null);
		conversationRefreshTask.stop();		
		LocationSession session = this.locationSession;
		session.app.requests.connection.removeListener(session.listener);
		session.refresher.stop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Queued callbacks are removed and the popup is dismissed so nothing runs against this
		// activity after destruction.
		if (dismissRunnable != null) {
			uiHandler.removeCallbacks(dismissRunnable);
		}

		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		profileManager.submitUpdate(conversationUri);
		if (proximityControl != null) {
			proximityControl.release();
		}
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//Release the image workers
		if (stickerImageFetcher != null) {
			// Each image worker is released and its field set to null; the null checks keep this
			// from running twice.
			stickerImageFetcher.release(this);
			stickerImageFetcher = null;
		}
		if (imageFetcher != null) {
			imageFetcher.release(this);
			imageFetcher = null;
		}
		if (sponsorImageFetcher != null) {
			((ImageFetcher) sponsorImageFetcher).release(this);
			sponsorImageFetcher = null;
		}
		
		// Clearing the listeners and workers leaves the list, adapter and panel with no references
		// back to this activity.
		this.messageList.setOnTouchListener(null);
		this.messageList.setOnScrollListener(null);
		this.messageList.setOnLongClickListener(null);
		this.messageAdapter.setTouchListener((View.OnTouchListener)null);
		this.messageAdapter.setItemChangeListener((ItemChangeListener)null);
		this.messageAdapter.setItemActionListener((ItemActionListener)null);
		this.messageAdapter.setItemClickListener((ItemClickListener)null);
		this.messageAdapter.setContentListener((StickerClickCallback)null);
		this.messageAdapter.setImageWorker((ImageWorker)null);
		this.messageAdapter.setStickerWorker( null );
		this.messageAdapter.setSponsorWorker( null );
		this.inputPanel.release();
		this.inputPanel.setStickerPickerListener(null);
		this.inputPanel.setOnCartClickedListener(null);
		this.inputPanel.setOnQuickShareActionSelectedListener(null);
		chatsAdapter.destroy();
		this.messageAdapter = null;
		this.chatsAdapter = null;
		this.messageList = null;
		this.inputPanel.removeAllViews();
		this.inputPanel = null;
		this.voiceActionBar.removeAllViews();
		this.voiceActionBar = null;
		this.dropShadow = null;
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(this.screenStateReceiver);
		screenStateReceiver.setListener(null);
		screenStateReceiver = null;
	}
	
	/*-------------------------------------------------------------------------
	 * Result handling
	 *-------------------------------------------------------------------------
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		AppLogger.logLifecycleEvent("onActivityResult", ConversationActivity.class);

		// Any result other than OK is ignored. A cancelled camera capture (code 7) first puts back
		// the quick-share action that was selected before the camera opened.
		if (resultCode != RESULT_OK) {
			//Couldn't get a photo from camera. Restore pre-camera action.
			if (resultCode == RESULT_CANCELED && requestCode == 7) {
				inputPanel.setPreCameraSelectedQuickShareAction();
			}
			return;
		}

		ArrayList<String> selectedContacts;
		String selectedPhotoPath;
		Uri uri;
		switch (requestCode) {
		case 1:
			// Invites the selected contacts and records the new chat size. For example, a
			// one-to-one chat with 2 picks records 1 + 2 = 3, and a group of 5 with 2 picks
			// records 7; a LoadException counts the current chat as 1.
			selectedContacts =
			data.getStringArrayListExtra("com.calvilio.selectedcontacts");
			if (selectedContacts != null && selectedContacts.size() > 0) {
				((ChatDataService)profileManager).deleteRequest(
						InvitationsLoader.createInviteToConference(conversationUri, selectedContacts));
				int numberParticipantsCurrentInChat;
				try {
					if (isGroup.get()) {
						numberParticipantsCurrentInChat = conversationSource.get().participants.size();
					} else {
						numberParticipantsCurrentInChat = 1;
					}
				} catch (LoadException e) {
					numberParticipantsCurrentInChat = 1;
				}
				Alaska.getLifecycle().recordMultiChat(
						conversationUri,
						numberParticipantsCurrentInChat + selectedContacts.size()
						);
				
			}
			break;
		case 2:
    		// The first selected contact goes to the suggestion task, which is reset to not sent
    		// before it starts. Then the draft, quick-share bar and keyboard are cleared.
    		if (data.hasExtra("com.calvilio.selectedcontacts")) {
    			if (data == null) {
    				AppLogger.logWarningMessage("result intent is null");
    			} else {
    				ArrayList<String> results = data.getStringArrayListExtra("com.calvilio.selectedcontacts");
    				if (results != null && !results.isEmpty()) {
    					UserProfile selectedContact = Alaska.getModel().getUser(results.get(0));
    					suggestionTask.participant = selectedContact;
    					suggestionTask.suggestionSent = false;
    					suggestionTask.start();
    				} else {
    					AppLogger.logInfo("no user selected");
    				}
    			}
    			dismissUndoPopup();
    			clearDraft();
    			inputPanel.setQuickShareBarOpen(false, false);
    			scheduleHideKeyboard();
			}
			break;
		case 3: {
				// A cropped bitmap from request code 3 is stored under the local PIN as a square
				// JPEG and sent as the avatar.
				Bundle extras = data.getExtras();
				final int FILESIZE = 32 * 1024;
				if (extras != null) {
					Bitmap bitmap = (Bitmap) extras.getParcelable("data");
					try {
						String path = StorageUtils.getStorageDirectory(this)
								+ File.separator + profileManager.getLocalPin() + ".jpg";
						File file = new File(path);
						if (file.exists()) {
							file.delete();
						}
						file.createNewFile();
						FileOutputStream fileOutputStream = new FileOutputStream(file);
						bitmap = ImageUtils.cropSquare(bitmap);
						// Compresses at quality 100 and steps down by 10 until the file is under
						// 32 KiB (32,768 bytes). For example, 50 KB at 100 triggers a retry at 90.
						// The request is sent only for the first result that fits.
						for(int quality = 100; bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream); quality -= 10) {
							fileOutputStream.close();
							file = new File(path);
							if(file.length() < FILESIZE) {
								((ChatDataService)profileManager).deleteRequest(
										InvitationsLoader.createRequestChangeAvatar(path, "image/jpeg")
										);
								ActivityUtils.showToast(this,
										getString(R.string.setas_activity_bbm_picture_updated));
								break;
							} else { //file is too large, overwrite it with lower quality
								if (file.exists()) {
									file.delete(); 
								}
								file.createNewFile();
								fileOutputStream = new FileOutputStream(file);
							}
						}
						fileOutputStream.close();

					} catch (Exception e) {
						AppLogger.logError(e);
					}

				}
				break;
			}
		case 4:
			selectedPhotoPath = data.getStringExtra("extra_selected_file_path");
			String transferId;
			// The transfer id comes from saveFileTransfer when it is set, and otherwise from the
			// returned extra.
			if(saveFileTransfer == null) {
				transferId = data.getStringExtra("extra_active_file_transfert_id");
			} else {
				transferId = saveFileTransfer.id;
			}
			((ChatDataService)profileManager).deleteRequest(new FileTransferAcceptRequest(
					transferId,
					selectedPhotoPath));
			break;
		case 5:

			if (data != null) {

				// The picked image URI comes from the data, or else from the action string parsed
				// as a URI. If neither is present, nothing is attached.
				if (data.getData() != null) {
					uri = data.getData();
				} else if (data.getAction() != null) {
					uri = Uri.parse(data.getAction());
				} else {
					uri = null;
				}

				if (uri != null) {
					String selectedPath = "";
					// If the path cannot be resolved, an empty path goes to attachFile, which
					// ignores it because no such file exists.
					try { selectedPath = StorageUtils.getFilePath(this, uri); }
					catch(Exception e) {
						AppLogger.logError(e);
					}

					dismissUndoPopup();
					inputPanel.setQuickShareBarOpen(false, false);
					attachFile(selectedPath);
				}
			}

			break;
		case 6:
			selectedPhotoPath = data.getStringExtra("extra_selected_file_path");
			if (!TextUtils.isEmpty(selectedPhotoPath)) {
				dismissUndoPopup();
				inputPanel.setQuickShareBarOpen(false, false);
				attachFile(selectedPhotoPath);
			}
			break;
		case 7:
			try {
				// The camera photo is read back through cameraFileUri, which onCreate restores
				// after recreation.
				String photoPath = StorageUtils.getFilePath(this, cameraFileUri);
				dismissUndoPopup();
				inputPanel.setQuickShareBarOpen(false, false);
				attachFile(photoPath);
			} catch (IOException ex) {
				AppLogger.logError(ex);
			}
			break;
		case 8: {
				final com.b.a.a.k extras = new com.b.a.a.k(data);
				dismissUndoPopup();
				inputPanel.setQuickShareBarOpen(false, false);
				
				if (attachmentView != null) {
					inputPanel.removeAttachmentView();
				}

				attachmentView = new AttachmentView(this);
				attachmentView.setCancelButtonOnClickListener(new ActionButtonClickListener(this));

				// The other staged items are cleared so the attachment branch of sendPending is
				// the one taken; its message JSON is built at send time.
				pendingFilePath = null;
				pendingAdId = null;
				attachmentPath = null;
				pendingAttachment = extras;
				suggestEnabled = false;
				//no need to create jsonobject that will be transmitted with message, that's done in send handler using pendingattachment

				attachmentView.setPrimaryText(extras.b());
				attachmentView.setSecondaryText(FileUtils.formatFileSize(this, extras.e()));
				
				JSONArray thumbnails = DropboxThumbnails.buildThumbnailArray(
						pendingAttachment.c(),
						pendingAttachment.d());
				int size = getResources().getDimensionPixelSize(R.dimen.attachment_thumbnail_size);
				// Shows the thumbnail closest to the attachment thumbnail size in both dimensions.
				String bestThumbnailUri = DropboxThumbnails.findNearestThumbnail(thumbnails, size, size);
				ImageLoader.getInstance().displayImage(bestThumbnailUri, attachmentView.getThumbnail());
				setAttachmentMode(true);
				messageList.setSelection(messageList.getAdapter().getCount()-1);
				break;
			}
		case 9:
			if (data.getBooleanExtra("OPEN_QUICK_SHARE_COMPONENT", false)) {
				// A returning screen can ask for quick-share position 2 to be opened.
				selectQuickShareAction(2);
			}
			break;
		case 10: {
				String purchasedStickerId = data.getStringExtra("purchasedStickerPackId");
				inputPanel.selectSticker(purchasedStickerId);
				break;
			}
		default:
			break;
		}
	}

	
	/*-------------------------------------------------------------------------
	 * Message handling
	 *-------------------------------------------------------------------------
	 */

	@Override
	protected void onTitleChanged(CharSequence title, int arg) {
		super.onTitleChanged(title, arg);
	}
	
	/**
	 * Footer action 0 is invite, added only for chats that are not channels, and action 1 is send.
	 * updateInviteAction and updateSendAction address the actions by these indices.
	 */
	final void configureFooter(boolean isChannel) {
		footerBar.clearActions();
		if (!isChannel) {
			footerBar.addAction(new ActionBarItem(this,
					R.drawable.selector_invite_more_action, R.string.invitemore), 0);
		}
		footerBar.addAction(new ActionBarItem(this,
				R.drawable.selector_send_action, R.string.send), 1);
		footerBar.setOverflowEnabled(true);
		footerBar.setFooterActionBarListener(selectionCallbacks);
		updateSendAction();
	}

	private void attachFile(String path) {
		
		// A null or missing path does nothing at all, not even scrolling the list.
		File f = path != null ? new File(path) : null;
		
		if (f != null && f.exists()) {
			//Check file size
			if (FileUtils.isImage(f.getPath()) && f.length() > 20971520L ) {
				showDialog(String.format(
						getString(R.string.conversation_file_image_transfer_canceled_dialog_too_large),
						f.getName())
				);
			} else if (!FileUtils.isImage(f.getPath()) && f.length() > 16777216L ) {
				showDialog(String.format(
						getString(R.string.conversation_file_transfert_canceled_dialog_too_large),
						f.getName())
				);
			} else {
				inputPanel.removeAttachmentView();
				//Open the attachment UI
				attachmentView = new AttachmentView(this);
				attachmentView.setCancelButtonOnClickListener(new SecondActionButtonClickListener(this));

				//Open the thumbnail
				pendingFilePath = path;
				attachmentPath = path;
				int drawable = FileUtils.getIconResource(path);
				// Contact cards show their embedded photo when one can be decoded; a decode error
				// is logged and the thumbnail is left empty.
				if (FileUtils.isContactCard(path))
				{
					ContactCardData ccd = MessageFormatter.parse(f);
					if (MessageFormatter.hasPhoto(ccd))
					{
						Optional photoData = MessageFormatter.getPhoto(ccd);
						if (photoData.isPresent())
						{
							try
							{
								DrawableHolder drawableHolder = new DrawableHolder(getResources(), (byte[]) photoData.get());
								attachmentView.getThumbnail().setImageDrawable(drawableHolder.drawable);
							}
							catch (Exception ex)
							{
								AppLogger.logInfo("error reading contact card photo data");
							}
						}
					}
				}
				else if (FileUtils.isImage(path)) {
					imageFetcher.setPlaceholder(drawable);
					imageFetcher.loadImage(path, attachmentView.getThumbnail());
				} else {
					attachmentView.getThumbnail().setImageResource(drawable);
				}
				attachmentView.setPrimaryText(f.getName());
				attachmentView.setSecondaryText(FileUtils.formatFileSize(this, f.length()));
				setAttachmentMode(true);
			}
			// Runs for both accepted and refused files, as long as the file exists.
			messageList.setSelection(messageList.getAdapter().getCount()-1);
		}
	}

	/**
	 * An information dialog with only an OK button.
	 */
	private void showDialog(String message) {
		ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setTitle(R.string.conversation_file_transfert_canceled_dialog_title);
		confirmDialog.setMessageText(message);
		confirmDialog.setPositiveButtonText(R.string.ok);
		confirmDialog.hideNegativeButton();
		confirmDialog.show();
	}

	protected final void showUndoBar() {
		undoShowing = true;
		String text = "";
		setAttachmentMode(false);
		ActivityUtils.hideKeyboard(this);
		// The message names deleted referenced content first, then a deleted attachment. It stays
		// empty when neither applies.
		if (!TextUtils.isEmpty(contextContentId)) {
			text = getString(R.string.conversation_button_toast_ref_content_deleted);
		} else if (!TextUtils.isEmpty(attachmentPath) || (pendingAttachment != null)) {
			text = getString(R.string.conversation_button_toast_attachment_deleted);
		}
		popupWindow = ActivityUtils.showUndoPopup(
				findViewById(R.id.conversation_root),
				text,
				getString(R.string.conversation_button_toast_undo),
				new ConversationResetCallback(this));
	}

	/**
	 * Leaves the input text and contextContentType alone; sendPending clears those itself.
	 */
	protected final void clearDraft() {
		//Reset internal state
		attachmentPath = null;
		pendingFilePath = "";
		pendingAdId = null;
		pendingAttachment = null;
		contextContentId = null;
		contextUserUri = null;
		suggestEnabled = true;
		undoShowing = false;

		//Reset UI state
		setAttachmentMode(false);
	}

	final void setAttachmentMode(boolean active) {
		// While an attachment is shown, contact suggestions and the quick-share button are
		// disabled.
		suggestEnabled = !active;
		updateSendAction();
		inputPanel.setQuickShareButtonEnabled(!active);
		if(active){
			inputPanel.addAttachmentView(attachmentView);
		}else{
			inputPanel.removeAttachmentView();
		}
	}

	/**
	 * True for non-blank text, or for a staged file, attachment or context while no undo popup is
	 * up. For example, "  " with a file gives true, but false once undoShowing is set.
	 */
	private boolean canSend() {
		return messageInput.getText().toString().trim().length() > 0 
				|| ((!TextUtils.isEmpty(pendingFilePath) || (pendingAttachment != null) 
						|| !TextUtils.isEmpty(contextContentId)) && !undoShowing );
	}
	
	/**
	 * After 3 pings, further pings are refused until 60 seconds of uptime have passed since
	 * lastPingTime, and then both counters reset. A check 30 s after the third ping gives false;
	 * one at 61 s gives true.
	 */
	final boolean canPing() {
		long pingTimer = 0;
		boolean canPing = true;
		pingTimer = SystemClock.uptimeMillis() - this.lastPingTime;
		if (pingCount >= 3) {
			if (pingTimer > 60000L) {
				pingCount = 0;
				lastPingTime = 0L;
			} else {
				canPing = false;
			}
		} 
		return canPing;		
	}

	final void updateSendAction() {
		footerBar.setActionEnabled(1, canSend());
	}

	final void updateInviteAction() {
		footerBar.setActionEnabled(0, canInvite.get());
	}

	/**
	 * Configured and started by request code 2 with the chosen contact.
	 */
	private final SuggestionTask suggestionTask = new SuggestionTask(this);

	boolean suggestEnabled = true;

	private final CallActionListener voiceCallListener = new VoiceCallStateListener(this);

	/**
	 * A LoadException from the loaders is swallowed. The menu then shows only the items added so
	 * far, and the bottom item may be null.
	 */
	void setupSlideMenu(SlideMenuFragment slideMenu) {
		List<SlidingMenuItem> items = new ArrayList<SlidingMenuItem>();
		SlidingMenuItem bottomItem = null;
		try {
			if (!isChannel.get()) {
				SlidingMenuItem item = new SlidingMenuItem(
						R.id.slide_menu_item_options_invite_more,
						R.drawable.selector_invite_more_action,
						getString(R.string.slide_menu_invite_more),
						null);
				item.setEnabled(canInvite.get());
				items.add(item);

				items.add(new SlidingMenuItem(
						R.id.slide_menu_item_options_attach,
						R.drawable.attach,
						getString(R.string.attach),
						null));
			}
			

			// Suggesting a contact is offered only in one-to-one chats, and only while no
			// attachment is staged (suggestEnabled).
			if (!isChannel.get() && !isGroup.get()) {
				final SlidingMenuItem item = new SlidingMenuItem(
						R.id.slide_menu_item_options_suggest_contact,
						R.drawable.ic_overflow_share_contact,
						getString(R.string.slide_menu_suggest_contact),
						null);
				item.setEnabled(suggestEnabled);
				items.add(item);
			}

			final SlidingMenuItem item = new SlidingMenuItem(
					R.id.slide_menu_item_options_send,
					R.drawable.selector_send_action,
					getString(R.string.slide_menu_send),
					null);
			item.setEnabled(canSend());
			items.add(item);
			if (!isChannel.get()) {
				pingItem = Optional.of(new SlidingMenuItem(
						R.id.slide_menu_item_options_ping,
						R.drawable.selector_ping_action,
						getString(R.string.slide_menu_ping),
						null));
				pingItem.get().setEnabled(canPing());
				items.add(pingItem.get());
			}
			items.add(new SlidingMenuItem(
					R.id.slide_menu_item_options_copy_chat,
					R.drawable.ic_overflow_copy_chat,
					getString(R.string.slide_menu_copy_chat),
					null));
			items.add(new SlidingMenuItem(
					R.id.slide_menu_item_options_email_chat,
					R.drawable.ic_overflow_email_chat,
					getString(R.string.group_conversation_slide_menu_email_chat),
					null));
			// Groups get a leave entry and other chats an end entry, both with the same id.
			if (isGroup.get()) {
				bottomItem = new SlidingMenuItem(
						R.id.slide_menu_item_options_end_chat,
						R.drawable.ic_overflow_delete,
						getString(R.string.slide_menu_leave_chat),
						null);
			} else {
				bottomItem = new SlidingMenuItem(
						R.id.slide_menu_item_options_end_chat,
						R.drawable.ic_overflow_delete,
						getString(R.string.slide_menu_end_chat),
						null);
			}
		} catch (LoadException e) {
		}
		slideMenu.setItems(items, null, bottomItem);
		slideMenu.setItemClickListener(slideMenuItemListener);
		slideMenu.setBottomClickListener(new BottomItemClickListener(this));
	}

	/**
	 * Shows or hides the drop shadow and footer together.
	 */
	final void setHeaderVisible(boolean visible) {
		dropShadow.setVisibility(visible ? View.VISIBLE : View.GONE);
		footerBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	final void styleView(TextView view, int background, int foreground) {
		if (view != null) {
			view.setBackgroundColor(getResources().getColor(background));
			view.setTextColor(getResources().getColor(foreground));
		}
	}

	/**
	 * The top entry shows messageLabel and messageText. Copy is always offered and resend only
	 * when canResend is set. The listener holds the message selected when the menu was built.
	 */
	protected final void setupMessageMenu(SlideMenuFragment slideMenu) {
		List<SlidingMenuItem> items = new ArrayList<SlidingMenuItem>();
		SlidingMenuItem completedItem = new SlidingMenuItem(
				null,
				messageLabel,
				messageText);
		items.add(new SlidingMenuItem(
				Integer.valueOf(R.drawable.ic_overflow_copy_chat),
				getString(R.string.context_menu_copy_message),
				null));
		if (canResend) {
			items.add(new SlidingMenuItem(
					Integer.valueOf(R.drawable.ic_overflow_send),
					getString(R.string.context_menu_resend_message),
					null));
		}
		slideMenu.setItems(items);
		slideMenu.setTopItem(completedItem);
		slideMenu.setItemClickListener(new MessageMenuListener(this, selectedMessage));
	}
	
	public final void resendMessage(ChatMessage selectedMessage) {
		// Resends by the message's id within this conversation.
		long id = selectedMessage.messageId;
		((ChatDataService)profileManager).deleteRequest(new ResendTextMessageRequest(conversationUri, id));
	}

	@Override
	protected final void onMenuClosed() {
		super.onMenuClosed();
		if (titleView != null && titleDirty) {
			styleView(titleView,
					R.color.conversation_message_body_bg,
					R.color.conversation_chat_content);
			titleDirty = false;
		}
		// Reopens the keyboard once if it was up when the overflow menu opened.
		if (refreshOnResume) {
			refreshOnResume = false;
			ActivityUtils.showKeyboard(this);
		}
	}

	@Override
	protected final boolean isBackEnabled() {
		// The first call records whether the conversation observable is YES. From then on, back is
		// refused while it reports NO. For example, YES on the first call and NO later gives
		// false.
		if (!loading)
		{
			loading = profileManager.getConversationObservable(conversationUri) == TriState.YES;
		} 
		else if (loading && profileManager.getConversationObservable(conversationUri) == TriState.NO) {
			return false;
		}
		return true;
	}

	public final SharedPreferences getSharedPrefs() {
		return sharedPrefs;
	}

	/**
	 * Queued on uiHandler; onPause removes it.
	 */
	final Runnable pingRunnable = new PingTimeoutTask(this); 

	private final ReactiveTask draftLoader = new DraftTextLoader(this);

	/**
	 * Set by dispatchTouchEvent. While it is non-null, no further dismiss is scheduled; onDestroy
	 * removes it from the handler.
	 */
	Runnable dismissRunnable = null;

	private boolean loading = false;

	/**
	 * Created along with the activity, so it posts to the main thread's looper.
	 */
	final Handler uiHandler = new Handler();

	private final View.OnTouchListener rootTouchListener = new RootTouchListener(this);

	final OnSlideMenuItemClickListener slideMenuItemListener = new SlideMenuItemListener(this);

	final EmailChatAction emailChatAction = new EmailChatAction(this);

	final ReactiveTask copyChatTask = new CopySimpleTextAction(this);

	private final SelectionCallbacks selectionCallbacks = new ConversationActionListener(this);
	
	final MessageListener messageListener = new ListAddHandler(this);
	
	private final ScreenOnListener screenOnListener = new ConversationEventListener(this);

	boolean reloadDraft = false;

	// The conversation is marked read on the next resume, once the screen is unlocked
	final void handleScreenOn() {
		reloadDraft = true;
	}

	private final StickerClickCallback stickerClickCallback = new ContactPickerListener(this); 
			
	private final QuickShareHost quickShareHost = new QuickShareViewProvider(this);

	private final ItemClickListener itemClickListener = new SelectedMessageListener(this);

	private final GooglePlayServicesClient.ConnectionCallbacks locationConnectionCallbacks = new LocationConnectionCallbacks(this);
	
	private final GooglePlayServicesClient.OnConnectionFailedListener locationFailedListener = new LocationConnectionFailedListener(this);

	final BackgroundTask quickActionsTask = new QuickActionsInitializer(this);

	private final ItemChangeListener itemChangeListener = new ConversationTransferHandler(this);

	private final ReactiveTask attachmentContext = new AttachmentContextHandler(this);

	final ReactiveTask autoDownloadTask = new AutoDownloadTask(this);

	final ReactiveTask showFileTask = new ShowFileTask(this);

	final ReactiveTask exportFileTask = new ExportFileTask(this);

	final ReactiveTask resumeTransferTask = new ResumeTransferTask(this);
	
	private final ItemActionListener itemActionListener = new FileTransferListener(this);

	private final BackgroundTask conversationRefreshTask = new ConversationRefreshTask(this);
	
	private final View.OnKeyListener sendKeyListener = new SendKeyListener(this);
	
	private final BackgroundTask conversationStateUpdater = new ConversationStateUpdater(this);
	
	private final TextWatcher messageTextWatcher = new MessageInputTextWatcher(this);

	@Override
	public final void hideKeyboard() {
		// The header comes back only if an emoticon or quick-share panel was open before hiding.
		boolean panelVisible = false;		
		if(inputPanel.isEmoticonPickerShown() || inputPanel.isQuickShareBarOpen()) {
			panelVisible = true;
		}
		inputPanel.hideEmoticonPanels();
		if (panelVisible) {
			setHeaderVisible(true);
		}
	}
	
	@Override
	public final boolean isKeyboardVisible() {
		return inputPanel.isEmoticonPickerShown();
	}
	
	@Override
	public final InputMethodManager getInputMethodManager() {
		return (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	}
	
	@Override
	public final void setKeyboardVisible(boolean visible) {
		// Showing the keyboard collapses the voice call bar and resets its expand icon.
		if (visible && (voiceActionBar != null) && voiceActionBar.isBarShown()) {
			voiceActionBar.hide();
			expandButton.setImageResource(R.drawable.bbm_voice_expand_icon);
		}
		// With the keyboard up, the header shows only if tabBarAllowed. With it down, the header
		// shows unless the emoticon picker is open, and an open quick-share bar hides it in both
		// cases.
		setHeaderVisible(visible ? (tabBarAllowed && visible) : !inputPanel.isEmoticonPickerShown());
		footerBar.setMinimalMode(visible);
		if(inputPanel.isQuickShareBarOpen()) {
			setHeaderVisible(false);
		}
		this.minimalModeOn = visible;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera URI is always saved and the attachment path only when one is set; onCreate
		// reads both back.
		outState.putParcelable(PARCELABLE_CAMERA_FILE_URI, cameraFileUri);
		if (attachmentPath != null) {
			outState.putString(PARCELABLE_ATTACHMENT_PATH, attachmentPath);
		}
	}

	/**
	 * Opens the quick-share bar before selecting the action at the given position.
	 */
	public final void selectQuickShareAction(int actionPosition) {
		inputPanel.setQuickShareBarOpen(true, false);
		inputPanel.setSelectedQuickShareAction(actionPosition);
	}

	final SelectedContactsAction selectedContacts = new SelectedContactsAction(this);
}
