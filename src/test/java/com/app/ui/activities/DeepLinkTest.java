/*
 * Delivers links to the app from outside. open waits for loaded data and the self contact, builds
 * a browsable VIEW intent, and checks that the package manager resolves it to one activity. It
 * then runs that activity and returns the next activity it starts. The tests read the started
 * screen's class and extras. The invitation test also polls the model until the pending contact's
 * verdict is settled.
 */
package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import com.app.Alaska;
import com.app.util.TriState;
import com.calvilio.request.ContactInvitation;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** PIN and support links delivered as VIEW intents to the app's manifest (OpenInBbmActivity) in the running app (TestAlaska). */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * Delivers the link as the system does (a VIEW intent from a browser, resolved through the package manager) once
     * the platform state is read and the core has answered; the screen it started, or null after 5 s.
     */
    static Intent open(String link, boolean stack) throws Exception {
        // Waits at most 250 pump rounds for both conditions. If they never hold, the link is
        // delivered anyway, so a later assertion fails rather than this loop.
        for (int i = 0; i < 250 && !(Alaska.getDataHolderValue().loaded && Alaska.getModel().getSelfContact().state == TriState.YES); i++) {
            pump();
        }
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Only activities that accept a browsable VIEW of this exact link are listed; exactly one
        // must match, and the next line requires it to be the link activity.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0);
        assertEquals("activities for " + link, 1, found.size());
        assertEquals(OpenInBbmActivity.class.getName(), found.get(0).activityInfo.name);
        // Setting the class makes the intent explicit, so buildActivity runs the resolved activity
        // with the same data and category the system would deliver.
        view.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        OpenInBbmActivity screen = Robolectric.buildActivity(OpenInBbmActivity.class, view).setup().get();
        Intent started = null;
        for (int i = 0; i < 250 && started == null; i++) {
            pump();
            started = Shadows.shadowOf(screen).getNextStartedActivity();
            if (stack && started == null) {
                // a task stack from a pending intent starts through the application
                started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        // The link screen only forwards, so it must be finishing even when started is null because
        // no screen opened within the 250 rounds.
        assertTrue(screen.isFinishing());
        return started;
    }

    @Test
    public void pinLinksOpenTheInvitationOrTheInviteForThePin() throws Exception {
        Intent invite = open("pin://2B3C4D5E", false);
        assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("2B3C4D5E", invite.getStringExtra("extra_user_pin"));
        // With an invite token the same PIN scheme leads to the pending invitation rather than to
        // the plain invite screen reached for 2B3C4D5E above.
        Intent started = open("pin://2A3B4C5D?invite=abcDEF_1234", false);
        assertNotNull("no screen opened", started);
        assertEquals(ReceivedPendingInviteActivity.class.getName(), started.getComponent().getClassName());
        String id = started.getStringExtra("pending_contact_id");
        ContactInvitation invitation = Alaska.getModel().getPendingContact(id);
        // The pending contact is fetched again each round so a changed record is seen; the loop
        // stops once its verdict is YES or after 250 rounds.
        for (int i = 0; i < 250 && invitation.verdict != TriState.YES; i++) {
            pump();
            invitation = Alaska.getModel().getPendingContact(id);
        }
        assertTrue(invitation.incoming);
        assertEquals("Email", invitation.inviteMethod);
    }

    @Test
    public void supportLinkOpensTheReportScreen() throws Exception {
        // Host support with path report reaches the report screen, and the wc query value arrives
        // as the incidentId extra.
        Intent report = open("pin://support/report?wc=INC77", false);
        assertEquals(ReportProblemActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("INC77", report.getStringExtra("incidentId"));
    }
}
