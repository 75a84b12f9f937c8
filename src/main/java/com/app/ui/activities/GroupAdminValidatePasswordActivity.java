/*
 * Asks for the group password before admin settings. onCreate puts a header with cancel and enter
 * buttons into the action bar, with enter disabled at first. It caps the single password field at
 * 32 characters and gives it PasswordTextWatcher, which receives this activity.
 * ValidatePasswordOnClickListener on the enter button receives this activity too and so can read
 * the field and reach accountManager.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.EditText;

import com.app.Alaska;
import com.app.R;
import com.calvilio.group.ApiClient;
import com.app.ui.ActivityHook;
import com.app.ui.HeaderButtonActionBar;
import com.app.ui.MaxLengthWatcher;

public class GroupAdminValidatePasswordActivity extends BaseActivity2
{
    HeaderButtonActionBar headerBar;
    final ApiClient accountManager = Alaska.getConnectionHelper();
    EditText passwordField;

    public GroupAdminValidatePasswordActivity()
    {
        addHook(new ActivityHook());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_validate_password);

        headerBar = new HeaderButtonActionBar(this,
                getResources().getString(R.string.group_settings_password),
                getResources().getString(R.string.cancel_narrowbutton),
                getResources().getString(R.string.enter));
        // Enter starts disabled; nothing in onCreate turns it on.
        headerBar.setPositiveButtonEnabled(false);
        headerBar.setNegativeButtonOnClickListener(new GroupAdminValidateCancelListener(this));
        headerBar.setPositiveButtonOnClickListener(new ValidatePasswordOnClickListener(this));
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(headerBar, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        passwordField = (EditText)findViewById(R.id.password_field);
        passwordField.addTextChangedListener(new PasswordTextWatcher(this));
        MaxLengthWatcher.attach(passwordField, 32);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }
}
