/*
 * Forces the add_contact_on_tap preference on while this screen is in the foreground, and puts the
 * earlier value back when it leaves. onResume saves the current value before overwriting it, and
 * onPause writes the saved value back, so the two must stay paired. On every resume with NFC
 * missing or switched off, a confirm dialog offers to help enable it.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;

import com.app.Alaska;
import com.app.R;
import com.app.ui.ActivityHook;
import com.app.ui.HeaderButtonActionBar;
import com.app.ui.dialogs.ConfirmDialog;
import com.app.ui.voice.CallVolumeController;

public class TapToInviteActivity extends ListenableActivity {

    /**
     * Defaults to true, which is also what gets saved, and later restored, when the preference has
     * never been stored.
     */
    private boolean addContactOnTap = true;
    
    /**
     * Registered at construction, so these listeners are in place before any lifecycle callback
     * runs.
     */
    public TapToInviteActivity() {
        addListener(new ActivityHook());
        addListener(new CallVolumeController());
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Adjust layout
        setContentView(R.layout.activity_tap_to_invite);
        
        // Setup action bar
        final HeaderButtonActionBar customBar = new HeaderButtonActionBar(this,
                getString(R.string.tapToInvite), getString(R.string.cancel_narrowbutton));
        customBar.setNegativeButtonOnClickListener(new HeaderBackClickListener( this));                
        final ActionBar actBar = getActionBar();
        actBar.setCustomView(customBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    }
    
    @Override
    protected void onResume(){
        
        // Store the previous tap-to-invite setting while this app is foreground
        addContactOnTap = Alaska.getPreferences().getBoolean("add_contact_on_tap", true);

        // Ensure tap-to-invite is on
        Alaska.getPreferences().edit().putBoolean("add_contact_on_tap", true).apply();

        // getDefaultAdapter returns null on a device without NFC, so the check covers that case as
        // well as a disabled radio; the dialog reappears on each resume until NFC is on.
        final NfcManager manager = (NfcManager) getSystemService(NFC_SERVICE);
        NfcAdapter adapter = manager.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()){
            // Show popup to find and start enabling NFC
            ConfirmDialog d = new ConfirmDialog(this);
            d.setTitle(R.string.activity_tap_to_invite_dialog_title);
            d.setMessage(R.string.activity_tap_to_invite_dialog_info);
            d.setLeftButtonText(R.string.activity_tap_to_invite_dialog_no);
            d.setRightButtonText(R.string.activity_tap_to_invite_dialog_yes);
            d.setLeftButtonListener(new NfcDialogLeftListener(this, d));
            d.setRightButtonListener(new NfcDialogRightListener(this, d));
            d.show();
        }
        
        // Complete the resume sequence
        super.onResume();
    }
    
    @Override
    protected void onPause(){
        
        // Restore previous tap-to-invite state
        Alaska.getPreferences().edit().putBoolean("add_contact_on_tap", addContactOnTap).apply();
        super.onPause();
    }       
}
