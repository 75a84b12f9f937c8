/*
 * Collects invite targets (PINs) on one screen and passes them, with an optional security
 * question, to InviteManager as either a plain invite or a group invite. onCreate reads the intent
 * extras, picks the group or plain layout, wires the PIN, category and security widgets, and seeds
 * the shared static targets list. refreshTagViews redraws that list as a grid of tags, and
 * updatePositiveButton decides whether Send may be pressed. The static helpers take the activity
 * or the shared list as explicit state for the listener classes that are built with this. In plain
 * mode, a background refresh task runs from onResume until onPause.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.Alaska;
import com.app.AppComponents;
import com.app.AppLogger;
import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.observable.BackgroundTask2;
import com.app.observable.ItemList;
import com.calvilio.invite.InviteManager;
import com.calvilio.request.ContactInfo;
import com.calvilio.request.ContactTypeRef;
import com.calvilio.request.DefaultPosition;
import com.calvilio.request.UserProfile;
import com.app.ui.ActionBarItem;
import com.app.ui.ActivityHook;
import com.app.ui.FooterActionBar;
import com.app.ui.HeaderButtonActionBar;
import com.app.ui.HeadSpinnerAdapter;
import com.app.ui.MaxLengthWatcher;
import com.app.ui.SelectionCallbacks;
import com.app.ui.SpinnerSelectionListener;
import com.app.ui.voice.CallVolumeController;
import com.app.util.ActivityUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Most UI fields have package access, so the listener classes in this package that receive this
 * can reach them directly.
 */
public class InviteActivity extends ListenableActivity {
    // Saves globally list of targets to be invited
    static ArrayList<InviteTarget> targets;

    String groupUri;
    ItemList<ContactInfo> contactsQuery;
    private SharedPreferences prefs;
    /**
     * app must stay declared before contactStore and contactRecords, because field initializers
     * run in textual order and both of those read app.dataStore during construction.
     */
    protected final AppComponents app = Alaska.getSessionStore();
    final UserProfile contactStore = app.dataStore.getSelfContact();
    final ItemList<ContactTypeRef> contactRecords = app.dataStore.getUserBlockedItems();
    private Spinner categorySpinner;
    HeadSpinnerAdapter categoryAdapter;
    LinearLayout securityContainer;
    EditText securityCustomQuestion;
    EditText securityCustomResponse;

    private HeaderButtonActionBar headerActionBar;
    EditText pinInput; // PIN input field
    TextView pinSuggestionView;
    EditText messageInput; // Message input field
    private TextView groupMessageView;
    ScrollView scrollView;
    GridLayout tagGrid;

    private FooterActionBar footerActionBar;

    RelativeLayout optionsLayout;

    /**
     * Set from the group_invite extra in onCreate. It decides which layout is used and which
     * widgets exist: messageInput and categoryAdapter exist only in plain mode, and
     * groupMessageView only in group mode. It also decides which InviteManager call sendInvites
     * makes.
     */
    Boolean isGroupInvite = false;
    String groupName = "";

    private final Paint paint = new Paint();

    // SecurityQuestion components
    private Spinner securitySpinner;
    SecurityQuestionAdapter securityAdapter;
    String[] securityTitles;
    String[] securityQuestions;
    TextView securityQuestionLabel;
    /**
     * 0 means no security question and 5 means the custom question typed into
     * securityCustomQuestion. Any other value indexes securityQuestions, so it must stay inside
     * that array.
     */
    int securityMode = 0;

    // Non-zero while the send button has to stay disabled
    int suppressed = 0;
    // Index of the selected tag
    int selectedTagIndex = -1;

    private final View.OnTouchListener touchListener = new InviteTouchListener(this);

    /**
     * Hooks are registered through ListenableActivity in the constructor, before any lifecycle
     * callback runs.
     */
    public InviteActivity() {
        addListener(new ActivityHook());
        addListener(new CallVolumeController());
    }

    @Override
    protected void onPause() {
    	// onResume starts the refresh task under the same condition, so start and stop stay paired
    	// and group invites never run it.
    	if(!isGroupInvite)
    		syncListener.stop();
        super.onPause();
    }




    private final TextWatcher pinTextWatcher = new InvitePinWatcher(this);
    private final TextView.OnEditorActionListener pinEditorActionListener = new InviteEditorActionListener(this);
    private final TextWatcher securityTextWatcher = new InviteTextWatcher(this);

    final BackgroundTask2 contactCallback = new UnblockContactsTask(this);
    /**
     * sendInvites looks up the category spinner's selected item string here to get a category id;
     * a missing key leaves the id at -1.
     */
    final Hashtable<String, ContactInfo> contactsByPin = new Hashtable<String, ContactInfo>();

    private final BackgroundTask syncListener = new ContactsRefreshTask(this);
    private final AdapterView.OnItemSelectedListener securitySelectListener = new InviteSpinnerSelectionListener(this);

    /*
     * (non-Javadoc)
     * @see
     * android.app.Activity#onActivityResult(int
     * , int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Let the super class handle the intent first, then do specific tasks here
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 0 hands the scan result to InviteManager together with this activity, while
        // request code 1 hands it to the async path. Either way the screen then closes; a non-OK
        // result or any other code leaves it open.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            InviteManager manager = InviteManager.getInstance(getApplicationContext());
            manager.handleScanResult(intent, this);
            finish();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            InviteManager.getInstance(getApplicationContext()).processScanAsync(intent);
            finish();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (getIntent().getExtras() != null) {
            isGroupInvite = getIntent().getExtras().getBoolean("group_invite", false);
            if (isGroupInvite) {
                groupUri = getIntent().getStringExtra("group_uri");
                // Group mode cannot proceed without a non-empty group URI. When requireOrFinish
                // reports a failure, onCreate returns before any layout is set.
                if (ActivityUtils.requireOrFinish(this, groupUri != null && !groupUri.isEmpty(), "Group InviteActivity invoked without group uri"))
                    return;

                AppLogger.logInfo("InviteActivity: isGroupInvite=" + isGroupInvite);
                groupName = getIntent().getStringExtra("group_name");
            }
        }

        setContentView(isGroupInvite.booleanValue() ? R.layout.activity_group_invite : R.layout.activity_invite);

        // Create action bar
        headerActionBar = new HeaderButtonActionBar(this, getResources().getString(R.string.invite),
                                                    getResources().getString(R.string.cancel_narrowbutton), getResources().getString(R.string.invite_send_button));

        // Positive button is off until a valid Tag is entered
        headerActionBar.setPositiveButtonEnabled(false);
        headerActionBar.setPositiveButtonOnClickListener(new HeaderPositiveClickListener(this));
        headerActionBar.setNegativeButtonOnClickListener(new HeaderNegativeClickListener(this));

        final ActionBar actionBar = getActionBar();
        actionBar.setCustomView(headerActionBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // Retrieve layout components
        if (isGroupInvite) {
            groupMessageView = (TextView) findViewById(R.id.invite_message);
            groupMessageView.setText(InviteManager.getInstance(getApplicationContext()).buildGroupInviteMessage(groupName));

        } else {
            messageInput = (EditText) findViewById(R.id.invite_message);
            messageInput.setText(R.string.invite_message_default);
            // Caps the editable invite message at 136 characters. In group mode the message is
            // instead read-only text that InviteManager builds from groupName.
            MaxLengthWatcher.attach(messageInput,136);
        }
        optionsLayout = (RelativeLayout) findViewById(R.id.invite_options);

        pinSuggestionView = (TextView) findViewById(R.id.invite_pin_suggestion);
        pinSuggestionView.setOnClickListener(new InvitePinSuggestionListener(this));
        pinInput = (EditText) findViewById(R.id.invite_pin);

        // The focus work runs 100 ms later, through a runnable posted on the PIN field.
        pinInput.postDelayed(new InviteFocusRunnable(this), 100);
        pinInput.addTextChangedListener(pinTextWatcher);
        pinInput.setOnEditorActionListener(pinEditorActionListener);
        if (!isGroupInvite) {
            // Setup the category spinner
            categoryAdapter = new HeadSpinnerAdapter(this, getString(R.string.invite_activity_category));
            categorySpinner = (Spinner) findViewById(R.id.invite_category_spinner);
            categorySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(categoryAdapter, null));
            categorySpinner.setAdapter(categoryAdapter);
            categorySpinner.setOnTouchListener(touchListener);
        }
        securitySpinner = (Spinner) findViewById(R.id.invite_security_spinner);
        securityContainer = (LinearLayout) findViewById(R.id.invite_security_custom_container);
        securityCustomQuestion = (EditText) findViewById(R.id.invite_security_custom_question);
        // The custom question is capped at 63 characters and the answer at 32;
        // validateSecurityAnswer separately requires an answer of at least 3 characters.
        MaxLengthWatcher.attach(securityCustomQuestion,63);
        securityCustomResponse = (EditText) findViewById(R.id.invite_security_custom_response);
        MaxLengthWatcher.attach(securityCustomResponse, 32);
        securityQuestionLabel = (TextView) findViewById(R.id.invite_security_question_label);

        securityTitles = getResources().getStringArray(R.array.invite_activity_security_title);
        securityQuestions = getResources().getStringArray(R.array.invite_activity_security_question);

        // Both security widgets follow the same preference that updatePositiveButton checks, so
        // widgets that are hidden never block Send.
        securitySpinner.setVisibility(prefs.getBoolean("security_question_invite", false) ? View.VISIBLE : View.GONE);
        securityContainer.setVisibility(prefs.getBoolean("security_question_invite", false) ? View.VISIBLE : View.GONE);

        securitySpinner.setOnItemSelectedListener(securitySelectListener);
        securityAdapter = new SecurityQuestionAdapter(InviteActivity.this, getApplicationContext());
        securitySpinner.setAdapter(securityAdapter);
        securitySpinner.setOnTouchListener(touchListener);

        securityCustomQuestion.addTextChangedListener(securityTextWatcher);
        securityCustomResponse.addTextChangedListener(securityTextWatcher);

        scrollView = (ScrollView) findViewById(R.id.invite_scroll_view);
        scrollView.requestDisallowInterceptTouchEvent(true);
        scrollView.setEnabled(false);
        scrollView.setActivated(false);

        footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);

        // Add split actions
        footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_scan_to_invite, R.string.scanToInvite), 0);
        // The scan action (id 0) is always added. The tap action (id 1) is offered only for plain
        // invites on devices that report NFC.
        if (!isGroupInvite && getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC))
            footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_tap_to_invite, R.string.tapToInvite), 1);

        // Disable back action and overflow menu button
        footerActionBar.setBackActionAndOverflowEnabled(false);
        footerActionBar.setFooterActionBarListener(footerListener);

        footerActionBar.setVisibility(Alaska.getPreferenceStore().showActionBarWithKeyboard() ? View.VISIBLE : View.GONE);

        // Each onCreate starts with an empty shared list, so targets left by an earlier instance
        // are dropped.
        targets = new ArrayList<InviteTarget>();
        tagGrid = (GridLayout) findViewById(R.id.invite_grid);

        // A PIN passed in the intent becomes the first target, with kind 0. Without a display
        // name, the label is the PIN formatted into the invite_activity_pin string.
        final String pin = getIntent().getStringExtra("extra_user_pin");
        if (pin != null) {
            String name = getIntent().getStringExtra("extra_display_name");
            String displayName = (name == null) ? String.format(getResources().getString(R.string.invite_activity_pin), pin) : name;
            targets.add(new InviteTarget(displayName, pin, 0));
            refreshTagViews();
        }
    }

    private final SelectionCallbacks footerListener = new InviteActionListener(this);

    /**
     * Rebuilds every tag from targets instead of updating tags in place, so it must be called
     * after any change to targets or selectedTagIndex. Targets with kind -1 get the invalid
     * styling.
     */
    final void refreshTagViews() {
        tagGrid.removeAllViews();
        for (InviteTarget target : targets) {
            final GridLayout grid = tagGrid;
            final InviteViewHolder holder = new InviteViewHolder(this);

            final View view = LayoutInflater.from(this).inflate(R.layout.list_invite_tag, tagGrid, false);
            holder.rootView = view;
            holder.iconView = (ImageView) view.findViewById(R.id.invite_tag_left);
            holder.container = (RelativeLayout) view.findViewById(R.id.invite_tag_right);
            holder.nameView = (TextView) view.findViewById(R.id.list_invite_target_name);
            holder.statusView = (ImageView) view.findViewById(R.id.list_invite_target_delete);
            view.setTag(holder);

            holder.iconView.setImageResource(target.kind == -1 ? R.drawable.selector_invalid_invite_tag_background_left
                                            : R.drawable.selector_invite_tag_background_left);
            holder.container.setBackgroundResource(target.kind == -1 ? R.drawable.selector_invalid_invite_tag_background_right
                                                   : R.drawable.selector_invite_tag_background_right);
            holder.nameView.setText(target.label);
            holder.nameView.setTextColor(target.kind == -1 ? getResources().getColorStateList(
                                             R.drawable.selector_invalid_invite_grid_item_text_color)
                                         : getResources().getColorStateList(R.drawable.selector_invite_grid_item_text_color));
            // This check runs before addView, so getChildCount() is this tag's zero-based
            // position; for example, selectedTagIndex 0 marks the first tag.
            final boolean selected = selectedTagIndex == tagGrid.getChildCount();
            view.setActivated(selected);
            // Only the currently selected tag has a Remove button, indent the text so it doesn't overlap the X
            int paddingRight = 0;
            // The right padding is computed only when the label would be truncated, and it is
            // applied only to the selected tag.
            if (ActivityUtils.isTextTruncated(paint, holder.nameView,
                                              getResources().getDimensionPixelSize(R.dimen.invite_tag_text_truncate_margin))) {
                paddingRight = getResources().getDimensionPixelSize(R.dimen.invite_tag_text_activated_right_padding);
            }
            holder.nameView.setPadding(0, 0, selected ? paddingRight : 0, 0);
            holder.statusView.setVisibility(selected ? View.VISIBLE : View.GONE);
            holder.statusView.setOnClickListener(new InvitePinDeleteListener(this, holder, target));

            // Each cell is a separate tap target
            final int index = tagGrid.getChildCount() + 1;
            final int size = paddingRight;
            view.setOnClickListener(new InvitePinSelectListener(this, index, holder, size));

            // Row and column come from the one-based index. With 3 columns, index 3 gives row
            // ceil(3/3)-1 = 0 and col 3%3-1 = -1, which is then mapped to the last column, 2.
            // Index 4 gives row ceil(4/3)-1 = 1 and col 4%3-1 = 0.
            final int row = (int) Math.ceil((double) index / tagGrid.getColumnCount()) - 1;
            int col = index % tagGrid.getColumnCount() - 1;

            col = col == -1 ? tagGrid.getColumnCount() - 1 : col;

            // entirely manually set the location of the tags rather than having the gridview use it's
            // own algorithms. view tag 0 is at row 0, col 0
            final GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.columnSpec = GridLayout.spec(col, GridLayout.CENTER);
            params.rowSpec = GridLayout.spec(row, GridLayout.CENTER);

            view.setLayoutParams(params);

            grid.addView(view);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.app.ui.activities.ListenableActivity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(!isGroupInvite)
        	syncListener.start();

        ActivityUtils.setKeepScreenOn(this, true);
        AppLogger.logPerformance("close", "Invite");
        // The Send state is recomputed on every resume.
        updatePositiveButton();
    }

    @Override
    public void onBackPressed() {
        // Discards the shared targets before the default back handling runs.
        targets = new ArrayList<InviteTarget>();
        super.onBackPressed();
    }

    /**
     * Send is enabled only when all of these hold: at least one target exists, suppressed is 0,
     * the security requirement is met, and, for plain invites, a category within range is
     * selected.
     */
    final void updatePositiveButton() {
        final HeaderButtonActionBar actionBar = headerActionBar;
        // Enable positive button only if there's a selected contact
        boolean enabled = targets.size() > 0 && suppressed == 0;

        if (enabled) {
            // Holds true when the security requirement is satisfied, not when one is still needed.
            // With the preference off, or in mode 0, no text is required; mode 5 needs both a
            // question and an answer; any other mode needs only an answer.
            boolean needsQuestion;

            // Verify security question components
            if (prefs.getBoolean("security_question_invite", false)) {

                if (securityMode == 0)
                    needsQuestion = true;
                // Mode 5 is the custom question
                else if (securityMode == 5)
                    needsQuestion = securityCustomQuestion.length() > 0 && securityCustomResponse.length() > 0;
                else {

                    needsQuestion = securityCustomResponse.length() > 0;
                }
            } else
                needsQuestion = true;

            // Holds true when the category choice is invalid, meaning the adapter is empty or the
            // selected index lies outside 0..count-1. For example, 4 items with selected index 4
            // keeps Send off.
            boolean needsCategory = false;
            if (!isGroupInvite) {

                needsCategory = categoryAdapter.isEmpty() || categoryAdapter.getSelectedIndex() >= categoryAdapter.getCount() || categoryAdapter.getSelectedIndex() < 0;
            }

            enabled = needsQuestion && !needsCategory;
        }

        actionBar.setPositiveButtonEnabled(enabled);
    }

    /**
     * The category id stays -1 for group invites, or when the selected category string has no
     * entry in contactsByPin. Group invites pass groupUri and groupName but no message text. In
     * modes other than 0, the question is the custom field (mode 5) or securityQuestions[mode],
     * and the typed answer goes with it.
     */
    static void sendInvites(InviteActivity activity, List list) {
        long categoryId = -1L;
        if (!activity.isGroupInvite) {
            String item = activity.categoryAdapter.getItem(activity.categoryAdapter.getSelectedIndex());
            ContactInfo contact = activity.contactsByPin.get(item);
            if (contact != null) {
                categoryId = contact.id;
            }
        }
        if (activity.securityMode == 0) {
            if (activity.isGroupInvite) {
                InviteManager.getInstance(activity.getApplicationContext()).sendGroupInvites(activity.groupUri, activity.groupName, list);
            } else {
                InviteManager.getInstance(activity.getApplicationContext())
                        .sendInvitesWithMessage(activity.messageInput.getText().toString(), list, categoryId, null);
            }
        } else {
            // Mode 5 is the custom question
            String question;
            if (activity.securityMode == 5) {
                question = activity.securityCustomQuestion.getText().toString();
            } else {
                question = activity.securityQuestions[activity.securityMode];
            }
            String answer = activity.securityCustomResponse.getText().toString();
            // With an empty question, such as mode 5 with a blank custom field, no invite is sent
            // at all.
            if (question.length() > 0) {
                if (activity.isGroupInvite) {
                    InviteManager.getInstance(activity.getApplicationContext())
                            .sendGroupInvitesWithMessage(activity.groupUri, activity.groupName, list, question, answer);
                } else {
                    InviteManager.getInstance(activity.getApplicationContext())
                            .sendInvitesFull(activity.messageInput.getText().toString(), list, categoryId, question, answer, null);
                }
            }
        }
    }

    /**
     * Compares ignoring case, so ab12 and AB12 count as the same target. An empty pin returns
     * false without scanning, and targets with a null pin never match. The pin must not be null,
     * and onCreate must already have set targets.
     */
    static boolean isTargetAdded(String pin) {
        if (!pin.isEmpty()) {
            for (InviteTarget target : targets) {
                if (target.pin != null && target.pin.equalsIgnoreCase(pin)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Fails only when a non-empty question is paired with an answer shorter than 3 characters, and
     * then shows a long toast centred vertically. For example, ab fails and abc passes. A null
     * answer field counts as empty, and mode 0 reads securityQuestions[0].
     */
    static boolean validateSecurityAnswer(InviteActivity activity) {
        String question = activity.securityMode == 5 ? activity.securityCustomQuestion.getText().toString() : activity.securityQuestions[activity.securityMode];
        String answer = activity.securityCustomResponse == null ? "" : activity.securityCustomResponse.getText().toString();
        boolean valid;
        if (question.length() > 0 && answer.length() < 3) {
            Toast toast = Toast.makeText(activity,
                    activity.getString(R.string.security_answer_min_length_notice, Integer.valueOf(3)), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Creates the observed contacts list on the first call for each activity and returns the
     * cached list afterwards.
     */
    static ItemList getContactsQuery(InviteActivity activity) {
        if (activity.contactsQuery == null) {
            activity.contactsQuery = activity.app.dataStore.observeUpdates(DefaultPosition.DEFAULT_ON_TOP);
        }
        return activity.contactsQuery;
    }

}
