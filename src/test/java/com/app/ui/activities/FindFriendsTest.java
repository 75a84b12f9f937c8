package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.AbsListView;
import com.app.Alaska;
import com.app.R;
import com.app.setup.AddressBook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** Invites → Find friends: the person tapped in the list is the one invited. */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsTest {

    @Test
    public void tappedFriendGetsTheInvitation() throws Exception {
        Robolectric.setupContentProvider(AddressBook.class, "com.android.contacts");
        MainActivity main = Steps.openSection("Invites");
        Steps.tap((AbsListView) main.findViewById(R.id.findFriendsList), "Carol");
        // Carol has an e-mail address and no phone number: e-mail is the one way offered
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent chooser = null;
        for (int i = 0; i < 250 && chooser == null; i++) {
            Steps.pump();
            chooser = Shadows.shadowOf(Alaska.getInstance()).getNextStartedActivity();
        }
        assertNotNull("no mail was offered", chooser);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("carol@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
