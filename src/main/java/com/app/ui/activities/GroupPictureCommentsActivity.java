/*
 * Shows one group picture with its comments and lets the user comment on, like, save, share or
 * delete it. onCreate reads the picture URI, index and group size from the intent. It wires the
 * comment list to the session store's comment query, sets up the emoticon-aware input box and send
 * action, fades in the roll counter and schedules a hint-hiding task after four seconds.
 * Background tasks for the picture roll, view refresh and edit permission start in onResume and
 * stop in onPause. Between those two calls the picture is set as the current URI so incoming
 * notifications for it are held back. The slide menu holds either the picture actions or, for a
 * chosen comment, a copy action.
 */
package com.app.ui.activities;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppComponents;
import com.app.R;
import com.calvilio.group.GroupClient;
import com.calvilio.group.Contact;
import com.calvilio.group.GroupPictureCommentAddRequest;
import com.calvilio.group.GroupClearSplatPictureCommentsRequest;
import com.calvilio.group.GroupPictureDeleteRequest;
import com.calvilio.group.GroupClearSplatPictureRequest;
import com.calvilio.group.Picture;
import com.app.observable.BackgroundTask;
import com.app.observable.BackgroundTask2;
import com.app.ui.ActionBarItem;
import com.app.ui.EmoticonInputPanel;
import com.app.ui.EmoticonPanelViewLayout;
import com.app.ui.FooterActionBar;
import com.app.ui.InputController;
import com.app.ui.MaxLengthWatcher;
import com.app.ui.SelectionCallbacks;
import com.app.ui.SendEditText;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.util.ActivityUtils;
import com.app.util.DateFormatUtils;
import com.calvilio.util.chatend.ConversationLookupTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GroupPictureCommentsActivity extends BaseActivity2 implements InputController {
	GroupPictureCommentsAdapter commentAdapter;
	ListView commentList;
	TextView noCommentText;
	EmoticonInputPanel emoticonPanel;
	/**
	 * Container for the roll counter, faded in over 1.5 seconds in onCreate.
	 */
	RelativeLayout rollCountAnimating;
	TextView rollCountText;
	TextView dateAddedText;
	TextView captionText;
	ImageView pictureToComment;
	ImageView likingImage;
	/**
	 * Not assigned in onCreate. getDateAddedText, markPictureRead and populatePictureMenu all read
	 * it and need it non-null when they run.
	 */
	Picture pictureInfo;
	int groupSize;
	/**
	 * One-based position of the picture, derived from the zero-based index extra.
	 */
	int pictureNumber;
	SendEditText messageInput;
	FooterActionBar footerActionBar;
	// drop shadow drawn between the list and the input/action bar
	private ImageView dropShadow;

	/**
	 * Text and author of the comment chosen for the comment menu. selectedIndex is that comment's
	 * list row, whose check state is cleared when the menu closes.
	 */
	String commentText;
	String commentAuthor;
	int selectedIndex;
	String pictureUri;
	ConversationLookupTask conversationLookupTask;
	final AppComponents appComponents = Alaska.getSessionStore();
	/**
	 * Null until createDeleteMenuItem runs. While null, the picture menu has no bottom delete
	 * entry and setEditSlidingMenuVisibility does nothing.
	 */
	SlidingMenuItem deleteMenuItem = null;

	/**
	 * Created with the activity on the main thread, so work posted to it runs on that thread.
	 */
	final Handler handler = new Handler();

	/**
	 * Runs the hint-hiding task. onDestroy cancels and nulls it, and onCreate builds a new one if
	 * it is null.
	 */
	private Timer hideTimer = new Timer();
	private TimerTask hideTask;
	boolean pendingHide = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_group_picture_comments);

		// For emoticons.
		EmoticonPanelViewLayout emoticonPanelView = ((EmoticonPanelViewLayout) this.findViewById(R.id.activity_group_picture_comments_root));
		emoticonPanelView.setEmoticonPanelView(this);

		this.getActionBar().hide();

		pictureUri = this.getIntent().getStringExtra("pictureUri");
		// Setup stops here when the intent has no picture URI or an empty one, since everything
		// below depends on it.
		if (ActivityUtils.checkFailed(this, pictureUri != null && !pictureUri.isEmpty(), "GroupPictureCommentsActivity invoked without group picture uri")) {
			return;
		}

		// For example, pictureIndex 0 becomes picture number 1.
		this.pictureNumber = this.getIntent().getExtras().getInt("pictureIndex") + 1; // actual picture number (instead of an index) is added by one

		this.groupSize = this.getIntent().getExtras().getInt("pictureGroupSize");

		this.pictureToComment = (ImageView) this.findViewById(R.id.pic_to_comment);
		this.pictureToComment.setOnTouchListener(this.pictureTouchListener);

		this.likingImage = (ImageView) this.findViewById(R.id.pic_liking);

		this.footerActionBar 	= (FooterActionBar) this.findViewById(R.id.footer_action_bar);
		this.footerActionBar.addAction(new ActionBarItem(this, R.drawable.selector_send_action, R.string.send_comment), 0);
		this.footerActionBar.setFooterActionBarListener(commentsBarCallback);

		this.dropShadow = (ImageView) this.findViewById(R.id.drop_shadow);

		this.messageInput 	= (SendEditText) this.findViewById(R.id.message_input_text);

		// The comment list reads from the session store's query for this picture's URI.
		commentAdapter = new GroupPictureCommentsAdapter(this, appComponents.sessionStore.queryPictureComments(this.pictureUri));

		this.commentList = (ListView) this.findViewById(R.id.pic_comment_list);

		// Always-scroll transcript mode keeps the newest comment in view as comments arrive;
		// onMenuClosed restores this mode. The selection starts on the last row, which is -1 when
		// there are no comments.
		this.commentList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		this.commentList.setAdapter(commentAdapter);
		this.commentList.setSelection(commentAdapter.getCount() - 1);
		this.commentList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		this.commentList.setOnItemLongClickListener(new CommentLongClickListener(this));
		this.commentList.setOnItemClickListener(new CommentClickListener(this));

		emoticonPanelView.setOnClickListener(new RootClickListener(this));

		// Allow at least 4 lines of text and compute the maximum height of the input box based
		// on the resulting height so that there is enough room for four lines plus a little bit of padding.
		messageInput.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.conversation_message_input_box_padding) * 2 + (int)(4.3f * messageInput.getLineHeight()));

		// add onkeylistener to press enter to send txt msg
		messageInput.setOnKeyListener(new SendOnEnterKeyListener(this));
		messageInput.addTextChangedListener(new CommentTextWatcher2(this));

		// limit the comment size to 256
		MaxLengthWatcher.attach(messageInput, 256);

		emoticonPanel = (EmoticonInputPanel)this.findViewById(R.id.emoticon_input_panel);
		emoticonPanel.setEmoticonInputPanelListener(new CommentBarTouchCallback(this));

		this.rollCountText = (TextView) this.findViewById(R.id.pic_roll_count_text);
		this.dateAddedText = (TextView) this.findViewById(R.id.pic_date_added_text);
		this.captionText = (TextView) this.findViewById(R.id.pic_caption_text);

		// fade in animation for roll counter
		rollCountAnimating = (RelativeLayout)this.findViewById(R.id.pic_roll_count_animating);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
	    alphaAnimation.setDuration(1500);
	    alphaAnimation.setFillAfter(true);
	    rollCountAnimating.startAnimation(alphaAnimation);

	    // Rebuilds the timer if onDestroy has nulled it, and cancels any pending hide task so only
	    // one is scheduled.
	    if (hideTimer == null) {
			hideTimer = new Timer();
		}

		if (hideTask != null) {
			hideTask.cancel();
		}

		hideTask = new HideHintTask(this);
		// The hide task runs after 4000 ms on the Timer's own background thread, not on the UI
		// thread.
		hideTimer.schedule(hideTask, 4000);

		// if no comments, display "no comment" text
		this.noCommentText = (TextView) this.findViewById(R.id.pic_no_comment_text);

		setMenuButtonListener(new HardwareMenuListener2(this));

		messageInput.setOnFocusChangeListener(new CommentBarFocusListener(this));
	}

	final boolean hasMessageText() {
		// True once the input holds at least one character. It drives the send action in onResume
		// and the send item in the picture menu.
		return messageInput.length() > 0;
	}

	// Copy the selected comment to the clipboard
	final void copyCommentToClipboard() {
		// Copies the text of the comment chosen last, held in commentText.
		ActivityUtils.copyToClipboard(this, ClipData.newPlainText("simple text", commentText));
	}

	final void sendComment() {
		((GroupClient) appComponents.sessionStore).send(new GroupPictureCommentAddRequest(messageInput.getText().toString(), pictureUri));
		// The box is cleared only after the request has been built from its current text.
		messageInput.setText("");
	}

	final void showPictureMenu() {
		populatePictureMenu(slideMenuFragment);
		ActivityUtils.hideKeyboard(this);
		openSlideMenu();
	}

	// Text telling who added the picture and when
	final String getDateAddedText() {
		Contact addedBy = appComponents.sessionStore.getContact(pictureInfo.groupContactUri);
		// Age is measured in milliseconds, since the stored timestamp is in seconds. Up to 24
		// hours gives the today text with a time; up to 48 hours gives yesterday. Beyond that the
		// days are rounded up, so 50 hours gives ceil(2.08) = 3 days.
		long age = System.currentTimeMillis() - pictureInfo.timestamp * 1000L;
		if (age <= 86400000L) {
			return String.format(getResources().getString(R.string.group_picture_added_today),
					DateFormatUtils.format(this, pictureInfo.timestamp * 1000L, 257), addedBy.displayName);
		}
		if (age <= 172800000L) {
			return String.format(getResources().getString(R.string.group_picture_added_yesterday), addedBy.displayName);
		}
		return String.format(getResources().getString(R.string.group_picture_added_days),
				(long) Math.ceil(age / 86400000.0), addedBy.displayName);
	}

	final void markPictureRead() {
		// The two clear requests are sent only when the picture or its comments are flagged as
		// updated, and then both are sent.
		if (pictureInfo.isPictureUpdated || pictureInfo.isPictureCommentsUpdated) {
			((GroupClient) appComponents.sessionStore).send(new GroupClearSplatPictureRequest(pictureUri));
			((GroupClient) appComponents.sessionStore).send(new GroupClearSplatPictureCommentsRequest(pictureUri));
		}
	}

	/** Set by EditPermissionCheck: the user is a group admin or added the picture. */
	boolean isEditAllowed = false;

	final boolean shouldShowEditMenu() {
		return isEditAllowed;
	}

	// Shows or hides the delete entry of the picture menu, once it exists.
	final void setEditSlidingMenuVisibility(boolean visible) {
		if (deleteMenuItem != null) {
			deleteMenuItem.setVisible(visible);
		}
	}

	/**
	 * Once built, this item becomes the bottom item, with its own click listener, in every later
	 * populatePictureMenu call.
	 */
	final void createDeleteMenuItem() {
		deleteMenuItem = new SlidingMenuItem(R.drawable.ic_overflow_delete, getString(R.string.group_delete_picture), null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stops the hide timer's thread; the fields are nulled so onCreate would build new ones.
		if (this.hideTimer != null) {
			this.hideTimer.cancel();
		}
		this.hideTimer = null;
		this.hideTask = null;
	}

	@Override
	protected final void dismissActivity() {
		// don't dismiss this activity on menu close
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Block incoming notifications for our current picture
		Alaska.getUiController().setCurrentUri(pictureUri + "picture");

		// Starts the roll, refresh and edit-permission tasks. onPause stops these and also stops
		// the delete-permission check.
		this.rollTask.start();
		this.refreshTask.start();
		this.editPermissionCheck.start();
		// The send action is enabled only when the input already holds text.
		this.footerActionBar.setActionEnabled(0, hasMessageText());
	}

	@Override
	protected void onPause()
	{
		this.refreshTask.stop();
		this.rollTask.stop();
		this.editPermissionCheck.stop();
		this.deletePermissionCheck.stop();

		// The emoticon panels and keyboard are hidden before the base pause runs.
		emoticonPanel.hideEmoticonPanels();

		ActivityUtils.hideKeyboard(this);

		super.onPause();

		// Stop blocking incoming notifications for our current picture
		Alaska.getUiController().setCurrentUri(null);
	}

	private void populatePictureMenu(SlideMenuFragment menu) {

		// Items in fixed order: send (visible only with text), like or unlike, save, share.
		List<SlidingMenuItem> items = new ArrayList<SlidingMenuItem>();

		final SlidingMenuItem sendItem = new SlidingMenuItem(R.drawable.selector_send_action, getString(R.string.group_send_comment), null);
		sendItem.setVisible(hasMessageText());
		items.add(sendItem);

		// The favorite flag picks both the label and the icon, offering unlike for a picture
		// already liked.
		String likingString 	= this.pictureInfo.favorite ? getString(R.string.group_unlike_picture) : getString(R.string.group_like_picture);
		int    likingImageId 	= this.pictureInfo.favorite ? R.drawable.unlike_picture : R.drawable.like;
		items.add(new SlidingMenuItem(likingImageId, likingString, null));
		items.add(new SlidingMenuItem(R.drawable.save_folder, getString(R.string.group_save_picture), null));
		items.add(new SlidingMenuItem(R.drawable.share_picture, getString(R.string.group_share_picture), null));

		menu.setItems(items);
		// The delete entry and its listener are added only after createDeleteMenuItem has run.
		if (this.deleteMenuItem != null)
		{
			menu.setBottomItem(this.deleteMenuItem);
			menu.setBottomClickListener(new BottomItemClickListener2(this));
		}
		menu.setItemClickListener(slidingMenuItemListener);
	}

	public final void deletePicture(boolean deleteForEveryone) {
		((GroupClient) appComponents.sessionStore).send(new GroupPictureDeleteRequest(deleteForEveryone, this.pictureUri));
		ActivityUtils.showToast(this, getString(R.string.picture_deleted));
		finish();
	}

	public final void sharePicture() {
		// Looks up the full-size file path, copies it to the share file and returns silently when
		// the copy fails. The chooser intent also carries the copy's path, the group URI and the
		// picture URI as extras.
		String datafield = appComponents.sessionStore.getPicture(pictureUri, this.groupUri).picturePathFullsize;

	    Intent shareIntent = new Intent();
	    File f = copyToShareFile(datafield);
	    if (f == null)
	    {
	    	return;
	    }
	    shareIntent.setAction(Intent.ACTION_SEND);
	    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
	    shareIntent.putExtra("picturePath", Uri.fromFile(f).toString());
	    shareIntent.putExtra("groupUri", groupUri);
	    shareIntent.putExtra("pictureUri", pictureUri);
	    shareIntent.setType("image/jpeg");
	    startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.group_share_picture)));
	}



	/**
	 * Copies into a fixed share.jpg at the external storage root, so each share overwrites the
	 * last. Returns null when external storage is not mounted or the copy fails. Copy errors are
	 * printed.
	 */
	private static File copyToShareFile(String originalFilePath)
	{
	    // The copy is made through FileChannel.transferTo, from position 0 over the source's whole
	    // size.
	    File sourceFile = new File(originalFilePath);
	    File destFile = null;
	    // copy picture to scratch storage for sharing
	    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
	    	destFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "share.jpg");
	    }
	    // destFile is still null only when external storage is not mounted.
	    if (destFile == null)
	    {
	    	return null;
	    }

	    FileChannel src = null;
	    FileChannel dst = null;
	    try
	    {
	        src = (new FileInputStream(sourceFile)).getChannel();
	        dst = (new FileOutputStream(destFile)).getChannel();
	        src.transferTo(0, src.size(), dst);
	    }
	    catch (FileNotFoundException e)
	    {
	        e.printStackTrace();
	        return null;
	    }
	    catch (IOException e)
	    {
			e.printStackTrace();
			return null;
		}
	    finally
	    {
	        // Runs on success and on failure. Close errors are only printed and do not change what
	        // is returned.
	        try
	        {
	            if (src != null)
	            {
	                src.close();
	            }
	            if (dst != null)
	            {
	                dst.close();
	            }
	        }
	        catch (IOException e)
	        {
	        	e.printStackTrace();
	        }
	    }
	    return destFile;
	}


	protected final void populateCommentMenu(SlideMenuFragment menu) {
		// The top item has no icon and shows the comment's author and text; the only action below
		// it copies the comment.
		SlidingMenuItem pushPin = new SlidingMenuItem(null, commentAuthor, commentText);
		List<SlidingMenuItem> items = new ArrayList<SlidingMenuItem>();
		items.add(new SlidingMenuItem(R.drawable.ic_overflow_copy_chat, getString(R.string.group_picture_copy_comment), null));
		menu.setItems(items);
		menu.setTopItem(pushPin);
		menu.setItemClickListener(new CopyCommentMenuListener(this));
	}

	@Override
	protected final void onMenuClosed() {
		super.onMenuClosed();
		// Unchecks the row chosen for the comment menu and brings back always-scroll transcript
		// mode.
		this.commentList.setItemChecked(this.selectedIndex, false);
		this.commentList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	}

	// Set the visibility of the drop shadow and actionBar based by both the keyboard
	// and the emoticon picker.
	final void setInputVisible(boolean isVisible)
	{
		// The drop shadow and footer bar are shown or hidden together.
		this.dropShadow.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		this.footerActionBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	// InputController
	@Override
	public final boolean isKeyboardVisible()
	{
		return emoticonPanel.isEmoticonPickerShown();
	}

	// InputController
	@Override
	public final void hideKeyboard()
	{
		emoticonPanel.hideEmoticonPanels();
		// Hides the emoticon panels and shows the input bar again.
		setInputVisible(true);
	}

	// InputController
	@Override
	public final InputMethodManager getInputMethodManager()
	{
		return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	// InputController
	@Override
	public final void setKeyboardVisible(boolean isVisible)
	{
		// Ensure the panels aren't displayed on top of each other, e.g., if
		// the emoticon picker is displayed fire this when the keyboard is
		// shown.
		setInputVisible(!isVisible && !emoticonPanel.isEmoticonPickerShown());
	}

	/**
	 * These tasks and listeners are created with the activity. The tasks are started and stopped
	 * by onResume and onPause above.
	 */
	private final BackgroundTask rollTask = new PictureRollTask(this);
	private final View.OnTouchListener pictureTouchListener = new PictureTouchListener(this);
	private final BackgroundTask refreshTask = new RefreshViewsTask(this);
	private final SelectionCallbacks commentsBarCallback = new CommentsBarCallback(this);
	private final OnSlideMenuItemClickListener slidingMenuItemListener = new SlidingMenuItemListener(this);
	private final BackgroundTask2 editPermissionCheck = new EditPermissionCheck(this);
	/**
	 * Package-visible, unlike the other tasks; onPause stops it along with them.
	 */
	final BackgroundTask2 deletePermissionCheck = new DeletePermissionCheck(this);
}
