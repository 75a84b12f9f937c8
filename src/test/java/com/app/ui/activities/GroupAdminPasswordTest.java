package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.app.Alaska;
import com.app.R;
import com.calvilio.group.ApiClient;
import com.calvilio.group.Group;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The group admin password in the running app (TestAlaska): set, then checked by the core stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupAdminPasswordTest {

    final ApiClient groups = Alaska.getConnectionHelper();

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneAccepted() throws Exception {
        Group group = GroupsTest.createGroup(groups, "Divers");
        assertNotNull(group);
        Intent intent = new Intent().putExtra("groupUri", group.uri);
        GroupAdminPasswordActivity set = Robolectric.buildActivity(GroupAdminPasswordActivity.class, intent).setup().get();
        set.passwordField.setText("reef42");
        set.confirmField.setText("reef42");
        new GroupAdminPasswordSaveListener(set).onClick(null);
        for (int i = 0; i < 250 && !groups.getGroup(group.uri).isProtected; i++) {
            Steps.pump();
        }
        assertTrue(groups.getGroup(group.uri).isProtected);

        GroupAdminValidatePasswordActivity check =
                Robolectric.buildActivity(GroupAdminValidatePasswordActivity.class, intent).setup().get();
        String incorrect = check.getString(R.string.group_settings_password_incorrect);
        check.passwordField.setText("reef24");
        new ValidatePasswordOnClickListener(check).onClick(null);
        for (int i = 0; i < 250 && !incorrect.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Steps.pump();
        }
        assertEquals(incorrect, ShadowToast.getTextOfLatestToast());
        assertFalse(check.isFinishing());
        check.passwordField.setText("reef42");
        new ValidatePasswordOnClickListener(check).onClick(null);
        for (int i = 0; i < 250 && !check.isFinishing(); i++) {
            Steps.pump();
        }
        assertTrue("the right password was refused", check.isFinishing());
    }
}
