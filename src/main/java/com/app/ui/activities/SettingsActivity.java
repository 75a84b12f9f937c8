/*
 * Shows the user's settings and lets the user edit them. onCreate fills the notification, layout
 * and privacy controls, mostly from the default SharedPreferences, and gives each control a
 * listener object built with this activity. Fields and helpers that are left package-private, such
 * as the preference writers, setNotificationControlsEnabled and scheduleDialogTask, can be reached
 * from those listener classes in the same package. Two background tasks run only between onResume
 * and onPause. Editing the BlackBerry ID uses startActivityForResult: request 1 returns from
 * EditActivity and may open BbidErrorActivity as request 2, and a retry result from that screen
 * starts request 1 again.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.AppPreferences;
import com.app.R;
import com.calvilio.request.UserProfileManager;
import com.app.observable.BackgroundTask;
import com.app.ui.FooterActionBar;
import com.app.ui.HeadSpinnerAdapter;
import com.app.ui.SpinnerSelectionListener;
import com.app.ui.dialogs.ConfirmDialog;
import com.app.util.ActivityUtils;
import com.garrobex.ids.EditActivity;
import com.rim.bbm.BbmMediaCallService;
import com.rim.bbm.BbmPlatformService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class SettingsActivity extends BaseActivity {

    TextView blackberryIdText;

    HeadSpinnerAdapter        soundAdapter;
    private HeadSpinnerAdapter ledAdapter;

    private Spinner            soundSpinner;
    private Spinner            ledSpinner;

    private Switch             notificationsSwitch;
    private Switch             vibrateSwitch;
    private Switch             pingVibrateSwitch;
    private Switch             geolocationSwitch;
    Switch                     showLocationSwitch;
    Switch                     showListeningSwitch;
    /**
     * this switch controls whether contact upload is allowed.
     * default value is false;
     */
    private Switch             contactUploadSwitch;
    private Switch             showAvatarSwitch;
    Switch                     chatHistorySwitch;
    private Switch             actionBarKeyboardSwitch;
    private Switch             mobileCallsSwitch;
    private Switch             stickyNotificationSwitch;
    private Switch             addContactOnTapSwitch;
    private Switch             securityQuestionSwitch;

    private Button             reportProblemButton;
    Button                     clearChatHistoryButton;

    /**
     * Taken from the application singleton when the instance is created.
     * onDeleteChatHistoryClicked checks its isReady state before it shows the delete dialog.
     */
    final UserProfileManager    settings             = Alaska.getUserProfileManager();
    final BbmMediaCallService   mediaCallService     = BbmMediaCallService.getInstance();
    /**
     * Set at the start of onCreate. Every read in onCreate and every put helper depends on it, and
     * the put helpers do nothing while it is still null.
     */
    SharedPreferences          preferences;
    private TextView        stickyWarningText;
    private Spinner         contactsLayoutSpinner;
    private HeadSpinnerAdapter contactsLayoutAdapter;

    boolean             blockedFlag          = false;
    boolean             legalFlag            = false;
    boolean             keyboardFlagSet      = false;
    /**
     * Maps each sound's display name to its URI string in insertion order. The sound spinner's
     * positions follow this key order, so index 0 is the built-in sound and the last index is the
     * silent option.
     */
    LinkedHashMap<String, String> soundOptions;
    /**
     * Activated in onResume and deactivated in onPause, so it only does work while the screen is
     * in the foreground.
     */
    private final BackgroundTask profileNameUpdater = new ProfileNameUpdater(this);
    private final BackgroundTask settingsObserver = new SettingsObserver(this);

    /**
     * Constructor.
     */
    public SettingsActivity() {
        // The inherited flag is set here, in the constructor, so it already holds false before any
        // lifecycle callback runs.
        slidingEnabled = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        // This must come before any preference read below. It also arms the put helpers, which do
        // nothing while preferences is null.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        clearChatHistoryButton = (Button) findViewById(R.id.settings_clear_chat_history_button);

        reportProblemButton = (Button) findViewById(R.id.settings_report_a_problem_button);
        reportProblemButton.setOnClickListener(
        		new ReportProblemClickListener(this));

        contactsLayoutSpinner = (Spinner) findViewById(R.id.settings_contacts_layout_spinner);

        blackberryIdText = (TextView) findViewById(R.id.edit_blackberry_id_user_id);

        String[] contactsLayoutValues =
        		getResources().getStringArray(R.array.settings_activity_contacts_layout_values);

        final List<String> contactsLayoutModel = new ArrayList<String>(Arrays.asList(contactsLayoutValues));

        contactsLayoutAdapter = new HeadSpinnerAdapter(
        		this,
                getString(R.string.settings_activity_contact_layout_spinner_label),
                contactsLayoutModel);
        contactsLayoutSpinner.setAdapter(contactsLayoutAdapter);

        final SpinnerSelectionListener contactsSelection =
        		new SpinnerSelectionListener(
        				contactsLayoutAdapter,
        				new ContactsLayoutSelectedListener(this));
        // The stored flag maps to a spinner position: true, which is also the default, selects
        // position 0 and false selects position 1.
        contactsLayoutSpinner.setOnItemSelectedListener(contactsSelection);

        // If contacts layout has been set to anything except list then show in grid mode.
        contactsLayoutSpinner.setSelection(preferences.getBoolean("contacts_layout_grid", true) ? 0 : 1);

        // This call must run before soundAdapter is built, because it creates and fills
        // soundOptions, whose keys become the adapter's items. The value it returns is the
        // position of the stored sound.
        int recentSoundIndex = loadSoundOptions();

        soundAdapter = new HeadSpinnerAdapter(
        		this,
                getString(R.string.pref_sound_notifications),
                new ArrayList<String>(soundOptions.keySet()));

        soundSpinner = (Spinner) this.findViewById(R.id.settings_basic_notifications_spinner);
        soundSpinner.setAdapter(soundAdapter);

        final SpinnerSelectionListener soundSelection =
        		new SpinnerSelectionListener(
        				soundAdapter,
        				new SoundSelectedListener(this));
        soundSpinner.setOnItemSelectedListener(soundSelection);
        soundSpinner.setSelection(recentSoundIndex);

        String[] ledSpinnerValues = getResources().getStringArray(R.array.pref_led_notifications_colours);
        final List<String> ledSpinnerValuesList = new ArrayList<String>(Arrays.asList(ledSpinnerValues));
        ledAdapter = new HeadSpinnerAdapter(
                this, getString(R.string.pref_led_notifications), ledSpinnerValuesList);
        ledSpinner = (Spinner) this.findViewById(R.id.settings_led_notifications_spinner);
        ledSpinner.setAdapter(ledAdapter);

        final SpinnerSelectionListener ledSelection =
                new SpinnerSelectionListener(
                        ledAdapter,
                        new LedSelectedListener(this));
        ledSpinner.setOnItemSelectedListener(ledSelection);
        // The stored integer is used directly as the spinner position. It defaults to 0, the first
        // colour in the resource array.
        ledSpinner.setSelection(preferences.getInt("notification_led_colour", 0));

        stickyWarningText = (TextView) findViewById(R.id.text_sticky_notification_warning);

        addContactOnTapSwitch = (Switch) findViewById(R.id.switch_add_contacts_on_tap);
        // The add-on-tap option is only shown on devices that report NFC. On other devices the
        // switch is hidden and gets no listener, so its preference stays unchanged.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
            addContactOnTapSwitch.setChecked(preferences.getBoolean("add_contact_on_tap", true));
            addContactOnTapSwitch.setOnCheckedChangeListener(
                    new AddContactOnTapSwitchListener(this));
        } else {
            addContactOnTapSwitch.setVisibility(View.GONE);
        }

        securityQuestionSwitch = (Switch) findViewById(R.id.switch_security_question);
        securityQuestionSwitch.setChecked(preferences.getBoolean(
                "security_question_invite", false));
        securityQuestionSwitch.setOnCheckedChangeListener(
                new SecurityQuestionSwitchListener(this));

        vibrateSwitch = (Switch) findViewById(R.id.switch_vibrate_notifications);
        vibrateSwitch.setChecked(preferences.getBoolean("notification_vibrate_enabled", false));
        vibrateSwitch.setOnCheckedChangeListener(
        		new VibrateSwitchListener(this));

        geolocationSwitch = (Switch) findViewById(R.id.switch_allow_geolocation);
        geolocationSwitch.setChecked(preferences.getBoolean("allow_geolocation_collect", false));
        geolocationSwitch.setOnCheckedChangeListener(
        		new GeolocationSwitchListener(this));

        pingVibrateSwitch = (Switch) findViewById(R.id.switch_ping_vibrate_notifications);
        pingVibrateSwitch.setChecked(preferences.getBoolean("notification_ping_vibrate_enabled", true));
        pingVibrateSwitch.setOnCheckedChangeListener(
        		new PingVibrateSwitchListener(this));

        stickyNotificationSwitch = (Switch) findViewById(R.id.switch_sticky_notification);
        stickyNotificationSwitch.setChecked(preferences.getBoolean("sticky_notification", true));
        // The warning is synced to the stored value before the listener is attached, so the screen
        // opens with the warning matching the saved state.
        updateStickyWarning(stickyNotificationSwitch.isChecked());
        stickyNotificationSwitch.setOnCheckedChangeListener(
                new StickyNotificationSwitchListener(this));

        
        notificationsSwitch = (Switch) findViewById(R.id.switch_notifications);
        notificationsSwitch.setChecked(preferences.getBoolean("notifications_enabled", true));
        // This call needs soundSpinner, soundAdapter, ledAdapter, ledSpinner and vibrateSwitch,
        // and all of them are assigned above. Moving this block earlier would hit null fields.
        setNotificationControlsEnabled(notificationsSwitch.isChecked());
        notificationsSwitch.setOnCheckedChangeListener(
        		new NotificationsEnabledSwitchListener(this));

        
        showLocationSwitch = (Switch) findViewById(R.id.switch_show_location);
        // Unlike most switches here, no initial checked state is set for this one in onCreate.
        showLocationSwitch.setOnCheckedChangeListener(new PrivacySwitchListener(this));

        
        showListeningSwitch = (Switch) findViewById(R.id.switch_show_what_others_are_listening_to);
        showListeningSwitch.setOnCheckedChangeListener(new MusicUpdatesSwitchListener(this));

        
        contactUploadSwitch = (Switch) findViewById(R.id.switch_allow_contact_upload);
        contactUploadSwitch.setChecked(preferences.getBoolean("icerberg_upload_allowed", false));
        contactUploadSwitch.setOnCheckedChangeListener(
        		new ContactUploadSwitchListener(this));
        
        showAvatarSwitch = (Switch) findViewById(R.id.switch_show_avatar);
        showAvatarSwitch.setChecked(preferences.getBoolean("ShowAvatatars", true));
        showAvatarSwitch.setOnCheckedChangeListener(
        		new ShowAvatarsSwitchListener(this));

        
        chatHistorySwitch = (Switch) findViewById(R.id.switch_chat_history);
        // No initial checked state is set here. Only the listener is attached.
        chatHistorySwitch.setOnCheckedChangeListener(new ChatHistorySwitchListener(this));

        
        actionBarKeyboardSwitch = (Switch) findViewById(R.id.switch_show_action_bar_with_keyboard);
        // This value is read from the application's preference store, not from the
        // SharedPreferences used by the other switches.
        actionBarKeyboardSwitch.setChecked(Alaska.getPreferenceStore().showActionBarWithKeyboard());
        actionBarKeyboardSwitch.setOnCheckedChangeListener(new ActionBarKeyboardSwitchListener(this));

        
        mobileCallsSwitch = (Switch) findViewById(R.id.switch_allow_mobile_calls);
        mobileCallsSwitch.setChecked(preferences.getBoolean("allow_mobile_calls", true));
        mobileCallsSwitch.setOnCheckedChangeListener(
        		new MobileCallsSwitchListener(this));

    	
        // This switch is kept only in a local variable. Its stored value defaults to true when the
        // key is absent.
        Switch enterKey = (Switch) findViewById(R.id.switch_hide_keyboard_on_enter_converstation);
        enterKey.setChecked(preferences.getBoolean("keyboard_always_show_on_enter_conversation", true));
        enterKey.setOnCheckedChangeListener(new EnterKeySwitchListener(this));

        ActionBar actionBar = this.getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
    	
        FooterActionBar footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);

        footerActionBar.setOverflowEnabled(false);
        footerActionBar.setFooterActionBarListener(new FooterListener(this));

        // The version label is changed only when a name is available. Otherwise the layout's own
        // text stays.
        String version = Alaska.getInstance().getVersionName();
        if (version != null) {
            ((TextView) findViewById(R.id.version)).setText(version);
        }

        Intent intent = getIntent();
        // This handles a launch whose intent already carries an ID result. Any nonzero code,
        // including the 49999 fallback when the extra can't be read as an int, shows the generic
        // error. The platform properties are refreshed whatever the code is.
        if ((intent != null) && (intent.hasExtra("IDS_ACTIVTY_RESULT"))) {
            int resultCode = intent.getIntExtra("IDS_ACTIVTY_RESULT", 49999);
            intent.getStringExtra("IDS_ACTIVTY_INFO");
            if (resultCode != 0) {
                ActivityUtils.showMessage(
                		this,
                		getString(R.string.settings_activity_blackberry_id_generic_error));
            }

            BbmPlatformService.refreshProperties();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tasks are started after super.onResume and, in onPause, stopped before
        // super.onPause, so they are only active while the activity is resumed.
        settingsObserver.activate();
        profileNameUpdater.activate();
    }

    @Override
    protected void onPause() {
        settingsObserver.deactivate();
        profileNameUpdater.deactivate();
        super.onPause();
    }

    /**
     * When the profile manager is not ready, the click does nothing. Otherwise a confirm dialog is
     * shown, and its confirm listener receives both this activity and the dialog.
     */
    public void onDeleteChatHistoryClicked(View view) {
        if (settings.isReady()) {
            final ConfirmDialog alert = new ConfirmDialog(this);
            alert.setTitle(R.string.settings_activity_deleting_chat_history_title);
            alert.setBodyText(R.string.settings_activity_deleting_chat_history_info);
            alert.setConfirmButtonText(R.string.delete);

            alert.setConfirmListener(new DeleteChatHistoryConfirmListener(this, alert));

            alert.show();
        }
    }

    public void onEditBlackberryIDClicked(View view) {
        launchBlackberryIdEdit();
    }

    /**
     * Request code 1 must match case 1 in onActivityResult. Case 2 calls this method again to
     * retry.
     */
    private void launchBlackberryIdEdit() {
    	Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("IDS_ACTIVITY_BBM_IMG", R.drawable.bbm_logo_splash);
        intent.putExtra("IDS_ACTIVITY_BBM_BG", getResources().getColor(R.color.setup2_background));
        intent.putExtra("IDS_ACTIVITY_INTENT_CALLER", "IDS_ACTIVITY_CALLER_BBM_UI");
        startActivityForResult(intent, 1);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Case 1 refreshes the platform properties on every return. Result 0 closes settings, and
        // result -1 copies the ID result and info extras into BbidErrorActivity, launched as
        // request 2. Any other code only refreshes. In case 2, only RESULT_RETRY relaunches the
        // edit, so a user can cycle through edit and error screens repeatedly.
        switch (requestCode) {
            case 1: {
                // This code is returned from BlackBerry ID edit activity.
                BbmPlatformService.refreshProperties();

                if (resultCode == 0) {
                    AppLogger.logInfo("SettingsActivity: EditActivity closed with result IdsResult.IDS_SUCCESS");
                    finish();
                } else if (resultCode == -1) {
                    AppLogger.logInfo("SettingsActivity: EditActivity closed with result IdsResult.IDS_FAILURE");
                    final Intent bbidErrorIntent = new Intent(this, BbidErrorActivity.class);

                    int bbidIdsResult = intent.getIntExtra("IDS_ACTIVTY_RESULT", 49999);
                    String bbidIdsInfo = intent.getStringExtra("IDS_ACTIVTY_INFO");
                    bbidErrorIntent.putExtra("IDS_ACTIVTY_RESULT", bbidIdsResult);
                    bbidErrorIntent.putExtra("IDS_ACTIVTY_INFO", bbidIdsInfo);
                    this.startActivityForResult(bbidErrorIntent, 2);
                }
                break;
            }
            case 2: {
                AppLogger.logInfo("SettingsActivity: BbidErrorActivity returned. resultCode = " + resultCode);

                if (resultCode == BbidErrorActivity.RESULT_RETRY) {
                    AppLogger.logInfo("SettingsActivity: BbidErrorActivity returned with BbidErrorActivity.RESULT_RETRY");
                    launchBlackberryIdEdit();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    public void onEditBlockedContactsClicked(View view) {
        Intent intent = new Intent(this, BlockedContactsActivity.class);
        startActivity(intent);
    }

    public void onLegalClicked(View view) {
    	Intent intent = new Intent(this, LegalActivity.class);
    	startActivity(intent);
    }

    /**
     * Runs the dialog task for the given dialog after three seconds.
     */
    void scheduleDialogTask(Dialog dialog) {
        // new Handler() binds to the looper of the calling thread, so this must be called on a
        // thread that has a looper, such as the main thread. The task runs 3000 ms later, even if
        // the activity has finished by then.
        new Handler().postDelayed(new DelayedDialogTask(this, dialog), 3000L);
    }

    /**
     * All three put helpers skip the write when preferences is null or the key is null or empty.
     * apply() updates the in-memory values at once and writes to disk asynchronously.
     */
    void putIntPreference(String key, int value) {
        if (preferences != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    void putStringPreference(String key, String value) {
        if (preferences != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    void putBooleanPreference(String key, boolean value) {
        if (preferences != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }
    
    /**
     * Sound, LED and vibrate controls are switched together. The adapters receive the state as
     * well as the spinners. pingVibrateSwitch is not changed by this method.
     */
    void setNotificationControlsEnabled(boolean enabled) {
        soundSpinner.setEnabled(enabled);
        soundAdapter.setEnabledState(enabled);
        ledAdapter.setEnabledState(enabled);
        ledSpinner.setEnabled(enabled);
        vibrateSwitch.setEnabled(enabled);
    }

    /**
     * Builds the ordered options as follows: the built-in sound, then each device notification
     * ringtone whose URI is the URI column plus "/" plus its id, then silent with an empty URI. A
     * match takes the key's existing position when the title is already present, because put keeps
     * a key's place; otherwise it takes the size, which is the position the new entry is about to
     * fill. For example, with the built-in sound and three ringtones, a stored URI equal to the
     * second ringtone gives 2. A stored empty URI gives 4, the silent option's index. A stored URI
     * that matches nothing stays at 0.
     */
    private int loadSoundOptions() {
        soundOptions = new LinkedHashMap<String, String>();
        String recentSound = Alaska.getPreferenceStore().getNotificationSoundUri();
        int selectedItem = 0;
        
        /**
         * Add the internal BBM ringtone sound option
         */
        String name = getResources().getString(R.string.pref_sound_notification_bbm);
        String uri = AppPreferences.DEFAULT_SOUND_URI;
        soundOptions.put(name, uri);
        
        /**
         * Add the device ringtone sound options
         */
        RingtoneManager manager = new RingtoneManager(this);
        manager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = manager.getCursor();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                name = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                uri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX) + "/" + cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
                if (recentSound.equals(uri)) {
                    selectedItem = soundOptions.containsKey(name)
                            ? new ArrayList<String>(soundOptions.keySet()).indexOf(name)
                            : soundOptions.size();
                }
                // A ringtone whose title repeats an earlier one replaces that entry's URI instead
                // of adding a new position.
                soundOptions.put(name, uri);
            }
        }
        
        if (recentSound.equals("")) {
            selectedItem = soundOptions.size();
        }
        
        /**
         * Add the silent ("No sound") option
         */
        soundOptions.put(getResources().getString(R.string.pref_sound_notification_silent), "");

        return selectedItem;
    }
    
    /**
     * The warning is visible only while the sticky notification is off.
     */
    final void updateStickyWarning(boolean stickyOn) {
        if (stickyOn) {
            stickyWarningText.setVisibility(View.GONE);
        } else {
            stickyWarningText.setVisibility(View.VISIBLE);
        }
    }
}
