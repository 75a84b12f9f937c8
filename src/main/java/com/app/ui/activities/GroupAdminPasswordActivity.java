/*
 * Form for changing the group password. onCreate puts a header with cancel and save buttons into
 * the action bar and starts with save disabled. It finds the password and confirm fields and caps
 * both at 32 characters. Only the first field gets GroupAdminPasswordTextWatcher, which receives
 * this activity and so can reach the header and both fields.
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

public class GroupAdminPasswordActivity extends BaseActivity2
{
    HeaderButtonActionBar headerBar;
    private final int passwordLength = 4;
    final ApiClient accountManager;
    EditText passwordField;
    EditText confirmField;

    public GroupAdminPasswordActivity()
    {
        // Set in the constructor rather than at the declaration, so it is available before
        // onCreate runs.
        accountManager = Alaska.getConnectionHelper();
        addHook(new ActivityHook());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_password);

        headerBar = new HeaderButtonActionBar(this,
                getResources().getString(R.string.group_settings_change),
                getResources().getString(R.string.cancel_narrowbutton),
                getResources().getString(R.string.save));
        // Save starts disabled; nothing in onCreate turns it on.
        headerBar.setPositiveButtonEnabled(false);
        headerBar.setNegativeButtonOnClickListener(new GroupAdminPasswordCancelListener(this));
        headerBar.setPositiveButtonOnClickListener(new GroupAdminPasswordSaveListener(this));
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(headerBar, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        passwordField = (EditText)findViewById(R.id.password_field);
        confirmField = (EditText)findViewById(R.id.password_confirm_field);
        // Only the first field reports text changes; the confirm field has just the 32-character
        // cap.
        passwordField.addTextChangedListener(new GroupAdminPasswordTextWatcher(this));
        MaxLengthWatcher.attach(passwordField, 32);
        MaxLengthWatcher.attach(confirmField, 32);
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
