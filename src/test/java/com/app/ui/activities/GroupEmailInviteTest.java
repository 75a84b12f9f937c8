package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;
import com.app.Alaska;
import com.app.R;
import com.app.util.TriState;
import com.calvilio.group.ApiClient;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A group invitation by e-mail from the app's start: the mail carries the group's link, and such a link opened on a phone asks to join. */
@RunWith(RobolectricTestRunner.class)
public class GroupEmailInviteTest {

    static String code(String groupUri) throws Exception {
        // the core's invite code names the group (see its groupQRCodeGet)
        return Base64.encodeToString(groupUri.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    @Test
    public void mailedGroupLinkOpensTheJoinFlow() throws Exception {
        GroupLobbyActivity lobby = Groups.newGroupLobby("Anglers");
        // the lobby knows the group's member limit before it offers to invite
        for (int i = 0; i < 50; i++) {
            Steps.pump();
        }
        Groups.footerAction(lobby, 0);
        Steps.tap(ShadowAlertDialog.getLatestAlertDialog().getListView(), lobby.getString(R.string.invite_menu_invite_email));
        Intent chooser = null;
        for (int i = 0; i < 250 && chooser == null; i++) {
            Steps.pump();
            chooser = shadowOf(lobby).getNextStartedActivity();
        }
        assertNotNull("no e-mail was offered", chooser);
        String mail = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(mail, mail.contains(lobby.getString(R.string.group_invite_www_uri, code(lobby.getGroupUri()))));

        // Ana's mail for her group reaches the user, who taps its link: the system hands it to the app
        Uri link = Uri.parse(lobby.getString(R.string.group_invite_www_uri, code("bbgpim://group/ana-book-club")));
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0);
        assertEquals("the link is not for the app", 1, found.size());
        view.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        Activity opened = Robolectric.buildActivity(OpenInBbmActivity.class, view).setup().get();
        // the invitation opens over the invites section, from a task stack started through the application
        Intent invite = null;
        for (int i = 0; i < 250 && invite == null; i++) {
            Steps.pump();
            for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null && invite == null;
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                invite = ReceivedPendingGroupInviteActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
        }
        assertTrue(opened.isFinishing());
        assertNotNull("the join flow did not open the group invitation", invite);
        ApiClient groups = Alaska.getConnectionHelper();
        for (int i = 0; i < 250 && groups.getInvitation(invite.getStringExtra("invite_id")).exists != TriState.YES; i++) {
            Steps.pump();
        }
        assertEquals("bbgpim://group/ana-book-club", groups.getInvitation(invite.getStringExtra("invite_id")).groupUri);
    }
}
