/*
 * Opens the invites and updates sections after launch and reads the three labels of each section's
 * segmented control by their option ids. Each label is compared with a string resource or with
 * literal English text.
 */
package com.app.ui.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import com.app.R;
import com.app.start.LaunchScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The segmented controls of the main screen's sections show the labels their layouts give. */
@RunWith(RobolectricTestRunner.class)
public class SectionLabelsTest {

    @Test
    public void sectionSwitchersReadTheirLabels() throws Exception {
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        // The control is looked up only after its section opens, and the labels are read within
        // that control, because both controls use the same option ids.
        Steps.openSection(main, main.getString(R.string.main_section_invites));
        View invites = main.findViewById(R.id.listSelector);
        assertEquals(main.getString(R.string.find_friends), label(invites, R.id.optionLeftText));
        assertEquals("Received", label(invites, R.id.optionMiddleText));
        assertEquals("Sent", label(invites, R.id.optionRightText));
        Steps.openSection(main, main.getString(R.string.main_section_updates));
        View updates = main.findViewById(R.id.updateFragmentSelector);
        assertEquals("All", label(updates, R.id.optionLeftText));
        assertEquals(main.getString(R.string.contacts), label(updates, R.id.optionMiddleText));
        assertEquals("Channels", label(updates, R.id.optionRightText));
    }

    /**
     * Reads the text of the child with the given id inside control. A missing child or one that is
     * not a TextView makes the call or the cast throw, which fails the test.
     */
    private static String label(View control, int id) {
        return ((TextView) control.findViewById(id)).getText().toString();
    }
}
