/*
 * Lets the user choose a contact to share incoming content with. The contact list from the profile
 * manager is wrapped in a filterable list. The search box narrows that list as text changes, and
 * the adapter shows the same list object. openConversation puts together message text from the
 * send intent's extras and passes it, with any stream Uri, to MainActivity.startConversation, then
 * closes the activity.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.calvilio.livelist.TextFilteredList;
import com.app.ui.HeaderButtonActionBar;
import com.app.ui.SearchEditText;
import com.app.ui.SearchListener;

/**
 * Activity for sharing content with a contact.
 */
public class ShareActivity extends BaseActivity implements SearchListener {
    
    private SearchEditText searchBox;
    ShareContactsAdapter contactsAdapter;
    private ListView contactsList;

    final UserProfileManager settings = Alaska.getUserProfileManager();
    
    private TextFilteredList<UserProfile> contactsSource;

    /**
     * Opens the conversation with the shared text, subject and stream of the incoming intent.
     */
    void openConversation(String conversationId) {
        // The text is built like this: TEXT "hello" and SUBJECT "Hi" give "Hi\nhello", but TEXT
        // "Hi there" stays as it is because it already starts with the subject. A subject on its
        // own gives "Hi\n", and no extras at all leave the text null. Any exception while building
        // the text or starting the conversation is logged, and the activity still finishes.
        try {
            String text = null;
            if (getIntent() != null) {
                if (getIntent().hasExtra("android.intent.extra.TEXT")) {
                    text = getIntent().getStringExtra("android.intent.extra.TEXT");
                }
                if (getIntent().hasExtra("android.intent.extra.SUBJECT")) {
                    if (text == null) {
                        text = "";
                    }
                    // prepend the subject unless the text already starts with it
                    if (!text.startsWith(getIntent().getStringExtra("android.intent.extra.SUBJECT"))) {
                        text = getIntent().getStringExtra("android.intent.extra.SUBJECT") + "\n" + text;
                    }
                }
            }
            MainActivity.startConversation(this, conversationId,
                    (Uri) getIntent().getParcelableExtra("android.intent.extra.STREAM"), text);
        } catch (Exception e) {
            AppLogger.logError(e);
        }
        AppLogger.logPerformance("open", "Conversation");
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);

        HeaderButtonActionBar headerLayout = new HeaderButtonActionBar(
                this,
                getResources().getString(R.string.select),
                getResources().getString(R.string.cancel_narrowbutton));

        headerLayout.setNegativeButtonOnClickListener(
        		new NegativeButtonListener(this));

        final ActionBar actionBar = this.getActionBar();
        actionBar.setCustomView(headerLayout, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        searchBox = (SearchEditText) this.findViewById(R.id.searchContacts);
        searchBox.setListener(this);

        contactsList = (ListView) this.findViewById(R.id.contactslist);

        /**
         * Sets the contact's source.
         */
        contactsSource = new ShareContactsList(this,
        		settings.getContactList());

        // The adapter and onSearchTextChanged share the same contactsSource, so a filter set on
        // the source changes which contacts the list shows.
        contactsAdapter = new ShareContactsAdapter(this, contactsSource);
        contactsList.setAdapter(contactsAdapter);
        contactsList.setOnItemClickListener(new ShareContactClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
	public final void onSearchTextChanged(String filter) {
		// Each text change replaces the previous filter on the shared source rather than narrowing
		// the earlier result.
		contactsSource.setFilter(filter);
	}
}
