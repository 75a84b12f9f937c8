/*
 * Drives the PIN invite flow through the running app. A new group's lobby opens the PIN invite
 * screen through its footer action and a dialog list entry. The test types PINs, turns them into
 * tags, presses Send, then polls the connection helper's sent-invitations list until one
 * invitation appears. It then opens the barcode screen for the same group URI and waits for its
 * image view to hold a bitmap. Each wait is a loop of Steps.pump calls capped at 250 rounds, so a
 * stalled core fails an assertion instead of hanging.
 */
package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import com.app.R;
import com.app.Alaska;
import com.app.observable.ItemList;
import com.calvilio.group.ApiClient;
import com.calvilio.group.Group;
import com.calvilio.group.GroupInvitationSent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Inviting into a group in the running app (TestAlaska): by PIN from the invite screen, and the group's barcode. */
@RunWith(RobolectricTestRunner.class)
public class GroupInviteSendJobTest {

    /**
     * The connection helper this test reads the group and its sent invitations from.
     */
    final ApiClient groups = Alaska.getConnectionHelper();

    @Test
    public void typedPinIsInvitedAndTheGroupBarcodeIsDrawn() throws Exception {
        GroupLobbyActivity lobby = Groups.newGroupLobby("Bakers");
        // Looked up by the lobby's URI so the invitation's groupUri can later be compared with
        // group.uri.
        Group group = groups.getGroup(lobby.getGroupUri());
        // the lobby knows the group's member limit before it offers to invite
        Steps.pump(50);
        // Footer action 0 opens a dialog whose list offers ways to invite; the PIN entry is picked
        // by its string resource text.
        Groups.footerAction(lobby, 0);
        Steps.tap(ShadowAlertDialog.getLatestAlertDialog().getListView(), lobby.getString(R.string.invite_menu_invite_pin));
        // Building from the intent the lobby started gives the screen the lobby's extras.
        InviteActivity screen = Robolectric.buildActivity(InviteActivity.class,
                Steps.started(lobby, InviteActivity.class)).setup().get();
        View send = screen.getActionBar().getCustomView().findViewById(R.id.header_action_bar_positive_button);

        // a wrong PIN becomes a tag that keeps Send off until it is removed
        screen.pinInput.setText("hello");
        assertTrue("the PIN field hid itself", screen.pinInput.isShown());
        screen.pinInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Steps.pump();
        assertFalse(send.isEnabled());
        InviteJobTest.removeTag(screen, "HELLO");
        // Zero children shows the grid is empty again before the valid PINs are added.
        assertEquals(0, screen.tagGrid.getChildCount());

        // a PIN's suggestion becomes its tag, and Send invites it
        screen.pinInput.setText("2a1b3c4d");
        Steps.pump();
        Steps.touch(screen.pinSuggestionView);
        // The lowercase input 2a1b3c4d appears upper-cased in the tag's label.
        assertNotNull("no tag for the PIN", Steps.withText(screen.tagGrid, "Invite PIN 2A1B3C4D"));
        // a second PIN's tag, removed again by its X
        screen.pinInput.setText("2a5b6c7d");
        Steps.pump();
        Steps.touch(screen.pinSuggestionView);
        InviteJobTest.removeTag(screen, "Invite PIN 2A5B6C7D");
        // Only the first PIN's tag is left, so Send should invite exactly one PIN.
        assertEquals(1, screen.tagGrid.getChildCount());
        Steps.touch(send);
        ItemList<GroupInvitationSent> sent = groups.queryInvitationsSent();
        // The send is asynchronous; the live sent list is polled for up to 250 pumps.
        for (int i = 0; i < 250 && sent.size() == 0; i++) {
            Steps.pump();
        }
        assertEquals("no invitation went out", 1, sent.size());
        assertEquals(group.uri, sent.get(0).groupUri);
        // The invitee URI holds the PIN upper-cased, as in the tag, not as typed.
        assertEquals("bbmpim://user/pin/2A1B3C4D", sent.get(0).invitee);
        // Extra pumps let a late second invitation arrive, so the next check would catch the
        // removed tag being invited.
        Steps.pump(5);
        assertEquals("the removed tag was invited", 1, sent.size());

        ShowGroupBarCodeActivity barcode = Robolectric.buildActivity(ShowGroupBarCodeActivity.class,
                new Intent().putExtra("groupUri", group.uri)).setup().get();
        for (int i = 0; i < 250 && barcode.qrImage.getDrawable() == null; i++) {
            Steps.pump();
        }
        assertTrue("the group's barcode was not drawn", barcode.qrImage.getDrawable() instanceof BitmapDrawable);
    }
}
