package com.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import com.app.Alaska;
import com.app.observable.ItemList;
import com.calvilio.request.ContactTypeRef;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Hiding a contact's updates from the recent-updates menu (UpdateUtils' dialog) in the running app (TestAlaska). */
@RunWith(RobolectricTestRunner.class)
public class HideUpdatesTest {

    static void pump() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(20);
    }

    static Button lastButton(View view) {
        Button last = view instanceof Button ? (Button) view : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = lastButton(((ViewGroup) view).getChildAt(i));
            last = found != null ? found : last;
        }
        return last;
    }

    @Test
    public void hidingAContactsStatusUpdatesBlocksThatTypeOnly() throws Exception {
        UserProfileManager model = Alaska.getUserProfileManager();
        pump(); // the binding to this test's core host is handed over on the main looper
        for (int i = 0; i < 250 && !model.isReady(); i++) {
            pump();
        }
        ItemList<ContactTypeRef> blocked = model.getUserBlockedItems();
        for (int i = 0; i < 250 && blocked.isPending(); i++) {
            pump();
        }
        assertEquals(0, blocked.get().size());
        UserProfile fay = new UserProfile();
        fay.uri = "bbmpim://user/id/fay";
        fay.displayName = "Fay";
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // as the long-press menu of a status update in the feed opens it
        UpdateListHelper.defaultHelper.showHideUpdatesDialog(feed, feed, fay, NotificationType.PERSONAL_MESSAGE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no hide-updates dialog", dialog);
        lastButton(dialog.getWindow().getDecorView()).performClick();
        for (int i = 0; i < 250 && blocked.get().isEmpty(); i++) {
            pump();
        }
        assertEquals("one type, box unticked", 1, blocked.get().size());
        ContactTypeRef entry = blocked.get().get(0);
        assertEquals(fay.uri, entry.userUri);
        assertEquals(UpdateUtils.toUpdateType(NotificationType.PERSONAL_MESSAGE).typeName, entry.type);
        assertFalse(dialog.isShowing());
    }
}
