/*
 * Contact picker. onCreate reads the mode extras, builds the header with cancel and optional
 * confirm buttons, and wires the search field, list and footer to their listeners. Picks are
 * collected in selectedContacts, which drives the header count and the confirm button. The list
 * comes from contactSource, a filter over avatarLoader's contact list, drawn by adapter.
 * refreshTask runs between onResume and onPause, and the adapter is disposed in onDestroy.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.ui.ActionBarItem;
import com.app.ui.ActivityHook;
import com.app.ui.FooterActionBar;
import com.app.ui.HeaderButtonActionBar;
import com.app.util.ActivityUtils;
import com.app.util.MessageUtils;
import com.calvilio.livelist.MessageTextFormatter;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * The shared contact picker. Callers set the mode through "com.calvilio.*" extras (single pick,
 * excluded contacts, target category, ad to share) or through "group_invite"/"channel_invite";
 * the picked URIs come back in "com.calvilio.selectedcontacts".
 */
public class SelectContactActivity extends ListenableActivity {
    final UserProfileManager avatarLoader = Alaska.getUserProfileManager();
    /**
     * Keys of the picked contacts. In group invite mode these are first aliases; otherwise they
     * are URIs.
     */
    final ArrayList<String> selectedContacts = new ArrayList<String>();
    final HashSet<String> excludedUris = new HashSet<String>();
    /**
     * Stays -1 when the caller gives no category.
     */
    long selectedCategoryId = -1L;
    String adId = null;
    boolean singleSelection = false;
    boolean inviteToGroup = false;
    boolean inviteToChannel = false;
    boolean showBusyIndicator = false;
    /**
     * Read by refreshView to choose between the list and the empty view.
     */
    boolean noContacts = false;
    Drawable busyDrawable;
    HeaderButtonActionBar headerActionBar;
    FooterActionBar footerActionBar;
    EditText searchField;
    View searchCancel;
    View searchCancelMark;
    ContactSearchFilter contactSource;
    ContactListAdapter adapter;
    private ListView contactList;
    private TextView emptyView;
    private final BackgroundTask refreshTask = new ContactListRefreshTask(this);

    {
        // Added in an instance initializer, so the hook is registered at construction, before
        // onCreate.
        addListener(new ActivityHook());
    }

    static void dismissKeyboard(SelectContactActivity activity) {
        ActivityUtils.hideKeyboard(activity, true);
    }

    /**
     * Group invite mode: true, with a message, once the members plus the picked contacts fill the
     * group ("group_member_count" and "group_max_member_count" from the caller).
     */
    static boolean isAlreadySelected(SelectContactActivity activity) {
        Intent intent = activity.getIntent();
        // A missing or zero max disables the cap. Example: max 10, 7 members and 3 picked gives 10
        // >= 10, so the message shows and true is returned.
        int max = intent.getIntExtra("group_max_member_count", 0);
        if (max > 0 && intent.getIntExtra("group_member_count", 0) + activity.selectedContacts.size() >= max) {
            MessageUtils.showMessage(activity, activity.getString(R.string.group_max_members));
            return true;
        }
        return false;
    }

    /**
     * Footer action 0: every listed contact joins the selection.
     */
    static void submitSelection(SelectContactActivity activity) {
        // Walks the items currently listed by contactSource, so an active search filter limits
        // what gets added.
        for (Object item : activity.contactSource.getItems()) {
            UserProfile userProfile = (UserProfile) item;
            String key = activity.inviteToGroup ? MessageTextFormatter.getFirstAlias(userProfile) : userProfile.uri;
            // Keys already picked are skipped, so repeated select-all adds no duplicates.
            if (!activity.selectedContacts.contains(key)) {
                // In group mode the loop stops at the first new contact that would exceed the cap;
                // contacts before it stay added.
                if (activity.inviteToGroup && isAlreadySelected(activity)) {
                    break;
                }
                activity.selectedContacts.add(key);
            }
        }
        activity.headerActionBar.setTitle(MessageFormat.format(activity.getResources().getString(R.string.select_contact_activity_title), activity.selectedContacts.size()));
        // After a select-all the footer action stays disabled.
        activity.footerActionBar.setActionEnabled(0, false);
        // Confirm is enabled only while at least one contact is picked.
        activity.headerActionBar.setPositiveButtonEnabled(!activity.selectedContacts.isEmpty());
        activity.adapter.notifyDataSetChanged();
    }

    /**
     * Delegates to contactSource, which filters the list shown by adapter.
     */
    final void filterContacts(String text) {
        contactSource.setFilter(text);
    }

    /**
     * Shows exactly one of the list and the empty view, chosen by noContacts.
     */
    final void refreshView() {
        contactList.setVisibility(noContacts ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(noContacts ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contact);
        Intent intent = getIntent();
        // Checked first so a missing extra leaves excludedUris empty rather than passing null to
        // addAll.
        if (intent.hasExtra("com.calvilio.excludedcontacts")) {
            excludedUris.addAll(intent.getStringArrayListExtra("com.calvilio.excludedcontacts"));
        }
        selectedCategoryId = intent.getLongExtra("com.calvilio.selectedcategoryid", -1L);
        adId = intent.getStringExtra("com.calvilio.adidtoshare");
        singleSelection = intent.getBooleanExtra("com.calvilio.onlyone", false);
        showBusyIndicator = intent.getBooleanExtra("com.calvilio.showifbusy", false);
        inviteToGroup = intent.getBooleanExtra("group_invite", false);
        inviteToChannel = intent.getBooleanExtra("channel_invite", false);
        busyDrawable = getResources().getDrawable(R.drawable.ic_busy_tiny);

        // With "com.calvilio.cancelisskip" set, the negative button reads Skip instead of Cancel.
        String negativeLabel = getResources().getString(intent.getBooleanExtra("com.calvilio.cancelisskip", false) ? R.string.button_skip : R.string.cancel_narrowbutton);
        // Both invite modes label the confirm button as send; all other modes use Done.
        String positiveLabel = getResources().getString(inviteToGroup || inviteToChannel ? R.string.invite_send_button : R.string.done);
        // Single-pick mode returns on the first tap, so it has no confirm button.
        headerActionBar = new HeaderButtonActionBar(this, MessageFormat.format(getResources().getString(R.string.select_contact_activity_title), 0), negativeLabel, singleSelection ? null : positiveLabel);
        headerActionBar.setNegativeButtonOnClickListener(new ContactCancelClickListener(this));
        if (!singleSelection) {
            headerActionBar.setPositiveButtonOnClickListener(new ContactConfirmClickListener(this));
            // Disabled until the first pick; submitSelection and the other pick handlers update
            // it.
            headerActionBar.setPositiveButtonEnabled(false);
        }
        ActionBar actionBar = getActionBar();
        // The custom header fills the action bar, and only the custom view is displayed.
        actionBar.setCustomView(headerActionBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        String message = intent.getStringExtra("com.calvilio.additionalmessage");
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = (TextView) findViewById(R.id.select_contact_message);
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
        // Channel invites also show an editable message, prefilled from "invite_message".
        if (inviteToChannel) {
            EditText inviteMessage = (EditText) findViewById(R.id.invite_message);
            inviteMessage.setText(intent.getStringExtra("invite_message"));
            inviteMessage.setVisibility(View.VISIBLE);
        }

        searchField = (EditText) findViewById(R.id.select_contact_search);
        searchCancel = findViewById(R.id.select_contact_search_cancel);
        searchCancelMark = findViewById(R.id.select_contact_search_cancel_mark);
        searchField.addTextChangedListener(new SearchTextWatcher(this));
        searchField.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchField.setOnFocusChangeListener(new SearchFocusListener(this));
        searchCancel.setOnClickListener(new SearchCancelClickListener(this));
        searchCancelMark.setOnClickListener(new SearchCancelMarkClickListener(this));

        // Built before the list adapter, which reads contacts through it.
        contactSource = new ContactSearchFilter(this, avatarLoader.getContactList());
        adapter = new ContactListAdapter(this, contactSource);
        contactList = (ListView) findViewById(R.id.select_contact_list);
        emptyView = (TextView) findViewById(R.id.select_contact_empty);
        contactList.setAdapter(adapter);
        contactList.setOnItemClickListener(new ContactItemClickListener(this));
        contactList.setOnTouchListener(new HideKeyboardTouchListener(this));

        footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        // Select-all is added only when asked for and only in multi-pick mode, because single pick
        // returns on the first tap.
        if (intent.getBooleanExtra("com.calvilio.selectall", false) && !singleSelection) {
            footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_overflow_select_more, R.string.select_contact_select_all), 0);
        }
        footerActionBar.setBackActionAndOverflowEnabled(false);
        footerActionBar.setFooterActionBarListener(new ContactSelectionCallbacks(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing runs only while the screen is in the foreground; onPause stops it.
        refreshTask.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        refreshTask.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is released after super.onDestroy.
        adapter.dispose();
    }
}
