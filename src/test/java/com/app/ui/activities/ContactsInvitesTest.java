package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.app.R;
import com.app.start.LaunchScreen;
import com.google.zxing.client.android.CaptureActivity;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Contacts search from the app's start (TestAlaska), and the steps the contact, update and invite job tests share. */
@RunWith(RobolectricTestRunner.class)
public class ContactsInvitesTest {

    /** The main screen that the app's start reaches, with the three contacts held by the core. */
    public static MainActivity start() throws Exception {
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        contact("ann", "Ann Rivers");
        contact("bob", "Bob Stone");
        contact("carla", "Carla Diaz");
        return main;
    }

    public static void contact(String id, String name) throws Exception {
        Channels.hold("user", null, new JSONObject().put("uri", "bbmpim://user/id/" + id).put("displayName", name)
                .put("pin", id.toUpperCase() + "00").put("personalMessage", name + " is out"));
        Channels.hold("contact", null, new JSONObject().put("uri", "bbmpim://user/id/" + id));
    }

    /** Scans the code with "Invite by barcode" of the invites section's menu (the scanner, a device host here, answers with its text). */
    public static void scan(MainActivity main, String code) throws InterruptedException {
        Steps.touch(main.findViewById(R.id.inviteButton));
        ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
        Steps.pump();
        Steps.tap(menu, "Invite by barcode");
        ShadowActivity.IntentForResult scan = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        Shadows.shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
    }

    /** The grid's texts once it shows what is asked (within 5 s). */
    public static List<String> shown(View grid, String name, boolean present) throws InterruptedException {
        for (int i = 0; i < 250 && Steps.texts(grid).contains(name) != present; i++) {
            Steps.pump();
        }
        return Steps.texts(grid);
    }

    @Test
    public void searchFindsBobAndCancelShowsAllAgain() throws Exception {
        MainActivity main = start();
        Steps.openSection(main, "Contacts");
        View grid = main.findViewById(R.id.contacts_grid);
        assertTrue(shown(grid, "Carla Diaz", true).contains("Ann Rivers"));
        ((EditText) main.findViewById(R.id.search_contacts)).setText("bo");
        List<String> found = shown(grid, "Ann Rivers", false);
        assertTrue(found.toString(), found.contains("Bob Stone"));
        assertFalse(found.toString(), found.contains("Carla Diaz"));
        Steps.touch(main.findViewById(R.id.search_contacts_cancel));
        assertTrue(shown(grid, "Ann Rivers", true).contains("Carla Diaz"));
        contact("dana", "Dana Wells");
        assertTrue("a contact added later is not shown", shown(grid, "Dana Wells", true).contains("Dana Wells"));
    }
}
