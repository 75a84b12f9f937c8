/*
 * Shows the comments on one group list and lets the user type and send new ones. onCreate reads
 * the listUri extra and stops early if it is missing or empty. It then builds the comment
 * ListView, the message input with its emoticon panel, and a footer with a view-lists action and a
 * send action. Listener helpers receive this activity and call back into sendComment,
 * setScrollLocked and setComposerVisible. The InputController methods tie the emoticon panel's
 * state to whether the footer and its drop shadow are shown, and a background handler runs only
 * between onResume and onPause.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.ui.ActionBarItem;
import com.app.ui.EmoticonInputPanel;
import com.app.ui.EmoticonPanelViewLayout;
import com.app.ui.FooterActionBar;
import com.app.ui.InputController;
import com.app.ui.MaxLengthWatcher;
import com.app.ui.SelectionCallbacks;
import com.app.ui.SendEditText;
import com.app.util.ActivityUtils;
import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupListDiscussRequest;

public class GroupListsCommentActivity extends BaseActivity2 implements InputController {
    protected ApiClient service;

    private final SelectionCallbacks footerListener = new CommentFooterListener(this);

    private final BackgroundTask lifecycleListener = new CommentLifecycleHandler(
            this);

    String listUri;

    private CommentAdapter commentAdapter;

    private ListView commentList;

    TextView titleView;

    SendEditText messageInput;

    private TextView emptyText;

    EmoticonInputPanel emoticonPanel;

    private EmoticonPanelViewLayout rootLayout;

    FooterActionBar footerActionBar;

    private ImageView dropShadow;

    // Sends the typed comment for this list, if any, and clears the input
    static void sendComment(final GroupListsCommentActivity activity) {
        // An empty input sends nothing and leaves the field as is; otherwise the text goes out as
        // a discuss request for listUri, and the field is reset so the same text is not sent
        // twice.
        if (activity.messageInput.length() > 0) {
            final String text = activity.messageInput.getText().toString();
            ((GroupClient) activity.service).send(new GroupListDiscussRequest(activity.listUri, text));
            activity.messageInput.setText("");
        }
    }

    public GroupListsCommentActivity() {
        super(GroupListsActivity.class);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        service = Alaska.getConnectionHelper();

        listUri = getIntent().getStringExtra("listUri");

        // When abortUnless reports true the method returns before setContentView, so none of the
        // view setup below happens on that path.
        if (ActivityUtils.abortUnless(this, listUri != null && !listUri.isEmpty(),
                "No list URI specified in Intent")) {
            return;
        }

        setContentView(R.layout.activity_group_lists_comment);
        final ActionBar actionBar = getActionBar();
        actionBar.setCustomView(R.layout.view_actionbar_title);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        titleView = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title);

        emptyText = (TextView) findViewById(R.id.list_no_comment_text);
        messageInput = (SendEditText) findViewById(R.id.message_input_text);
        rootLayout = (EmoticonPanelViewLayout) findViewById(R.id.viewRoot);
        rootLayout.setEmoticonPanelView(this);
        emoticonPanel = (EmoticonInputPanel) findViewById(R.id.emoticon_input_panel);
        emoticonPanel.setEmoticonInputPanelListener(new GroupListsCommentTouchListener(this));

        footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_groups_view_list, R.string.group_view_lists), 0);
        // The send action is added at index 1; onResume enables that index only when the input
        // holds text.
        footerActionBar.addAction(new ActionBarItem(this, R.drawable.selector_send_action, R.string.send_comment), 1);
        footerActionBar.setOverflowEnabled(false);

        footerActionBar.setFooterActionBarListener(footerListener);
        dropShadow = (ImageView) findViewById(R.id.drop_shadow);

        emptyText.setOnClickListener(new NoCommentClickListener(this));
        messageInput.addTextChangedListener(new CommentTextWatcher(this));
        // Caps the message input at 256 characters.
        MaxLengthWatcher.attach(messageInput, 256);
        messageInput.setOnKeyListener(new CommentKeyListener(this));
        messageInput.setOnClickListener(new CommentInputClickListener(this));

        commentList = (ListView) findViewById(R.id.list_comment_list);
        // ALWAYS_SCROLL keeps the list following the newest row as comments arrive;
        // setScrollLocked switches this off and back on.
        commentList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        commentAdapter = new CommentAdapter(this);
        commentList.setAdapter(commentAdapter);
        commentList.setEmptyView(emptyText);
        // Selects the last row; with an empty adapter the count is 0, so this passes -1.
        commentList.setSelection(commentAdapter.getCount() - 1);
        commentList.setOnItemClickListener(new CommentItemClickListener(this));
    }

    @Override
    protected void onPause() {
        lifecycleListener.stop();

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Brings the send action back in line with any text kept in the input: a length of 0
        // disables index 1, and any length above 0 enables it.
        footerActionBar.setActionEnabled(1, messageInput.getText().length() > 0);

        lifecycleListener.start();
    }

    /**
     * Locked, the list follows the newest comment; unlocked while a touch is down, it stays put.
     */
    final void setScrollLocked(final boolean locked) {
        commentList.setTranscriptMode(locked ? ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL : ListView.TRANSCRIPT_MODE_DISABLED);
    }

    final void setComposerVisible(final boolean visible) {
        dropShadow.setVisibility(visible ? View.VISIBLE : View.GONE);
        footerActionBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final boolean isKeyboardVisible() {
        // Reports the emoticon picker's state, not the soft keyboard's.
        return emoticonPanel.isEmoticonPickerShown();
    }

    @Override
    public final void hideKeyboard() {
        emoticonPanel.hideEmoticonPanels();

        setComposerVisible(true);
    }

    @Override
    public final InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public final void setKeyboardVisible(final boolean wantVisible) {
        // The footer shows only when the keyboard is not wanted and no picker is open: wantVisible
        // false with the picker closed gives true, while wantVisible true or an open picker gives
        // false.
        setComposerVisible(!wantVisible && !emoticonPanel.isEmoticonPickerShown());
    }
}
