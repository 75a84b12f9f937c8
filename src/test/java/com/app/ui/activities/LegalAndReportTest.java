/*
 * Tests two settings pages. The legal test opens LegalActivity by its title from the settings
 * screen, checks that there is one button per entry in the legal URL array, and checks that a
 * button opens its URL in a view intent. The report test opens ReportProblemActivity from a
 * support deep link, checks that upload is enabled only once a valid incident id is entered, and
 * follows the email path to a chooser that carries the logs as a readable content URI.
 */
package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The settings pages for legal notices (LegalActivity, from the settings screen) and reporting a problem (ReportProblemActivity, from a support link). */
@RunWith(RobolectricTestRunner.class)
public class LegalAndReportTest {

    @Test
    public void eachLegalNoticeButtonOpensItsPageInTheBrowser() throws Exception {
        SettingsActivity settings = SettingsJobTest.openSettings();
        Steps.press(settings.getWindow().getDecorView(), settings.getString(com.app.R.string.legal_activity_title));
        Intent legal = Steps.started(settings, LegalActivity.class);
        assertNotNull("the legal notices did not open", legal);
        LegalActivity screen = Robolectric.buildActivity(LegalActivity.class, legal).setup().get();
        LinearLayout links = (LinearLayout) screen.findViewById(com.app.R.id.legal_container);
        String[] urls = screen.getResources().getStringArray(com.app.R.array.legal_option_list_url);
        // Labels and URLs are parallel arrays; using index 1 checks that the pairing holds beyond
        // the first row.
        assertEquals(urls.length, links.getChildCount());
        Button second = (Button) links.getChildAt(1).findViewById(com.app.R.id.setting_button);
        assertEquals(screen.getResources().getStringArray(com.app.R.array.legal_option_list_label)[1], second.getText());
        Steps.touch(second);
        Intent opened = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(urls[1]), opened.getData());
    }

    @Test
    public void aReportByEmailNeedsAValidIncidentIdThenHandsTheLogsToTheMailApp() throws Exception {
        ReportProblemActivity screen = Robolectric.buildActivity(ReportProblemActivity.class,
                DeepLinkTest.open("pin://support/report?wc=INC123", false)).setup().get();
        screen.emailField.setText("me@example.org");
        // With the email set but no valid incident id, upload stays disabled; typing
        // INC000000000123 then enables it.
        assertFalse("a malformed incident id passed", screen.uploadButton.isEnabled());
        screen.incidentField.setText("INC000000000123");
        assertTrue(screen.uploadButton.isEnabled());

        Steps.touch(screen.findViewById(com.app.R.id.email_button));
        Intent chooser = null;
        // The chooser may be started only after later main-looper work, so the queue of started
        // activities is polled for up to 250 pumps.
        for (int i = 0; i < 250 && chooser == null; i++) {
            pump();
            chooser = Shadows.shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull("no mail app was offered the report", chooser);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("incident: INC000000000123"));
        Uri zip = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI together with the read-grant flag lets the receiving app open the zip, and
        // reading one byte shows that the provider actually serves it.
        assertEquals("the mail app can't read a file in the app's private cache", "content", zip.getScheme());
        assertTrue((mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(screen.getContentResolver().openInputStream(zip).read() >= 0);
        assertEquals(View.VISIBLE, screen.findViewById(com.app.R.id.incident_label).getVisibility());
        // The header's positive button closes the page once the report has gone to the mail app.
        Steps.touch(screen.getActionBar().getCustomView().findViewById(com.app.R.id.header_action_bar_positive_button));
        assertTrue(screen.isFinishing());
    }
}
