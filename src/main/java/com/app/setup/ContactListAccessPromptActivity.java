/*
 * Shows a modal prompt asking whether contacts may be uploaded, over a plain background view, and
 * lends the same dialog builder to other setup screens. The dialog is built once in onCreate, then
 * shown on each resume and dismissed on each pause until the answered flag is set, which
 * saveAnswer does. Each resume writes false to "has_shown_contact_upload", and a button press in
 * ContactUploadChoiceListener writes true to it.
 */
package com.app.setup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.Alaska;
import com.app.R;

public class ContactListAccessPromptActivity extends SetupBaseActivity
{
    /**
     * Once true, onResume stops showing the dialog and onPause stops dismissing it.
     */
    boolean answered = false;
    private AlertDialog promptDialog;

    /**
     * Only sets answered on the given activity; the result is always true.
     */
    static boolean saveAnswer(ContactListAccessPromptActivity activity)
    {
        activity.answered = true;
        return true;
    }

    public static AlertDialog createPromptDialog(Context context, DialogInterface.OnClickListener postAnsContinue)
    {
    	// One listener serves both buttons and tells them apart by the which code, so
    	// postAnsContinue is called for either choice.
    	ContactUploadChoiceListener permissionHandler = new ContactUploadChoiceListener(postAnsContinue);
    	
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.find_friend_allow_upload_dialog_title)
                .setMessage(R.string.find_friend_allow_upload_text)
                .setPositiveButton(R.string.ok, permissionHandler)
                .setNegativeButton(R.string.button_skip, permissionHandler)
                .create();
        
        // Touching outside cannot close it, but the back key can still cancel it, because the
        // dialog stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Kept in a field so onResume and onPause act on this same dialog instance.
        promptDialog = createPromptDialog(this, new ContactPromptOkListener(this));
        
        promptDialog.setOnCancelListener(new ContactPromptCancelListener(this));
        
        // The only content is an empty view painted with the setup background, so the dialog
        // appears over that colour.
        View view = new View(this);
        view.setBackgroundResource(R.color.setup2_background);
        setContentView(view);
    }
    

    @Override
    protected void onResume()
    {
        super.onResume();
        
        Alaska.getPreferences().edit().putBoolean("has_shown_contact_upload", false).commit();        
        
        // show the dialog if we haven't answered before. the dialog is dismissed on onPause if
        // it hasn't been answered.
        if (!answered) {
            promptDialog.show();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (!answered) {
            promptDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
