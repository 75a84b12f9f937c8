/*
 * Screen that edits the account's display name. It builds its own layout in code, posts the new
 * name with the stored request token on a worker thread through EditTask, and back on the UI
 * thread stores the name and drops the cached user properties on success. A finished save, a
 * missing token and leaving the screen each reach LoginActivity.manageIdentityDone through
 * finishWithResult or onDestroy, and done keeps that report to a single call.
 */
package com.garrobex.ids;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Manage-identity screen: changes the account's display name at the identity service. Result 0
 * is success, -1 failure with IDS_ACTIVTY_RESULT and IDS_ACTIVTY_INFO.
 */
public class EditActivity extends Activity {
    EditText nameField;
    Button saveButton;
    TextView statusText;
    private boolean done = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 24 dp converted to pixels; the cast truncates, so at density 1.5 the padding is 36 px.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        // The caller may pass a background colour; opaque white is used when the extra is absent.
        layout.setBackgroundColor(getIntent().getIntExtra(IDS.IDS_INTENT_EXTRA_BBM_BG, 0xffffffff));
        int image = getIntent().getIntExtra(IDS.IDS_INTENT_EXTRA_BBM_IMG, 0);
        if (image != 0) {
            ImageView logo = new ImageView(this);
            logo.setImageResource(image);
            layout.addView(logo);
        }
        TextView title = new TextView(this);
        title.setText("Your identity account");
        layout.addView(title);
        nameField = new EditText(this);
        nameField.setHint("Display name");
        if (IDS.getStorage() != null) {
            nameField.setText(IDS.getStorage().getBbmdnDisplayName());
        }
        layout.addView(nameField);
        saveButton = new Button(this);
        saveButton.setText("Save");
        saveButton.setOnClickListener(new EditSaveClickListener(this));
        layout.addView(saveButton);
        statusText = new TextView(this);
        layout.addView(statusText);
        setContentView(layout);
    }

    final void save() {
        String name = nameField.getText().toString().trim();
        if (name.length() == 0) {
            statusText.setText("Enter a display name.");
            return;
        }
        // Without storage or a stored request token the screen ends at once with failure 50154 and
        // no request is sent.
        String reqToken = IDS.getStorage() == null ? null : IDS.getStorage().getReqToken();
        if (reqToken == null) {
            finishWithResult(-1, 50154, "Request token not found, cannot proceed with manage account.");
            return;
        }
        // The button stays disabled until saveDone, so a second tap cannot start a second post
        // while one is running.
        saveButton.setEnabled(false);
        PostBody body = new PostBody();
        body.add("redirect_uri", IDS.getRedirectUri()).add("refresh_token", reqToken).add("screenname", name);
        new Thread(new EditTask(this, body, name), "IDS-edit").start();
    }

    /**
     * On the UI thread with the service's answer; the cached user properties are dropped so the
     * next read fetches the new ones.
     */
    final void saveDone(AuthzCall call, String name) {
        saveButton.setEnabled(true);
        if (call == null) {
            finishWithResult(-1, 50012, IDS.IDS_INFO_CONN_FAIL);
        } else if (call.status != 200) {
            finishWithResult(-1, call.errorCode(), call.errorText());
        } else {
            IDS.getStorage().setBbmdnDisplayName(name);
            IDS.getStorage().clearUserProperties();
            finishWithResult(0, 0, null);
        }
    }

    private void finishWithResult(int result, int errorCode, String info) {
        // done makes the result and the manageIdentityDone report happen once; onDestroy checks
        // the same flag, so it reports nothing more after this.
        if (done) {
            return;
        }
        Intent data = new Intent();
        if (result != 0) {
            Ln.w("EditActivity failed: %d %s", errorCode, info);
            data.putExtra(IDS.IDS_INTENT_EXTRA_RESULT_I, errorCode);
            data.putExtra(IDS.IDS_INTENT_EXTRA_INFO_S, info);
        }
        setResult(result, data);
        done = true;
        LoginActivity.manageIdentityDone(result, errorCode, info);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen without saving ends a waiting manage-identity request unchanged.
        if (!done && isFinishing()) {
            done = true;
            LoginActivity.manageIdentityDone(0, 0, null);
        }
        super.onDestroy();
    }
}
