package com.app.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.app.Alaska;
import com.app.R;
import com.app.iceberg.ContactEntry;
import com.app.start.LaunchScreen;
import com.app.ui.activities.MainActivity;
import com.app.ui.activities.Steps;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** Setup's invite step: an address-book contact who is not a user yet is invited by e-mail, then setup ends. */
@RunWith(RobolectricTestRunner.class)
public class PykInviteTest {

    @Test
    public void contactIsInvitedByMailThenTheMainScreenShows() throws Exception {
        Steps.touch(PeopleYouKnowTest.addFriendsStep().findViewById(R.id.button_continue));
        Activity screen = LaunchScreen.goOn(DialogInterface.BUTTON_POSITIVE);
        assertEquals(PykInviteFriendsActivity.class, screen.getClass());

        // Carol is offered; Bob, found on the service, is not
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.inviteFriendsList);
        View carol = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getPositionForView(list.getChildAt(i)));
            if (item instanceof ContactEntry) {
                assertTrue("Bob is offered an invitation", !((ContactEntry) item).displayName.equals("Bob"));
                carol = ((ContactEntry) item).displayName.equals("Carol") ? list.getChildAt(i) : carol;
            }
        }
        assertNotNull("Carol is not offered for an invitation", carol);

        // a tap offers the ways to invite her: she has an e-mail address, no phone number
        int position = list.getPositionForView(carol);
        list.performItemClick(carol, position, list.getItemIdAtPosition(position));
        ShadowAlertDialog menu = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, menu.getAdapter().getCount());
        menu.clickOnItem(0);

        // the core makes the invite, then the mail app is offered with it
        Intent chooser = null;
        for (int i = 0; i < 250 && chooser == null; i++) {
            Steps.pump();
            chooser = Shadows.shadowOf(Alaska.getInstance()).getNextStartedActivity();
        }
        assertNotNull("no mail was offered", chooser);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("carol@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).contains("invite="));

        Steps.touch(screen.findViewById(R.id.button_continue));
        assertEquals(MainActivity.class, LaunchScreen.goOn(DialogInterface.BUTTON_NEGATIVE).getClass());
    }
}
