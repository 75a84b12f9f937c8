/*
 * Shows a group's settings screen. onCreate finds the views and gives each button a listener that
 * holds this activity. GroupSettingsRefreshTask runs only while the screen is resumed: it starts
 * in onResume and stops in onPause. updateAdminSection toggles between the admin tools and the
 * become-admin button. updateSettingsSection copies the group's flags onto the three switches and
 * only then attaches the listeners that react to changes. Both update methods dereference
 * groupSettings, so it must be set before either of them runs.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.app.ui.FooterActionBar;
import com.calvilio.group.ApiClient;
import com.calvilio.group.Group;

import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Settings of one group. Administrators choose whether members may invite, edit the administrators
 * and set the group password; other members may become administrators with that password. Everyone
 * chooses whether the group's chats and pictures show in the app's own lists.
 */
public class GroupSettingsActivity extends BaseActivity2 {
    /**
     * Package-visible, so the listeners that receive this activity can reach the group client
     * through it.
     */
    final ApiClient groupClient = Alaska.getConnectionHelper();
    /**
     * The group state both update methods read, with no null check.
     */
    Group groupSettings;
    /**
     * Package-visible, unlike the other two switches, so other classes in the package can reach
     * it.
     */
    Switch nonAdminInviteSwitch;
    private Switch chatMessagesSwitch;
    private Switch picturesSwitch;
    private View adminSection;
    private View becomeAdminButton;
    /**
     * Created once together with the activity and reused in every resume/pause cycle.
     */
    private final GroupSettingsRefreshTask refreshTask = new GroupSettingsRefreshTask(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_settings);

        // The custom view is inflated from a layout here, so getCustomView can find its
        // header_text child on the next line.
        getActionBar().setCustomView(R.layout.view_actionbar_group_admin);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((TextView) getActionBar().getCustomView().findViewById(R.id.header_text))
                .setText(R.string.group_settings_title);

        FooterActionBar footerBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        footerBar.setBackActionEnabled(true);
        footerBar.setOverflowEnabled(false);
        // The footer shows only the back action, with no overflow; its events go to
        // GroupSettingsFinishListener.
        footerBar.setFooterActionBarListener(new GroupSettingsFinishListener(this));

        adminSection = findViewById(R.id.group_settings_admin_section);
        nonAdminInviteSwitch = (Switch) findViewById(R.id.group_settings_allow_invite);
        chatMessagesSwitch = (Switch) findViewById(R.id.group_settings_show_chats);
        picturesSwitch = (Switch) findViewById(R.id.group_settings_show_pictures);
        becomeAdminButton = findViewById(R.id.group_settings_become_admin);
        findViewById(R.id.group_settings_edit_admins).setOnClickListener(new GroupSettingsEditListener(this));
        findViewById(R.id.group_settings_password).setOnClickListener(new GroupSettingsPasswordListener(this));
        // Its visibility is not set here; updateAdminSection decides it later.
        becomeAdminButton.setOnClickListener(new GroupSettingsCreateListener(this));
        findViewById(R.id.group_settings_learn_more).setOnClickListener(new GroupSettingsLearnMoreListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen starts the refresh again, so it is only active while the
        // activity is resumed.
        refreshTask.start();
    }

    @Override
    public void onPause() {
        // The task is stopped before super.onPause, which is the reverse of the order used in
        // onResume.
        refreshTask.stop();
        super.onPause();
    }

    /**
     * Administrators see their tools; other members see the way to become one.
     */
    final void updateAdminSection() {
        // Exactly one of the two views is visible: for an admin the section shows and the button
        // is gone, and for anyone else it is the other way round.
        adminSection.setVisibility(groupSettings.isAdmin ? View.VISIBLE : View.GONE);
        becomeAdminButton.setVisibility(groupSettings.isAdmin ? View.GONE : View.VISIBLE);
    }

    /**
     * The switches follow the group; their listeners are set after, so this sends nothing.
     */
    final void updateSettingsSection() {
        // setChecked fires any attached OnCheckedChangeListener, so the listeners are removed
        // first; otherwise copying the group's values would be handled as if the user had flipped
        // the switches.
        nonAdminInviteSwitch.setOnCheckedChangeListener(null);
        chatMessagesSwitch.setOnCheckedChangeListener(null);
        picturesSwitch.setOnCheckedChangeListener(null);
        nonAdminInviteSwitch.setChecked(groupSettings.canInvite);
        chatMessagesSwitch.setChecked(groupSettings.messageAlerts);
        picturesSwitch.setChecked(groupSettings.showPictures);
        // Each call builds a new invite listener with a fresh empty list and JSON object, so it
        // carries nothing over from an earlier call.
        nonAdminInviteSwitch.setOnCheckedChangeListener(
                new GroupSettingsNonAdminInviteListener(this, new LinkedList<JSONObject>(), new JSONObject()));
        chatMessagesSwitch.setOnCheckedChangeListener(new GroupSettingsChatMessagesListener(this));
        picturesSwitch.setOnCheckedChangeListener(new GroupSettingsPicturesListener(this));
    }

    /**
     * The alert explains administrators, and its OK button gets a listener that holds this
     * activity.
     */
    final void showAlert() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.group_settings_administrators)
                .setMessage(R.string.group_settings_learn_more_text)
                .setPositiveButton(android.R.string.ok, new GroupSettingsDismissListener(this))
                .show();
    }
}
