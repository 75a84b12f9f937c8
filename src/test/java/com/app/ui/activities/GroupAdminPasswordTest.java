/*
 * Sets a group admin password through the settings screens, then uses it to regain admin rights.
 * The lobby's settings item opens GroupSettingsActivity, whose password row starts the
 * set-password screen. A subscriptions update marking the group isAdmin false then brings up the
 * become-admin row. A wrong password must leave the check screen open with the incorrect-password
 * toast. The right one must finish the screen and make the user admin again.
 */
package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import com.app.Alaska;
import com.app.R;
import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupRequests;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The group admin password from the app's start (TestAlaska): set in the group's settings, then checked by the core stand-in when the user becomes admin again. */
@RunWith(RobolectricTestRunner.class)
public class GroupAdminPasswordTest {

    final ApiClient groups = Alaska.getConnectionHelper();

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneAccepted() throws Exception {
        GroupLobbyActivity lobby = Groups.newGroupLobby("Divers");
        String group = lobby.getGroupUri();
        Groups.menuItem(lobby, R.string.slide_menu_group_settings);
        Intent opened = Steps.started(lobby, GroupSettingsActivity.class);
        assertNotNull("the group's settings did not open", opened);
        GroupSettingsActivity settings = Robolectric.buildActivity(GroupSettingsActivity.class, opened).setup().get();
        View password = settings.findViewById(R.id.group_settings_password);
        // The password row is polled until shown before it is touched, at most 250 rounds.
        for (int i = 0; i < 250 && !password.isShown(); i++) {
            Steps.pump();
        }
        Steps.touch(password);
        GroupAdminPasswordActivity set = Robolectric.buildActivity(GroupAdminPasswordActivity.class,
                Steps.started(settings, GroupAdminPasswordActivity.class)).setup().get();
        // Password and confirmation hold the same value, so saving is expected to succeed.
        set.passwordField.setText("reef42");
        set.confirmField.setText("reef42");
        Steps.press(set.headerBar, set.getString(R.string.save));
        // The group's isProtected flag is what marks that a password is now set.
        for (int i = 0; i < 250 && !groups.getGroup(group).isProtected; i++) {
            Steps.pump();
        }
        assertTrue(groups.getGroup(group).isProtected);

        // another admin takes the user's admin rights: the settings offer to become admin by the password
        groups.send(GroupRequests.subscriptions(Collections.singletonList(
                new JSONObject().put("uri", group).put("isAdmin", false)), "group"));
        // The become-admin row belongs to the same settings screen, which is polled until it shows
        // the row after the isAdmin false update.
        View becomeAdmin = settings.findViewById(R.id.group_settings_become_admin);
        for (int i = 0; i < 250 && !becomeAdmin.isShown(); i++) {
            Steps.pump();
        }
        Steps.touch(becomeAdmin);
        GroupAdminValidatePasswordActivity check = Robolectric.buildActivity(GroupAdminValidatePasswordActivity.class,
                Steps.started(settings, GroupAdminValidatePasswordActivity.class)).setup().get();
        String incorrect = check.getString(R.string.group_settings_password_incorrect);
        // reef24 is not the saved reef42, so this attempt must be refused.
        check.passwordField.setText("reef24");
        Steps.press(check.headerBar, check.getString(R.string.enter));
        // Polls the latest toast text until it equals the incorrect-password string, at most 250
        // rounds.
        for (int i = 0; i < 250 && !incorrect.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Steps.pump();
        }
        assertEquals(incorrect, ShadowToast.getTextOfLatestToast());
        // A refused password keeps the check screen open for another try.
        assertFalse(check.isFinishing());
        check.passwordField.setText("reef42");
        Steps.press(check.headerBar, check.getString(R.string.enter));
        for (int i = 0; i < 250 && !check.isFinishing(); i++) {
            Steps.pump();
        }
        assertTrue("the right password was refused", check.isFinishing());
        // Finishing alone is not enough: the group must also report the user as admin again.
        assertTrue(groups.getGroup(group).isAdmin);
    }
}
