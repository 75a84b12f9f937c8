/*
 * Checks joining a group by its barcode. From the main screen's Groups section, the right slide
 * menu's join entry must start the ZXing CaptureActivity for a result. The test answers it with a
 * SCAN_RESULT code, built as a groups/join/ prefix plus the URL-safe, unwrapped Base64 of the
 * group URI's UTF-8 bytes. It then polls the invitations list until an entry names that URI.
 */
package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.widget.ListView;
import com.app.Alaska;
import com.app.R;
import com.app.observable.ItemList;
import com.app.start.LaunchScreen;
import com.calvilio.group.GroupInvitation;
import com.google.zxing.client.android.CaptureActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Joining a group by its barcode: the Groups section's right menu, the scanner, then the group's invitation. */
@RunWith(RobolectricTestRunner.class)
public class GroupJoinScanTest {

    @Test
    public void scanningAGroupsCodeFromJoinGroupAsksToJoinIt() throws Exception {
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        Steps.openSection(main, main.getString(R.string.main_section_groups));
        MainScreenTest.swipeLeft(main);
        ListView menu = (ListView) main.getSlideMenu().getView().findViewById(R.id.slide_menu_list);
        Steps.tap(menu, main.getString(R.string.main_join_group));
        // The request is kept so receiveResult below answers that same request.
        ShadowActivity.IntentForResult scan = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        String groupUri = "bbgpim://group/hikers-of-elsewhere";
        // URL_SAFE uses - and _ in place of + and /, and NO_WRAP drops the trailing newline, so
        // the code stays one token after the prefix.
        String code = "groups/join/" + Base64.encodeToString(groupUri.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        Shadows.shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        ItemList<GroupInvitation> invitations = Alaska.getConnectionHelper().queryInvitations();
        boolean asked = false;
        for (int i = 0; i < 250 && !asked; i++) {
            Steps.pump();
            // Entries are read only while the list is not pending; once any entry matches, asked
            // stays true and ends the outer loop.
            for (int n = 0; !invitations.isPending() && n < invitations.size(); n++) {
                asked |= groupUri.equals(invitations.get(n).groupUri);
            }
        }
        assertTrue("no invitation to the scanned group", asked);
    }
}
