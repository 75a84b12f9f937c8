package com.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.app.ui.activities.MainActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new install goes from the launcher through setup to the main screen with its sections. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void newInstallReachesTheMainScreenWithItsSections() throws Exception {
        Activity reached = LaunchScreen.openFromLauncher();

        assertEquals(MainActivity.class, reached.getClass());
        List<String> texts = new ArrayList<String>();
        collectTexts(reached.getWindow().getDecorView(), texts);
        for (String section : new String[] {"Chats", "Contacts", "Groups", "Invites", "Shop"}) {
            assertTrue(section + " in " + texts, texts.contains(section));
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
