package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import com.app.Alaska;
import com.app.observable.ItemList;
import com.calvilio.group.ApiClient;
import com.calvilio.group.Group;
import com.calvilio.group.GroupInvitationSent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Inviting into a group in the running app (TestAlaska): by PIN from the invite screen, and the group's barcode. */
@RunWith(RobolectricTestRunner.class)
public class GroupInviteSendJobTest {

    final ApiClient groups = Alaska.getConnectionHelper();

    @Test
    public void typedPinIsInvitedAndTheGroupBarcodeIsDrawn() throws Exception {
        Group group = GroupsTest.createGroup(groups, "Bakers");
        assertNotNull(group);
        Intent invite = new Intent().putExtra("group_invite", true).putExtra("group_uri", group.uri)
                .putExtra("group_name", group.name);
        InviteActivity screen = Robolectric.buildActivity(InviteActivity.class, invite).setup().get();
        screen.pinInput.setText("2a1b3c4d");
        new InviteEditorActionListener(screen).onEditorAction(screen.pinInput, 6, null);
        assertEquals(1, InviteActivity.targets.size());
        new HeaderPositiveClickListener(screen).onClick(null);
        ItemList<GroupInvitationSent> sent = groups.queryInvitationsSent();
        for (int i = 0; i < 250 && sent.size() == 0; i++) {
            Steps.pump();
        }
        assertEquals("no invitation went out", 1, sent.size());
        assertEquals(group.uri, sent.get(0).groupUri);
        assertEquals("bbmpim://user/pin/2A1B3C4D", sent.get(0).invitee);

        ShowGroupBarCodeActivity barcode = Robolectric.buildActivity(ShowGroupBarCodeActivity.class,
                new Intent().putExtra("groupUri", group.uri)).setup().get();
        for (int i = 0; i < 250 && barcode.qrImage.getDrawable() == null; i++) {
            Steps.pump();
        }
        assertTrue("the group's barcode was not drawn", barcode.qrImage.getDrawable() instanceof BitmapDrawable);
    }
}
