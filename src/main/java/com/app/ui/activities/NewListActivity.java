/*
 * Lets the user name a new list in the current group and send it as a list-start request. onCreate
 * attaches listener objects built with this activity to the title field, then installs a custom
 * header bar with cancel and create buttons, with create starting disabled. The static createList
 * reads the field, sends the request through the connection helper and finishes the activity, but
 * only when the title is non-empty.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.app.Alaska;
import com.app.R;
import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupListStartNewRequest;
import com.calvilio.group.GroupClient;
import com.app.ui.ActivityHook;
import com.app.ui.HeaderButtonActionBar;
import com.app.ui.MaxLengthWatcher;

/**
 * Activity for creating a new list
 */
public class NewListActivity extends BaseActivity2 {

    /**
     * Built at construction, before onCreate has bound titleInput; it is attached to the field
     * only in onCreate.
     */
    final TextWatcher titleWatcher = new NewListTextWatcher(this);

    EditText titleInput;
    HeaderButtonActionBar headerActionBar;

    /**
     * Sends a request to create a list with the entered title in the current group and closes
     * the activity. Does nothing while the title is empty.
     */
    static void createList(NewListActivity activity) {
        ApiClient client = Alaska.getConnectionHelper();
        String title = activity.titleInput.getText().toString();
        // There is no trim here, so a title of only spaces passes and is sent as typed, while a
        // zero-length title leaves the activity open.
        if (!TextUtils.isEmpty(title)) {
            // The client is cast to GroupClient, so the connection helper must be one or the send
            // throws ClassCastException.
            String groupUri = activity.groupUri;
            ((GroupClient) client).send(new GroupListStartNewRequest(groupUri, title));
            activity.finish();
        }
    }

    public NewListActivity() {
        addHook(new ActivityHook());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_list);
        hideTitle = false;

        titleInput = (EditText) findViewById(R.id.list_title);
        titleInput.addTextChangedListener(titleWatcher);
        titleInput.setOnEditorActionListener(new NewListEditorActionListener(this));

        MaxLengthWatcher.attach(titleInput, 512);

        final Resources res = getResources();

        headerActionBar = new HeaderButtonActionBar(
                this,
                res.getString(R.string.group_add_list_title),
                res.getString(R.string.cancel_narrowbutton),
                res.getString(R.string.create));
        // Create starts disabled because the field starts empty; this class never re-enables it.
        headerActionBar.setPositiveButtonEnabled(false);
        headerActionBar.setNegativeButtonOnClickListener(new NewListCancelClickListener(this));
        headerActionBar.setPositiveButtonOnClickListener(new NewListConfirmClickListener(this));

        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(headerActionBar,
                new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
