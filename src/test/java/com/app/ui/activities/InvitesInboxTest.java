/*
 * Tests the received and sent invitation detail screens. invitation writes a user and a pending
 * contact under this instance's unique id into the core and waits for the manager to report it
 * present, and gone waits for the opposite. received walks from the Invites section's Received tab
 * to the detail screen and waits for the greeting. Accepting and ignoring are checked through the
 * manager's contact and blocked-invitation queries. Name order puts a capital S before a
 * lower-case c, so the tests run as aSentInvitationReads..., aSentInvitationStill...,
 * acceptMakes..., then ignore..., which puts the scanning test first.
 */
package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.CheckBox;
import com.app.R;
import com.app.Alaska;
import com.app.util.TriState;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfileManager;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The invitation screens (received and sent) in the running app (TestAlaska) with the core stand-in; a sent one from the app's start. */
@RunWith(RobolectricTestRunner.class)
// the sent invitation's test first: the app's start is reached once per run of the application's statics
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InvitesInboxTest {
    /**
     * All tests use this one user URI, so a contact or a block made by one test remains under it
     * for later ones.
     */
    static final String URI = "bbmpim://user/id/carl";

    final UserProfileManager model = Alaska.getUserProfileManager();
    /** Each test its own invitation, as the app's caches outlive a test */
    final String id = "inv" + System.nanoTime();

    /** The core holds an invitation from or to Carl; true once the app sees it. */
    boolean invitation(boolean incoming) throws Exception {
        pump(); // the binding to this test's core host is handed over on the main looper
        for (int i = 0; i < 250 && !model.isReady(); i++) {
            pump();
        }
        // Writes the user record first and then the pending contact that refers to it by userUri;
        // the incoming flag decides whether it appears under Received or under Sent.
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(new JSONObject()
                .put("uri", URI).put("displayName", "Carl").put("pin", "2C0C0C0C")), "user"));
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(new JSONObject().put("id", id)
                .put("userUri", URI).put("incoming", incoming).put("greeting", "hello").put("status", "Pending")
                .put("timestamp", "1700000000")), "pendingContact"));
        // getPendingContact gives a tri-state. The loop ends on YES, and any other state left
        // after 250 pumps makes the helper return false.
        for (int i = 0; i < 250 && model.getPendingContact(id).getState() != TriState.YES; i++) {
            pump();
        }
        return model.getPendingContact(id).getState() == TriState.YES;
    }

    /** True once the invitation has left the core's pending list, within 5 s. */
    boolean gone(String id) throws InterruptedException {
        // Mirrors the wait in invitation but ends on NO, so true means the core no longer lists
        // the id as pending.
        for (int i = 0; i < 250 && model.getPendingContact(id).getState() != TriState.NO; i++) {
            pump();
        }
        return model.getPendingContact(id).getState() == TriState.NO;
    }

    /** Carl's invitation, opened from the invites section's Received tab. */
    ReceivedPendingInviteActivity received() throws Exception {
        MainActivity main = Steps.openSection("Invites");
        // The section is opened before the invitation is written, so the list has to pick up the
        // new entry while it is showing.
        assertTrue(invitation(true));
        Steps.touch(main.findViewById(R.id.optionMiddle));
        AbsListView inbox = (AbsListView) main.findViewById(R.id.invitesListReceived);
        ContactsInvitesTest.shown(inbox, "Carl", true);
        Steps.touch(Steps.row(inbox, "Carl"));
        Intent opened = Steps.started(main, ReceivedPendingInviteActivity.class);
        assertNotNull("the invitation did not open", opened);
        // The intent must carry this test's own pending contact id, not one left from an earlier
        // test.
        assertEquals(id, opened.getStringExtra("pending_contact_id"));
        ReceivedPendingInviteActivity screen = Robolectric.buildActivity(ReceivedPendingInviteActivity.class, opened).setup().get();
        // The greeting is bound asynchronously, so the detail screen is polled until it shows
        // hello.
        for (int i = 0; i < 250 && !"hello".equals(screen.messageView.getText().toString()); i++) {
            pump();
        }
        assertEquals("hello", screen.messageView.getText().toString());
        return screen;
    }

    @Test
    public void acceptMakesTheSenderAContact() throws Exception {
        ReceivedPendingInviteActivity screen = received();
        // Footer action 0 accepts here, and footer action 1 ignores in the next test.
        Groups.footerAction(screen, 0);
        assertTrue(screen.isFinishing());
        // Leaving the pending list and becoming a contact are separate updates, so each is polled
        // on its own.
        assertTrue("the invitation is still pending", gone(id));
        for (int i = 0; i < 250 && model.getContact(URI).getState() != TriState.YES; i++) {
            pump();
        }
        assertEquals(TriState.YES, model.getContact(URI).getState());
    }

    @Test
    public void ignoreWithTheBoxTickedBlocksFurtherInvitations() throws Exception {
        ReceivedPendingInviteActivity screen = received();
        Groups.footerAction(screen, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no ignore dialog", dialog);
        // Ticks the dialog's first check box before OK, which makes the ignore also block further
        // invitations.
        Steps.touch(Steps.first(dialog.getWindow().getDecorView(), CheckBox.class, null));
        Steps.press(dialog, screen.getString(android.R.string.ok));
        assertTrue("the invitation is still pending", gone(id));
        for (int i = 0; i < 250 && model.queryBlockedInvitations().get().isEmpty(); i++) {
            pump();
        }
        // The first blocked entry must be this user, and ignoring must not have made the user a
        // contact.
        assertEquals(URI, model.queryBlockedInvitations().get().get(0).userUri);
        assertEquals(TriState.NO, model.getContact(URI).getState());
    }

    @Test
    public void aSentInvitationReadsAsPendingAndDeletingItWithdrawsIt() throws Exception {
        MainActivity main = ContactsInvitesTest.start();
        Steps.openSection(main, "Invites");
        // The scanned code is passed as it stands; scanning it creates a sent invitation, whose
        // row is then found by its Just now time label.
        ContactsInvitesTest.scan(main, "ABCD" + "2E0E0E0E" + "EFGH1234" + "xxxxxxxx");
        Steps.touch(main.findViewById(R.id.optionRight));
        AbsListView sent = (AbsListView) main.findViewById(R.id.invitesListSent);
        ContactsInvitesTest.shown(sent, "Just now", true);
        Steps.touch(Steps.row(sent, "Just now"));
        Intent detail = Steps.started(main, SentPendingInviteActivity.class);
        assertNotNull("no detail screen", detail);
        SentPendingInviteActivity screen = Robolectric.buildActivity(SentPendingInviteActivity.class, detail).setup().get();
        String pending = screen.getString(R.string.pending_invite_pending);
        // contentEquals compares against the CharSequence directly; the loop waits until the
        // status reads as pending.
        for (int i = 0; i < 250 && !pending.contentEquals(screen.statusText.getText()); i++) {
            pump();
        }
        assertEquals(pending, screen.statusText.getText().toString());
        // The Delete action is found by its label inside the footer action bar.
        Steps.touch(Steps.withText(screen.findViewById(R.id.footer_action_bar), screen.getString(R.string.sent_pending_invite_delete)));
        assertTrue(screen.isFinishing());
        // The id to wait on comes from the detail intent, because this invitation was not created
        // under the instance's id.
        assertTrue("the sent invitation is still listed", gone(detail.getStringExtra("pending_contact_id")));
    }

    @Test
    public void aSentInvitationStillPendingReadsAsPending() throws Exception {
        MainActivity main = Steps.openSection("Invites");
        // Seeds an outgoing invitation, so it is listed under the Sent tab.
        assertTrue(invitation(false));
        Steps.touch(main.findViewById(R.id.optionRight));
        AbsListView sent = (AbsListView) main.findViewById(R.id.invitesListSent);
        ContactsInvitesTest.shown(sent, "Carl", true);
        Steps.touch(Steps.row(sent, "Carl"));
        Intent detail = Steps.started(main, SentPendingInviteActivity.class);
        assertNotNull("no detail screen", detail);
        SentPendingInviteActivity screen = Robolectric.buildActivity(SentPendingInviteActivity.class, detail).setup().get();
        // The greeting appearing shows that the screen has bound the invitation, and only then is
        // the status text checked.
        for (int i = 0; i < 250 && !"hello".contentEquals(screen.messageText.getText()); i++) {
            pump();
        }
        assertEquals(screen.getString(R.string.pending_invite_pending), screen.statusText.getText().toString());
    }
}
