/*
 * Runs the group chat screen: a message list, a text input whose send button lives in a footer
 * action bar, an action-bar header with the group's icon, name, member count and typing status,
 * and a slide menu of chat options. onCreate takes the conversation URI from the intent or saved
 * state and finishes without building views when there is none. It then wires views to listener
 * objects, each built with this activity, which is why many fields are package-private. onResume
 * starts the two background tasks and marks the URI as current in the UI controller. onPause stops
 * them, saves the input as a draft, drops the typing-refresh timer and clears the current URI.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.analytics.EventProperty;
import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupClearSplatConversationRequest;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupConversation;
import com.calvilio.group.GroupMessageSendRequest;
import com.app.observable.BackgroundTask;
import com.app.observable.BackgroundTask2;
import com.app.ui.ActionBarItem;
import com.app.ui.EmoticonInputPanel;
import com.app.ui.EmoticonPanelViewLayout;
import com.app.ui.FooterActionBar;
import com.app.ui.InlineImageTextView;
import com.app.ui.InputController;
import com.app.ui.MaxLengthWatcher;
import com.app.ui.ObservingImageView;
import com.app.ui.SelectionCallbacks;
import com.calvilio.ui.channelpost.MessageListAdapter;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.util.ActivityUtils;
import com.app.util.GroupDescriptionFormatter;
import com.app.util.TriState;
import com.calvilio.util.chatend.ConversationLookupTask;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GroupConversationActivity extends BaseActivity2 implements InputController {
    /**
     * Listener objects are built at field initialisation, so they exist before onCreate attaches
     * them to views.
     */
    private final View.OnClickListener rootClickListener = new GroupConversationRootClickListener(this);
    private final View.OnTouchListener touchListener = new ConversationTouchListener(this);
    private final SelectionCallbacks footerListener = new SlideMenuCallback(this);
    private final BackgroundTask eventListener = new LoadDraftTask(this);
    private final TextWatcher inputWatcher = new MessageTextWatcher(this);
    private final View.OnKeyListener keyListener = new SendKeyListener2(this);
    private final BackgroundTask dataListener = new RefreshHeaderTask(this);
    private final OnSlideMenuItemClickListener slideMenuListener = new GroupConversationSlideMenuListener(this);
    /**
     * sendMessage and markAsRead cast this client to GroupClient, so they need the object returned
     * here to be one.
     */
    final ApiClient dataService = Alaska.getConnectionHelper();
    final Handler handler = new Handler();
    boolean footerEnabled;
    boolean needsHighlight;
    EditText messageInput;
    ListView messageList;
    TextView memberCountView;
    EmailChatAction2 typingTracker;
    private ImageView dropShadow;
    private FooterActionBar footerActionBar;
    private ViewGroup headerContainer;
    private InlineImageTextView typingStatusView;
    private SharedPreferences preferences;
    private boolean wasWriting = false;
    ObservingImageView groupIcon;
    InlineImageTextView groupName;
    EmoticonInputPanel emoticonPanel;
    String conversationUri;
    DelayedTask draftStore;
    MessageListAdapter messageAdapter = null;
    /**
     * Absent until scheduleTypingRefresh needs a timer. onPause cancels it and sets it back to
     * absent, because a cancelled java.util.Timer cannot schedule again.
     */
    Optional<Timer> refreshTimer;
    TimerTask refreshTask;
    final CopyChatAction scrollHelper;
    TextView highlightedView;
    EmoticonPanelViewLayout rootLayout;
    ConversationLookupTask loadingHelper;

    static void copyToClipboard(GroupConversationActivity activity, String text) {
        // Wraps the text as plain-text ClipData labelled "simple text".
        ActivityUtils.copyToClipboard(activity, ClipData.newPlainText("simple text", text));
    }

    static void showSlideMenu(GroupConversationActivity activity) {
        // Rebuilds the option items before the menu opens, so the send item's visibility matches
        // the current input.
        activity.showOptionsMenu(activity.secondaryFragment);
        ActivityUtils.hideSoftKeyboard(activity);
        activity.showSecondaryMenu();
    }

    // Refreshes the typing status and restarts the 30 second timer task.
    static void scheduleTypingRefresh(GroupConversationActivity activity) {
        activity.updateTypingStatus();
        // Creates the timer lazily, since onPause leaves it absent after every pause.
        if (!activity.refreshTimer.isPresent()) {
            activity.refreshTimer = Optional.of(new Timer());
        }
        // Cancelling the earlier task keeps at most one refresh pending, however often this is
        // called.
        if (activity.refreshTask != null) {
            activity.refreshTask.cancel();
        }
        activity.refreshTask = new RefreshTimerTask(activity);
        // A one-shot delay of 30000 ms; the task is not scheduled to repeat.
        activity.refreshTimer.get().schedule(activity.refreshTask, 30000L);
    }

    public GroupConversationActivity() {
        super(MainActivity.class);
        refreshTimer = Optional.absent();
        typingTracker = new EmailChatAction2(this, (byte)0);
        // scrollHelper is final, so it has to be assigned here in the constructor.
        scrollHelper = new CopyChatAction(this, (byte)0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs ConversationStateChecker through BackgroundTask2 rather than on the calling thread.
        BackgroundTask2.execute(new ConversationStateChecker(this));
        dataListener.start();
        eventListener.start();
        // Caps the input height at twice the padding dimension plus 4.3 text lines. For example, 8
        // px padding and a 40 px line height give 16 + 172 = 188 px. The (int) cast truncates the
        // fractional line part.
        messageInput.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.conversation_message_input_box_padding) * 2 + (int)(4.3F * messageInput.getLineHeight()));
        messageInput.setOnFocusChangeListener(new MessageInputFocusListener2(this));
        Alaska.getUiController().cancelAll();
        // onPause sets this back to null, so the conversation counts as current only while the
        // screen is resumed.
        Alaska.getUiController().setCurrentUri(conversationUri);
        AppLogger.logPerformance("close", "GroupConversation");
    }

    protected final void sendMessage() {
        // The emptiness test trims, so whitespace-only input is neither sent nor cleared. The text
        // that is sent keeps its surrounding whitespace.
        if (messageInput.getText().toString().trim().length() != 0) {
            if (messageInput.getText().length() != 0) {
                ((GroupClient) dataService).send(new GroupMessageSendRequest(conversationUri, messageInput.getText().toString()));
            }
            // Clearing the text also notifies inputWatcher. updateSendButton then disables send
            // because the input is now empty.
            messageInput.setText("");
            updateSendButton();
            draftStore.reset();
        }
    }

    final void markAsRead() {
        ((GroupClient) dataService).send(new GroupClearSplatConversationRequest(conversationUri));
    }

    public final void openGroupProfile() {
        Intent intent = new Intent(this, GroupProfileActivity.class);
        // groupUri travels under the "groupUri" extra for GroupProfileActivity.
        intent.putExtra("groupUri", groupUri);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        conversationUri = getIntent().getStringExtra("groupConversationUri");
        // Falls back to the value onSaveInstanceState stored under the same key, which covers
        // recreation when the intent lacks the extra.
        if ((conversationUri == null || conversationUri.isEmpty()) && savedInstanceState != null && !savedInstanceState.isEmpty()) {
            conversationUri = savedInstanceState.getString("groupConversationUri");
        }
        // When the URI is still missing the activity finishes and returns here, so none of the
        // view fields below are assigned.
        if (ActivityUtils.finishIfFalse(this, conversationUri != null && !conversationUri.isEmpty(), "No conversation URI specified in Intent")) {
            return;
        }
        setContentView(R.layout.activity_group_conversation);
        rootLayout = (EmoticonPanelViewLayout)findViewById(R.id.conversation_root);
        rootLayout.setEmoticonPanelView(this);
        rootLayout.setOnTouchListener(touchListener);
        rootLayout.setOnClickListener(rootClickListener);
        // Read once per creation; setKeyboardVisible uses it to decide whether the footer stays
        // visible while the keyboard is up.
        footerEnabled = Alaska.getPreferenceStore().showActionBarWithKeyboard();
        dropShadow = (ImageView)findViewById(R.id.drop_shadow);
        footerActionBar = (FooterActionBar)findViewById(R.id.footer_action_bar);
        // The send action goes at index 0. updateSendButton enables and disables it by that same
        // index.
        footerActionBar.addAction(new ActionBarItem(this, R.drawable.selector_send_action, R.string.send), 0);
        footerActionBar.setFooterActionBarListener(footerListener);
        getWindow().setBackgroundDrawable(null);
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(R.layout.view_actionbar_group);
        // 16 is ActionBar.DISPLAY_SHOW_CUSTOM, which shows only the custom header view set just
        // above.
        actionBar.setDisplayOptions(16);
        headerContainer = (ViewGroup)actionBar.getCustomView().findViewById(R.id.groups_header_container);
        groupIcon = (ObservingImageView)actionBar.getCustomView().findViewById(R.id.actionbar_group_icon);
        groupName = (InlineImageTextView)actionBar.getCustomView().findViewById(R.id.actionbar_group_name);
        typingStatusView = (InlineImageTextView)actionBar.getCustomView().findViewById(R.id.actionbar_group_description);
        memberCountView = (TextView)actionBar.getCustomView().findViewById(R.id.actionbar_group_member_number);
        headerContainer.setOnClickListener(new GroupHeaderClickListener(this));
        getFragmentManager();
        messageAdapter = new MessageListAdapter(this, dataService, conversationUri);
        messageAdapter.setTouchListener(touchListener);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GroupLayoutListener(this));
        emoticonPanel = (EmoticonInputPanel)findViewById(R.id.emoticon_input_panel);
        emoticonPanel.setEmoticonInputPanelListener(new MessageInputTouchHandler(this));
        messageInput = (EditText)findViewById(R.id.message_input_text);
        messageInput.addTextChangedListener(inputWatcher);
        messageInput.setOnKeyListener(keyListener);
        // Limits the message input to 2000 characters.
        MaxLengthWatcher.attach(messageInput, 2000);
        messageList = (ListView)findViewById(R.id.list_messages);
        messageList.setOnTouchListener(touchListener);
        messageList.setOnScrollListener(new GroupScrollListener(this));
        messageList.setAdapter(messageAdapter);
        messageList.setOnItemLongClickListener(new MessageLongClickListener2(this));
        updateSendButton();
        setMenuButtonListener(new HardwareMenuButtonListener2(this));
        // The draft store is keyed by the conversation URI. sendMessage resets it and onPause
        // cancels it.
        draftStore = new DelayedTask(conversationUri, 1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate recover the URI when the activity is recreated from saved state.
        outState.putString("groupConversationUri", conversationUri);
    }

    @Override
    public void onPause() {
        dataListener.stop();
        eventListener.stop();
        typingTracker.cancel();
        hideKeyboard();
        ActivityUtils.hideSoftKeyboard(this);
        // The text is saved even when it is empty, so an empty draft replaces any earlier one.
        String draft = messageInput.getText().toString();
        dataService.saveDraft(conversationUri, draft);
        Alaska.getInstance().clearForeground();
        Alaska.getLifecycle().stopTimer(EventProperty.TimeInGroupDiscussion);
        super.onPause();
        // Cancelling discards the pending refresh task. Setting the field to absent makes the next
        // scheduleTypingRefresh create a fresh Timer.
        if (refreshTimer.isPresent()) {
            refreshTimer.get().cancel();
        }
        refreshTimer = Optional.absent();
        draftStore.cancel();
        Alaska.getUiController().setCurrentUri((String) null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    final void updateSendButton() {
        // Enabled only when the trimmed text is non-empty, so "  " leaves send disabled.
        footerActionBar.setActionEnabled(0, messageInput.getText().toString().trim().length() > 0);
    }

    final void showOptionsMenu(SlideMenuFragment menu) {
        // Builds five items in a fixed order: send, clear, copy, email and history. Clicks on them
        // go to slideMenuListener.
        List topItems = new ArrayList();
        SlidingMenuItem sendSlidingMenuItem = new SlidingMenuItem(R.id.slide_menu_item_options_send, Integer.valueOf(R.drawable.selector_send_action), getString(R.string.slide_menu_send), null);
        // This check uses the untrimmed length, unlike updateSendButton. Input of "  " therefore
        // shows the send item while the footer button stays disabled.
        sendSlidingMenuItem.setVisible(messageInput.getText().length() > 0);
        topItems.add(sendSlidingMenuItem);
        topItems.add(new SlidingMenuItem(R.id.slide_menu_item_options_clear_chat, Integer.valueOf(R.drawable.ic_overflow_clear_chat), getString(R.string.group_conversation_slide_menu_clear_chat), null));
        topItems.add(new SlidingMenuItem(R.id.slide_menu_item_options_copy_chat, Integer.valueOf(R.drawable.ic_overflow_copy_chat), getString(R.string.group_conversation_slide_menu_copy_chat), null));
        topItems.add(new SlidingMenuItem(R.id.slide_menu_item_options_email_chat, Integer.valueOf(R.drawable.ic_overflow_email_chat), getString(R.string.group_conversation_slide_menu_email_chat), null));
        topItems.add(new SlidingMenuItem(R.id.slide_menu_item_options_chat_history, Integer.valueOf(R.drawable.ic_overflow_chat_history), getString(R.string.group_conversation_slide_menu_chat_history), null));
        menu.setItems(topItems);
        menu.setItemClickListener(slideMenuListener);
    }

    final void setFooterVisible(boolean visible) {
        int i;
        ImageView imageview = dropShadow;
        // 0 is View.VISIBLE and 8 is View.GONE. The drop shadow and the footer always share the
        // same state.
        if (visible)
            i = 0;
        else
            i = 8;
        imageview.setVisibility(i);
        FooterActionBar footeractionbar = footerActionBar;
        if (visible)
            i = 0;
        else
            i = 8;
        footeractionbar.setVisibility(i);
    }

    final void updateTypingStatus() {
        GroupConversation conv = dataService.getConversation(conversationUri);
        // Returns early unless existence is YES, so NO or an undecided state leaves the current
        // text unchanged.
        if (conv.exists != TriState.YES) {
            return;
        }
        if (conv.typingUserUris != null && !conv.typingUserUris.isEmpty()) {
            // One typer gives that name followed by the singular suffix string.
            if (conv.typingUserUris.size() == 1) {
                String name = dataService.getContact(conv.typingUserUris.get(0)).displayName;
                typingStatusView.setText((new StringBuilder()).append(name).append(getResources().getString(R.string.group_conversation_is_writing_a_message)).toString());
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(dataService.getContact(conv.typingUserUris.get(0)).displayName);
                // Several typers are joined with ", ", for example URIs for A, B and C give "A, B,
                // C" followed by the plural suffix.
                for (int i = 1; i < conv.typingUserUris.size(); i++) {
                    String name = dataService.getContact(conv.typingUserUris.get(i)).displayName;
                    sb.append(", ").append(name);
                }

                sb.append(getResources().getString(R.string.group_conversation_are_writing_messages));
                typingStatusView.setText(sb.toString());
            }
        } else {
            // With nobody typing, the header shows the group description built by
            // GroupDescriptionFormatter.
            typingStatusView.setText(GroupDescriptionFormatter.format(this, conv));
        }
    }

    final void resetHighlight(TextView content) {
        // Puts back the normal message background and title text colours.
        content.setBackgroundColor(getResources().getColor(R.color.conversation_message_body_bg));
        content.setTextColor(getResources().getColor(R.color.listItemTitle));
    }

    protected final void showMessageMenu(SlideMenuFragment slideMenu, String topItemTitle, String topItemData) {
        // The top item shows the title and data. The only action is "copy message", and its
        // listener is built with topItemData.
        SlidingMenuItem topItem = new SlidingMenuItem(null, topItemTitle, topItemData);
        List items = new ArrayList();
        items.add(new SlidingMenuItem(Integer.valueOf(R.drawable.ic_overflow_copy_chat), getString(R.string.context_menu_copy_message), null));
        slideMenu.setItems(items);
        slideMenu.setTopItem(topItem);
        slideMenu.setItemClickListener(new CopyMessageMenuListener(this, topItemData));
    }

    @Override
    protected final void onMenuClosed() {
        super.onMenuClosed();
        // Runs only when a message view is highlighted and still flagged. It restores the colours,
        // clears the flag and reloads the chat option items into secondaryFragment.
        if (highlightedView != null && needsHighlight) {
            resetHighlight(highlightedView);
            needsHighlight = false;
            showOptionsMenu(secondaryFragment);
        }
    }

    @Override
    protected final boolean isBackEnabled() {
        // The first call records whether the conversation result is YES and always allows back.
        // wasWriting is never set back to false here.
        if (!wasWriting) {
            wasWriting = dataService.getConversationResult(conversationUri) == TriState.YES;
            return true;
        }
        // Once YES has been seen, back is refused only while the result is NO. For example, a YES
        // call followed by a NO call returns true and then false.
        if (wasWriting && dataService.getConversationResult(conversationUri) == TriState.NO)
            return false;
        else
            return true;
    }

    @Override
    public final void hideKeyboard() {
        // Reads the picker state before hiding it, so the footer is restored only if the picker
        // had been showing.
        boolean wasVisible = emoticonPanel.isEmoticonPickerShown();
        emoticonPanel.hideEmoticonPanels();
        if (wasVisible)
            setFooterVisible(true);
    }

    @Override
    public final boolean isKeyboardVisible() {
        return emoticonPanel.isEmoticonPickerShown();
    }

    @Override
    public final void setKeyboardVisible(boolean visible) {
        boolean shouldShow;
        // The footer is shown when the keyboard hides with no emoticon picker open, or when the
        // keyboard shows and footerEnabled is set. In every other case it is hidden.
        if (!visible && !emoticonPanel.isEmoticonPickerShown())
            shouldShow = true;
        else if (visible && footerEnabled)
            shouldShow = true;
        else
            shouldShow = false;
        setFooterVisible(shouldShow);
        // The footer switches to minimal mode whenever the keyboard is visible.
        footerActionBar.setMinimalMode(visible);
    }

    @Override
    public final InputMethodManager getInputMethodManager() {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        return (InputMethodManager)getSystemService("input_method");
    }
}
