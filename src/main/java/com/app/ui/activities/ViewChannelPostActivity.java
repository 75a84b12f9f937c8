/*
 * Shows one channel post, with its image, title, body, counts and timestamp in a list header above
 * its comments, and lets the user like, report, share, repost, reply to and comment on it.
 * onCreate wires the views and builds the open and loaded background tasks from the "PostKey"
 * extra. onResume activates those tasks, and onPause and closeActivity dispose of them through
 * releaseResources. showPost fills the header and, once the channel's tri-state is YES and
 * comments are enabled, calls loadComments, which sets up the comment adapter and a single refresh
 * task. The selected comment, replyText and menuActionPending are shared between the slide-menu
 * builders, onMenuClosed, onBackPressed and sendComment, while previewMode, read-only channels and
 * admin rights decide which input, footer actions and menu items appear.
 */
package com.app.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.observable.AdapterContext;
import com.app.observable.BackgroundTask;
import com.app.observable.BackgroundTask2;
import com.app.observers.DataNotReadyException;
import com.calvilio.request.ChannelComment;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.ChannelMarkPostAsHypedRequest;
import com.calvilio.request.ChannelPost;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.RequestSender;
import com.calvilio.request.UserProfileManager;
import com.app.ui.ActionBarItem;
import com.app.ui.EmoticonInputPanel;
import com.app.ui.FooterActionBar;
import com.app.ui.ObservingImageView;
import com.app.ui.callback.PostCommentCallback;
import com.calvilio.ui.channelpost.ChannelPostCommentAdapter;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.ui.views.ChannelPostCommentListView;
import com.app.ui.views.OverrideBackPressed;
import com.app.util.ActivityUtils;
import com.app.util.ChannelJoinUtil;
import com.app.util.ChannelUtils;
import com.app.util.ImageLoader;
import com.app.util.ImageRequestFactory;
import com.app.util.StringUtils;
import com.app.util.TimeUtils;
import com.app.util.TriState;
import com.calvilio.util.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity for viewing a post in a channel
 */
public class ViewChannelPostActivity extends BaseChannelActivity {

    /**
     * Matches a whole word made of "C" or "c" and then exactly eight hex digits, so "code
     * C1a2b3c4d" matches; CASE_INSENSITIVE also lets the hex letters be upper case.
     */
    static final Pattern commentPinPattern = Pattern.compile("\\b[Cc][0-9a-f]{8}\\b", Pattern.CASE_INSENSITIVE);
    /**
     * Matches any eight hex characters standing alone as a word: "see 1a2b3c4d now" matches, but
     * "1a2b3c4d5" does not, because no word boundary falls after the eighth character.
     */
    static final Pattern pinPattern = Pattern.compile("\\b[0-9a-f]{8}\\b", Pattern.CASE_INSENSITIVE);

    /**
     * Captured once when the activity is constructed and used for the self contact and channel
     * lookups, while the send paths fetch Alaska.getUserProfileManager() again at call time.
     */
    final UserProfileManager dataService = Alaska.getUserProfileManager();

    int position;

    /**
     * The parent id for the next comment; blank means a top-level comment. It is reset to "" after
     * a send, when a menu closes without a choice, and when back leaves the input.
     */
    String                          replyText;

    ChannelPost                     post;
    ChannelDetails                  channel;
    /**
     * Taken from the "PostKey" intent extra. Its form with the first word stripped feeds
     * commentsKey and the gallery's "postId" extra.
     */
    String                          postKey;
    private String commentsKey;
    /**
     * Stays null until loadComments gets a context, and showPost treats null as the sign that
     * comments still have to be loaded.
     */
    AdapterContext<ChannelComment> commentContext;
    ChannelPostCommentAdapter       commentAdapter;

    /**
     * Ensures that setupFooterActions and the long-click listener are installed only once, even
     * when setupCommentsView runs again.
     */
    private boolean                 commentsLoaded = false;
    ChannelPostCommentListView      commentListView;
    ImageButton                     commentsButton;
    private ImageButton             hypesButton;
    private TextView                hypesCountView;
    private TextView                commentsCountView;
    private TextView                readCountView;
    private ImageButton             readButton;
    private ImageView               reportedIcon;
    private TextView                reportedCountView;

    private ActionBarItem           likeItem;

    private final AdapterView.OnItemLongClickListener commentLongClickListener = new ChannelPostCommentLongClickListener(this);

    private final OnSlideMenuItemClickListener slideMenuListener = new ChannelPostSlideMenuListener(this);

    private final View.OnClickListener reportClickListener = new ChannelPostReportClickListener(this);

    private TextView                messageText;
    private ImageView               messageIcon;
    private RelativeLayout          messageBar;
    private ProgressBar             progressBar;

    private TextView                commentsDisabledView;

    ImageLoader                     postImage;
    private ObservingImageView      postImageView;
    private TextView                postTextView;
    private TextView                postBodyView;
    private TextView                postTimeView;

    EmoticonInputPanel              inputPanel;
    EditText                        messageInput;

    private FrameLayout             footerFrame;
    private FooterActionBar         footerBar;

    boolean                            commentsVisible;

    boolean                            previewMode;
    /**
     * When set, closeActivity shows the removed-post text and isBackEnabled returns false;
     * releaseResources clears it.
     */
    boolean                            postRemoved;

    /**
     * Set by onMenuItemSelected and read and cleared by onMenuClosed, so a menu that closes after
     * a choice keeps the comment selection and reply text.
     */
    boolean                            menuActionPending;

    /**
     * These three tasks are activated in onResume and disposed in releaseResources; refreshTask is
     * created later, by loadComments.
     */
    private BackgroundTask           openTask;
    private BackgroundTask           loadedTask;
    private BackgroundTask           refreshTask;

    /**
     * The comment, view and list position last long-pressed; showCommentMenu reads selectedComment
     * to build the header and decide which items appear.
     */
    ChannelComment                      selectedComment;
    View                                placeholderView;
    View                                selectedCommentView;
    int                                 selectedPosition;
    boolean                             readOnly;

    /**
     * The click listener for the comment menu, separate from slideMenuListener, which serves the
     * post menu.
     */
    final OnSlideMenuItemClickListener menuListener = new ChannelPostMenuListener(this);

    /**
     * Builds the intent for the post's photo gallery. postImage must already exist, because it is
     * dereferenced for both the URI comparison and the mime type.
     */
    static Intent createPhotoGalleryIntent(ViewChannelPostActivity activity, List<JSONObject> media) {
        Intent intent = new Intent(activity.getApplicationContext(), ChannelPostPhotoGalleryActivity.class);
        String imageUri = ImageRequestFactory.getImageUri(media);
        // The already resolved image is used when it shows the same picture
        if (imageUri.equals(activity.postImage.imageUri)) {
            intent.putExtra("imageUri", activity.postImage.resolvedUri);
        } else {
            intent.putExtra("imageUri", imageUri);
        }
        // The mime type always comes from postImage, whichever URI was chosen above.
        intent.putExtra("mimeType", activity.postImage.mimeType);
        intent.putExtra("postId", ChannelUtils.stripFirstWord(activity.postKey));
        return intent;
    }

    static void showPostMenu(ViewChannelPostActivity activity, SlideMenuFragment menuFragment) {
        activity.populateSlideMenu(menuFragment);
    }

    /**
     * Builds the slide menu for selectedComment. Reply is added only when canReply is true and
     * copy is always added. Block is offered to an admin for someone else's comment whose author
     * is not already blocked. The bottom item is delete for an admin and report for others, or
     * remove-report as a list item if the comment is already reported. A non-admin viewing their
     * own comment gets no bottom item. For example, a non-admin opening another user's unreported
     * comment with canReply true sees reply and copy, with report at the bottom.
     */
    static void showCommentMenu(ViewChannelPostActivity activity, SlideMenuFragment menuFragment, boolean canReply) {
        try {
            SlidingMenuItem bottomItem = null;
            // The header shows the channel's display name for comments posted as the channel, and
            // the author's name otherwise, with the comment text beneath.
            SlidingMenuItem headerItem = new SlidingMenuItem(null,
                    activity.selectedComment.isFromChannel ? activity.channel.displayName : activity.selectedComment.displayName,
                    activity.selectedComment.text);
            List<SlidingMenuItem> items = new ArrayList<>();
            if (canReply) {
                SlidingMenuItem replyItem = new SlidingMenuItem(R.id.slide_menu_item_channels_reply_post_comment,
                        R.drawable.bb_action_reply, activity.getString(R.string.channel_posts_reply), null);
                items.add(replyItem);
                // In read-only or preview mode, styleForPreview hides this item.
                activity.styleForPreview(replyItem);
            }
            SlidingMenuItem copyItem = new SlidingMenuItem(R.id.slide_menu_item_channels_copy_post_comment,
                    R.drawable.ic_overflow_copy_chat, activity.getString(R.string.group_picture_copy_comment), null);
            copyItem.setHighlighted(false);
            items.add(copyItem);
            // Comparing the comment's userUri with the self contact's URI keeps the admin from
            // being offered a block on their own comment.
            if (!activity.selectedComment.userUri.equals(activity.dataService.getSelfContact().uri) && activity.channel.isAdmin
                    && !activity.selectedComment.authorBlocked) {
                items.add(new SlidingMenuItem(R.id.slide_menu_item_channels_block_subscriber,
                        R.drawable.ic_meeting_decline,
                        String.format(activity.getString(R.string.channel_block_subscriber),
                                activity.selectedComment.displayName), null));
            }
            if (activity.channel.isAdmin) {
                bottomItem = new SlidingMenuItem(Integer.valueOf(R.drawable.ic_overflow_delete),
                        activity.getBaseContext().getResources().getString(R.string.delete_comment), null);
                // The delete action is wired as the bottom click listener rather than through
                // menuListener.
                menuFragment.setBottomClickListener(new DeleteCommentClickListener(activity));
            } else if (!activity.selectedComment.userUri.equals(activity.dataService.getSelfContact().uri)) {
                if (activity.selectedComment.reported) {
                    SlidingMenuItem removeReportItem = new SlidingMenuItem(R.id.slide_menu_item_channels_remove_report_post_comment,
                            R.drawable.ic_report, activity.getString(R.string.channel_posts_comment_remove_report), null);
                    items.add(removeReportItem);
                    activity.styleForPreview(removeReportItem);
                } else {
                    bottomItem = new SlidingMenuItem(R.id.slide_menu_item_channels_report_post_comment,
                            R.drawable.ic_report, activity.getString(R.string.channel_posts_comment_report), null);
                    menuFragment.setBottomClickListener(new ReportCommentClickListener(activity));
                    activity.styleForPreview(bottomItem);
                }
            }
            menuFragment.setItemClickListener(activity.menuListener);
            // If anything in this block throws DataNotReadyException, this line is not reached and
            // the menu gets no items.
            menuFragment.setItems(items, headerItem, bottomItem);
        } catch (DataNotReadyException e) {
        }
    }

    /**
     * Sends a comment or a reply unless the text trips either PIN pattern. A blocked comment stays
     * in the input, so the user can edit it after the warning dialog.
     */
    static void sendComment(ViewChannelPostActivity activity, String text) {
        Matcher commentPinMatcher = commentPinPattern.matcher(text);
        Matcher pinMatcher = pinPattern.matcher(text);
        // Comments that look like they contain a PIN are not sent
        if (commentPinMatcher.find() || pinMatcher.find()) {
            // The dialog's vertical offset is an eighth of the screen height, so a 1920 px tall
            // screen gives 240.
            int yOffset = activity.getResources().getDisplayMetrics().heightPixels / 8;
            ActivityUtils.showDialog(activity, activity.getString(R.string.channel_post_comment_PIN_in_comment), "", null, 1,
                    new PinWarningDialogListener(activity), 48, 0, yOffset);
            activity.messageInput.clearFocus();
        } else {
            activity.messageInput.setText("");
            ActivityUtils.toggleKeyboard(activity, true);
            activity.resetInputState();
            String requestId = activity.channel.idPrefix + UUID.randomUUID().toString();
            // A blank replyText sends a top-level comment; otherwise the reply text is attached as
            // the parent id.
            if (StringUtils.isBlank(activity.replyText)) {
                ((RequestSender) Alaska.getUserProfileManager())
                        .send(InvitationsLoader.createPostChannelComment(activity.getChannelUri(), text, requestId, activity.postKey));
            } else {
                ((RequestSender) Alaska.getUserProfileManager())
                        .send(InvitationsLoader.createPostChannelComment(activity.getChannelUri(), text, requestId, activity.postKey)
                                .withParentId(activity.replyText));
            }
            if (activity.commentAdapter != null) {
                activity.commentAdapter.clearSelection();
            }
            // Clearing replyText after the send ensures that the next comment goes out top-level
            // unless openReply sets it again.
            activity.replyText = "";
            PostCommentCallback callback = new PostCallbacks(activity);
            callback.subject = activity;
            Alaska.getUserProfileManager().mainStore.register(requestId, callback, activity);
        }
    }

    /**
     * Shows the join-channel toast through ActivityUtils. A Toast is built here only to read its
     * default gravity and offsets.
     */
    static void showJoinChannelToast(ViewChannelPostActivity activity) {
        ActivityUtils.cancelToast();
        Toast toast = new Toast(activity);
        String text = activity.getString(R.string.join_channel_image_toast_string);
        int gravity = toast.getGravity();
        int xOffset = toast.getXOffset();
        int yOffset = toast.getYOffset();
        // The bottom margin dimension is added to the default y offset, so a default of 64 px plus
        // a 24 px margin places the toast at 88 px.
        ActivityUtils.showToast(activity, text, gravity, xOffset,
                activity.getResources().getDimensionPixelOffset(R.dimen.view_custom_toast_root_margin_bottom) + yOffset,
                0);
    }

    /**
     * Renders a post from the preview JSON extra instead of loaded data. Counts are passed as "0",
     * the timestamp as null (which hides the time), reported as false and the blocked time as 0.
     * showPost reads channel fields, so channel must already be set.
     */
    static void showPreviewPost(ViewChannelPostActivity activity) {
        String previewData = activity.getIntent()
                .getStringExtra("com.calvilio.ui.activities.extra_channel_post_preview_data");
        if (!StringUtils.isBlank(previewData)) {
            try {
                JSONObject object = new JSONObject(previewData);
                object.optString("channelDisplayName");
                JSONArray array = object.optJSONArray("postImages");
                ArrayList<JSONObject> images = new ArrayList<>();
                if (array != null) {
                    // A missing "postImages" array leaves the list empty, and showPost then hides
                    // the image view.
                    for (int i = 0; i < array.length(); i++) {
                        images.add(array.optJSONObject(i));
                    }
                }
                String content = object.optString("postContent");
                activity.showPost(images, object.optString("postTitle"), content, false, "0", "0", "0", null, false, 0L);
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the header stays unfilled.
                AppLogger.logException(e);
            }
        }
    }

    /**
     * Looks up every view once and builds the tasks. The content views are looked up after
     * setViewStub gives the container its comment layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.override_back_pressed_container);

        // Setting no window background drawable stops the window from painting behind the
        // full-screen layout.
        getWindow().setBackgroundDrawable(null);
        ((OverrideBackPressed) findViewById(R.id.override_back_pressed)).setViewStub(R.layout.activity_channel_post_comment_view);
        commentListView = (ChannelPostCommentListView) findViewById(R.id.channel_post_comment_listview);
        inputPanel = (EmoticonInputPanel) findViewById(R.id.emoticon_input_panelinPost);
        messageInput = (EditText) inputPanel.findViewById(R.id.message_input_text);
        footerFrame = (FrameLayout) findViewById(R.id.footer_frame_layout);

        LayoutInflater inflater = LayoutInflater.from(this);
        View header = inflater.inflate(R.layout.activity_channel_post_headerrow, null);

        postTextView = (TextView) header.findViewById(R.id.post_title_overlay);
        postBodyView = (TextView) header.findViewById(R.id.post_body);
        postBodyView.setOnClickListener(new PostButtonClickListener(this));
        postTimeView = (TextView) header.findViewById(R.id.post_timestamp);

        commentsCountView = (TextView) header.findViewById(R.id.post_comments_count);
        hypesCountView = (TextView) header.findViewById(R.id.post_hypes_count);
        postImageView = (ObservingImageView) header.findViewById(R.id.post_image);

        commentsButton = (ImageButton) header.findViewById(R.id.post_comments_button);
        hypesButton = (ImageButton) header.findViewById(R.id.post_hypes_button);

        reportedIcon = (ImageView) header.findViewById(R.id.post_reported);
        reportedCountView = (TextView) header.findViewById(R.id.post_reported_count);

        readButton = (ImageButton) header.findViewById(R.id.post_read_button);
        readCountView = (TextView) header.findViewById(R.id.post_read_count);

        hypesButton.setOnClickListener(new ChannelPostSendClickListener(this));

        commentListView.addHeaderView(header);

        messageBar = (RelativeLayout) findViewById(R.id.channel_posts_comments_message_bar);
        // The message bar stays hidden until showCommentsLoading or showCommentsError shows it.
        messageBar.setVisibility(View.GONE);

        progressBar = (ProgressBar) findViewById(R.id.channel_posts_comments_progress_bar);
        messageIcon = (ImageView) findViewById(R.id.channel_posts_comments_message_image);
        messageText = (TextView) findViewById(R.id.channel_posts_comments_message_text);

        commentsDisabledView = (TextView) findViewById(R.id.comments_disabled);

        footerBar = (FooterActionBar) findViewById(R.id.footer_action_bar);

        likeItem = new ActionBarItem(this, R.drawable.cc_like, R.string.channel_post_comment_like);

        loadedTask = new ChannelPostLoadedTask(this);

        postKey = getIntent().getStringExtra("PostKey");
        // The key under which this post's comments are loaded: the channel URI, a space, and the
        // post key with its first word stripped.
        commentsKey = super.getChannelUri() + " " + ChannelUtils.stripFirstWord(postKey);
        previewMode = getIntent().getBooleanExtra("com.calvilio.ui.activities.extra_channel_post_preview", false);

        // The open task is built last because it needs postKey, which is read just above.
        openTask = new ChannelPostOpenTask(this, postKey);
    }

    public final ChannelPostCommentAdapter getCommentAdapter() {
        return commentAdapter;
    }

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    /** The list position of the comment last long-pressed. */
    public final int getSelectionPosition() {
        return selectedPosition;
    }

    /**
     * Configures the comment area from the channel's settings and needs channel to be set first.
     * With comments enabled it installs the input listeners and shows the count and reply button;
     * with comments disabled it hides them and swaps in an empty adapter.
     */
    public final void setupCommentsView() {
        if (channel.commentsEnabled) {
            replyText = "";

            messageInput.setOnEditorActionListener(new ChannelPostEditorActionListener(this));
            messageInput.setOnClickListener(new ChannelPostEmoticonClickListener(this));
            messageInput.setOnTouchListener(new ChannelPostTouchListener(this));
            messageInput.setOnKeyListener(new ChannelPostKeyListener(this));

            inputPanel.setEmoticonInputPanelListener(new ChannelPostGestureListener(this));
            messageIcon.setOnClickListener(new ChannelPostCommentsClickListener(this));
            commentsButton.setOnClickListener(new ReplyClickListener(this));

            // Checked before the panel is made visible below, so focus is dropped only when the
            // panel was hidden going in.
            if (inputPanel.getVisibility() != View.VISIBLE) {
                messageInput.clearFocus();
            }

            // Even with comments enabled, read-only channels and preview mode never show the input
            // panel.
            if (!channel.readOnly && !previewMode) {
                inputPanel.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.VISIBLE);
            commentsCountView.setVisibility(View.VISIBLE);
            commentsButton.setVisibility(View.VISIBLE);

            commentsDisabledView.setVisibility(View.GONE);
        } else {
            inputPanel.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            commentsCountView.setVisibility(View.GONE);
            commentsButton.setVisibility(View.GONE);

            // The "comments disabled" notice appears only when the channel's tri-state is YES;
            // otherwise it keeps its previous visibility.
            if (channel.triState == TriState.YES) {
                commentsDisabledView.setVisibility(View.VISIBLE);
            }

            messageInput.clearFocus();

            // An empty adapter replaces any comment adapter, so no stale comments remain listed.
            ArrayAdapter<ChannelComment> empty = new ArrayAdapter<>(getBaseContext(), 1);
            commentListView.setAdapter(empty);
        }

        // Read counts are shown only to admins, matching showPost, which fills readCountView only
        // for admins.
        if (channel.isAdmin) {
            readButton.setVisibility(View.VISIBLE);
            readCountView.setVisibility(View.VISIBLE);
        }

        if (!commentsLoaded) {
            setupFooterActions();
            commentsLoaded = true;
            commentListView.setOnItemLongClickListener(commentLongClickListener);
        }
    }

    /**
     * Reactivates the tasks disposed in releaseResources and marks this post as the current URI.
     * releaseResources resets that URI to null.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Intent data = getIntent();

        boolean openComment = data.getBooleanExtra("startComment", false);

        // The "startComment" extra opens the input straight away as a top-level comment, because
        // the reply text is empty.
        if (openComment) {
            openReply("");
        }

        if (loadedTask != null) {
            loadedTask.activate();
        }

        if (openTask != null) {
            openTask.activate();
        }

        if (refreshTask != null) {
            refreshTask.activate();
        }

        // Refreshes the list so any changes made while paused are drawn.
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }

        Alaska.getUiController().pauseUpdates();
        Alaska.getUiController().refresh();
        Alaska.getUiController().setCurrentUri(postKey);
    }

    @Override
    protected void onPause() {
        super.onPause();

        releaseResources();
    }

    /**
     * Runs on pause and again from closeActivity, so the tasks may be disposed twice. The fields
     * are kept, so onResume reactivates the same open, loaded and refresh tasks.
     */
    private void releaseResources() {
        postRemoved = false;
        commentsVisible = false;

        if (openTask != null) {
            openTask.dispose();
        }

        if (refreshTask != null) {
            refreshTask.dispose();
        }

        if (loadedTask != null) {
            loadedTask.dispose();
        }

        // This undoes the setCurrentUri(postKey) done in onResume.
        Alaska.getUiController().setCurrentUri((String) null);
        ActivityUtils.hideKeyboard(this);
    }

    /**
     * Any exception is only logged, and the previous adapter, if any, stays in place. The refresh
     * task is created only once here, and onResume reactivates it after a pause.
     */
    final void loadComments() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", commentsKey);
            // The refresh task is created below only after this lookup succeeds, so a failure here
            // leaves both the task and the adapter as they were.
            commentContext = Alaska.getUserProfileManager().getChannelPostComments(commentsKey, true);

            if (refreshTask == null) {
                refreshTask = new ChannelPostRefreshTask(this);
                refreshTask.activate();
            }
            // Each call builds a new adapter over the latest context and replaces the list's
            // current one.
            commentAdapter = new ChannelPostCommentAdapter(commentContext, channel, postKey, previewMode, this);
            commentListView.setAdapter(commentAdapter);
        } catch (Exception e) {
            AppLogger.logErrorMessage("error in searching: " + e, new Object[0]);
        }
    }

    /**
     * Switches the bar to its error state. The message icon is visible only here, and its click
     * listener is set in setupCommentsView.
     */
    public final void showCommentsError() {
        messageBar.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        messageIcon.setVisibility(View.VISIBLE);
        messageText.setTextColor(getResources().getColor(R.color.red));
        messageText.setText(R.string.channel_post_comment_problem_loading);
    }

    public final void showCommentsLoading() {
        messageBar.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        messageIcon.setVisibility(View.GONE);
        messageText.setText(R.string.channel_post_comment_loading_comments);
        messageText.setTextColor(getResources().getColor(R.color.black));
    }

    public final void hideCommentsMessage() {
        messageBar.setVisibility(View.GONE);
    }

    /**
     * Enters comment mode by hiding the footer and focusing the input after a 100 ms delay.
     * replyText must not be null, because isEmpty is called on it.
     */
    public final void openReply(String replyText) {
        hideFooter();

        new Handler().postDelayed(new FocusRunnable(this), 100);

        this.replyText = replyText;

        // Only replies, which have non-empty text, make the list scroll when its size changes.
        if (!replyText.isEmpty()) {
            commentListView.scrollOnSizeChange = true;
        }
    }

    /**
     * Sends the text in the comment input, as the keyboard's send action does.
     */
    final void submitPost() {
        // Surrounding whitespace is trimmed, and blank input sends nothing.
        final String text = messageInput.getText().toString().trim();
        if (!StringUtils.isBlank(text)) {
            sendComment(this, text);
        }
    }

    public final void scrollToComment(int position) {
        commentListView.smoothScrollToPosition(position);
    }

    final void hideFooter() {
        if (footerFrame.getVisibility() != View.GONE) {
            footerFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the keyboard and emoticon panels and restores the footer that openReply hid.
     */
    public final void resetInputState() {
        ActivityUtils.hideKeyboard(this);
        inputPanel.hideEmoticonPanels();

        if (footerFrame.getVisibility() != View.VISIBLE) {
            footerFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the footer actions from the channel and the mode. Like appears for non-admins
     * outside preview, and repost appears for public channels or admins outside preview. Preview
     * mode shows only join and view info, with the overflow off. For example, an admin of a
     * private channel outside preview gets repost alone.
     */
    final void setupFooterActions() {
        footerBar.clearActions();

        if (!channel.isAdmin && !previewMode) {
            footerBar.addAction(likeItem, R.id.slide_menu_item_channels_like_post);
        }

        if ((!channel.isPrivate || channel.isAdmin) && !previewMode) {
            footerBar.addAction(new ActionBarItem(this, R.drawable.ic_repost, R.string.channel_post_comment_repost),
                    R.id.slide_menu_item_channels_repost);
        }

        if (previewMode) {
            footerBar.addAction(new ActionBarItem(this, R.drawable.addchannel_icon, R.string.join_channel),
                    R.id.slide_menu_item_channels_join_channel);
            footerBar.addAction(new ActionBarItem(this, R.drawable.ic_view_channel_profile, R.string.view_channel_info),
                    R.id.slide_menu_item_channels_view_info);
        }

        footerBar.setOverflowEnabled(!previewMode);
        ViewChannelPostActivityCallbacks listener = new ViewChannelPostActivityCallbacks(this);
        footerBar.setFooterActionBarListener(listener);
    }

    /**
     * If the menu closes without a choice, the comment selection and reply text are dropped. The
     * pending flag is cleared in every case, so the next close is judged afresh.
     */
    @Override
    protected final void onMenuClosed() {
        super.onMenuClosed();

        if (!menuActionPending) {
            if (commentAdapter != null) {
                commentAdapter.clearSelection();
            }

            replyText = "";
        }

        menuActionPending = false;
    }

    /**
     * Fills the post menu and needs post and channel to be non-null, which onPrepareSlideMenu
     * checks. Like or unlike follows post.hyped. Non-admins get report, or remove-report when the
     * post is already reported, as the bottom item, and admins get none. Share and repost appear
     * for public channels or admins.
     */
    private void populateSlideMenu(final SlideMenuFragment menuFragment) {
        final List<SlidingMenuItem> selectedItems = new ArrayList<>();
        final SlidingMenuItem removePostItem;
        selectedItems.add(new SlidingMenuItem(R.id.slide_menu_item_channels_like_post,
                post.hyped ? R.drawable.unlike_picture : R.drawable.like,
                getString(post.hyped ? R.string.channel_post_comment_unlike : R.string.channel_post_comment_like), null));

        if (!channel.isAdmin) {
            removePostItem = new SlidingMenuItem(post.reported ? R.id.slide_menu_item_channels_remove_report_post
                    : R.id.slide_menu_item_channels_report_post,
                    R.drawable.ic_report, getString(post.reported ? R.string.channel_post_secondary_slidemenu_remove_complaint
                    : R.string.channel_post_comment_report), null);
            styleForPreview(removePostItem);
        } else {
            removePostItem = null;
        }

        if (!channel.isPrivate || channel.isAdmin) {
            selectedItems.add(new SlidingMenuItem(R.id.slide_menu_item_channels_share_post,
                    R.drawable.ic_overflow_share, getString(R.string.channel_post_secondary_slidemenu_share_post), null));
            selectedItems.add(new SlidingMenuItem(R.id.slide_menu_item_channels_repost,
                    R.drawable.ic_repost, getString(R.string.channel_post_comment_repost), null));
        }

        menuFragment.setItems(selectedItems, null, removePostItem);
        menuFragment.setItemClickListener(slideMenuListener);
        menuFragment.setBottomClickListener(reportClickListener);
    }

    /**
     * Sends the opposite of post.hyped; post.hyped itself is not changed here.
     */
    final void toggleLike() {
        boolean like = !post.hyped;
        ChannelMarkPostAsHypedRequest req = InvitationsLoader.createChannelMarkPostAsHyped(super.getChannelUri(), like, postKey);
        ((RequestSender) Alaska.getUserProfileManager()).send(req);
    }

    /**
     * Runs the chosen post or footer action; ids that match no case do nothing.
     */
    public final void onMenuItemSelected(int menuItemId) {
        // Marks that a choice was made, so onMenuClosed keeps the selection.
        menuActionPending = true;
        com.app.AnalyticsHelper.tracker.recordAction();
        switch (menuItemId) {
            case R.id.slide_menu_item_channels_like_post:
                toggleLike();
                break;
            case R.id.slide_menu_item_channels_report_post:
                ChannelUtils.confirmReportPost(this, super.getChannelUri(), postKey);
                break;
            case R.id.slide_menu_item_channels_remove_report_post:
                ChannelUtils.submitPostRepost(this, super.getChannelUri(), postKey);
                break;
            case R.id.slide_menu_item_channels_share_post:
                ChannelUtils.sendChannelRequest(this, super.getChannelUri(), postKey);
                break;
            case R.id.slide_menu_item_channels_repost:
                String uri = null;
                // The repost carries an image URI only when the post has images and the loader
                // resolves one; otherwise it passes null.
                if (post.images != null && post.images.size() > 0) {
                    ImageLoader request = ImageRequestFactory.createImageLoader(post.images, channel.uri, postKey);
                    if (request.imageUri != null) {
                        uri = request.imageUri;
                    }
                }
                ChannelUtils.pickChannelToRepost(this, post.title, post.body, uri, postKey);
                break;
            case R.id.slide_menu_item_channels_join_channel:
                ChannelJoinUtil.joinChannel(this.channel, this, null);
                break;
            case R.id.slide_menu_item_channels_view_info:
                ChannelUtils.openChannelProfile(this, super.getChannelUri());
                // The post screen closes once the channel profile is opened.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Request code 0 with result 1 reposts an image. If the channel is not loaded yet, a
     * background task gets the result data; otherwise it is sent directly. Request code 100 with
     * RESULT_OK handles an invite.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0 && resultCode == 1) {
            if (channel == null) {
                BackgroundTask2.execute(new ChannelPostLoadTask(this, data));
            } else {
                ChannelUtils.sendImageRepost(data, this, channel);
            }
        }

        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            ChannelUtils.handleInviteIntent(this, data);
        }
    }

    /**
     * Fills the header from the given values and may start comment loading. channel must be set
     * because its fields are read unconditionally. The image is set up only once, while postImage
     * is still null, and later calls only update the texts and counts.
     */
    final void showPost(List<JSONObject> media, String title, String text,
                        boolean hypedByUser, String hypesCount, String commentsCount,
                        String readCount, String timestamp, boolean reported,
                        long blockedStrangerTime) {
        if (postImage == null) {
            if (media != null && media.size() > 0) {
                postImage = ImageRequestFactory.createImageLoader(media, super.getChannelUri(), postKey);

                if (postImage != null && !StringUtils.isBlank(postImage.imageUri)) {
                    ImageLoader imageInfo = postImage;
                    // Use Device Pixels
                    int deviceWidth = getResources().getDisplayMetrics().widthPixels;
                    // Scales the height to the device width while keeping the aspect ratio: an
                    // 800x600 image on a 1080 px wide screen gives 600/800*1080 = 810.
                    int imageViewHeight = (int) ((float) imageInfo.height / imageInfo.width * deviceWidth);
                    int maxVerticalSizePixels = ImageUtils.getMaxBitmapDimension(this);

                    // A height above the bitmap limit is capped, and the width is shrunk to match.
                    // A 500x2000 image at 1080 px wide would need 4320, so with a limit of 2048
                    // the height becomes 2048 and the width 500*2048/2000 = 512.
                    if (imageViewHeight > maxVerticalSizePixels) {
                        this.postImageView.getLayoutParams().height = maxVerticalSizePixels;
                        this.postImageView.getLayoutParams().width = ((imageInfo.width * maxVerticalSizePixels) / imageInfo.height); // (width * newHeight) / height;
                    } else {
                        this.postImageView.getLayoutParams().height = imageViewHeight;
                        this.postImageView.getLayoutParams().width = deviceWidth;
                    }

                    imageInfo.load(this.postImageView, null, this.postImageView.getLayoutParams().width, this.postImageView.getLayoutParams().height, previewMode);
                    this.postImageView.setLimitedLengthAnimation(false);
                    this.postImageView.setOnClickListener(new ChannelPostAttachClickListener(this, media));
                } else {
                    this.postImageView.setVisibility(View.GONE);
                }
            } else {
                this.postImageView.setVisibility(View.GONE);
            }
        }

        if (StringUtils.isBlank(title)) {
            postTextView.setVisibility(View.GONE);
        } else {
            postTextView.setVisibility(View.VISIBLE);
            this.postTextView.setText(title);
        }

        postBodyView.setText(text, TextView.BufferType.SPANNABLE);

        // An empty count string is shown as "0", and the same rule applies to the comment and read
        // counts below.
        hypesCountView.setText(hypesCount.isEmpty() ? "0" : hypesCount);
        hypesButton.setImageResource(hypedByUser ? R.drawable.cc_like_active : R.drawable.cc_like);

        if (likeItem != null) {
            likeItem.setIcon(hypedByUser ? R.drawable.unlike_picture : R.drawable.like);
            likeItem.setText(getString(hypedByUser ? R.string.channel_post_comment_unlike : R.string.channel_post_comment_like));
        }

        if (channel.commentsEnabled) {
            commentsCountView.setText(commentsCount.isEmpty() ? "0" : commentsCount);
        }

        if (channel.isAdmin) {
            readCountView.setText(readCount.isEmpty() ? "0" : readCount);
        }

        if (timestamp != null) {
            postTimeView.setVisibility(View.VISIBLE);
            // The timestamp is parsed as a long and divided by 1000 before formatting, so "5000"
            // becomes 5. Any value under 1000 gives 0 and shows empty text, and a non-numeric
            // string throws NumberFormatException.
            postTimeView.setText(Long.valueOf(timestamp) / 1000 > 0 ? TimeUtils.formatDateMedium(this, Long.valueOf(timestamp) / 1000) : "");
        } else {
            postTimeView.setVisibility(View.GONE);
        }

        ChannelUtils.updateUnreadBadge(channel, blockedStrangerTime, reported, reportedIcon, reportedCountView);

        // Comments load at most once, when the stored channel's tri-state is YES, no comment
        // context exists yet and comments are enabled.
        if (dataService.getChannel(super.getChannelUri()).triState == TriState.YES
                && commentContext == null && channel.commentsEnabled) {
            loadComments();
        }
    }

    @Override
    protected final void onMenuOpened() {
        // The keyboard is hidden before the menu opens, so it does not cover the menu.
        ActivityUtils.hideKeyboard(this);
        super.onMenuOpened();
    }

    /**
     * With the input focused, back leaves comment mode and clears the reply target and selection;
     * only a second back runs the normal back handling.
     */
    @Override
    public void onBackPressed() {
        if (messageInput.hasFocus()){
            messageInput.clearFocus();
            ActivityUtils.hideKeyboard(this);
            if (commentAdapter != null) {
                commentAdapter.clearSelection();
            }
            replyText = "";
            resetInputState();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Read-only and preview modes hide the item and mark it highlighted instead of removing it
     * from the list.
     */
    private void styleForPreview(final SlidingMenuItem slidingMenuItem) {
        if (channel.readOnly || previewMode) {
            slidingMenuItem.setVisible(false);
            slidingMenuItem.setHighlighted(true);
        }
    }


    /**
     * If the post or channel is not loaded yet, a background task fills the menu later. The method
     * returns true either way.
     */
    @Override
    protected final boolean onPrepareSlideMenu(final SlideMenuFragment menuFragment) {
        if (post != null && channel != null) {
            populateSlideMenu(menuFragment);
        } else {
            BackgroundTask2.execute(new SlideMenuLoadTask(this, menuFragment));
        }

        return true;
    }

    @Override
    protected final boolean isBackEnabled() {
        // A removed post disables back, and preview mode enables it regardless of what the base
        // class decides.
        return !postRemoved && (previewMode || super.isBackEnabled());
    }

    /**
     * Reduces the screen to a closed state, with the input hidden and a footer that offers only
     * back. The removed-post text appears only when postRemoved is set, and releaseResources then
     * disposes the tasks.
     */
    @Override
    protected final void closeActivity() {
        super.closeActivity();

        inputPanel.setVisibility(View.GONE);
        footerBar.clearActions();
        footerBar.setBackActionEnabled(true);
        footerBar.setOverflowEnabled(false);

        if (postRemoved) {
            final TextView message = (TextView) findViewById(R.id.view_channel_removed_overlay_text);
            message.setText(getString(R.string.post_removed));
        }

        releaseResources();
    }

    @Override
    public final String getChannelUri() {
        return super.getChannelUri();
    }
}
