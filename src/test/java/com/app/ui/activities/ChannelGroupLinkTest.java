/*
 * Checks two pin links opened through DeepLinkTest.open. A channel link must start
 * PreviewChannelActivity with the channel URI built by ChannelUtils. A group link carrying a
 * base64 group URI must start ReceivedPendingGroupInviteActivity with a non-empty invite id. The
 * boolean passed to open is false for the channel link and true for the group link.
 */
package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Base64;
import com.app.util.ChannelUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Channel and group-invitation links opened with OpenInBbmActivity (see DeepLinkTest). */
@RunWith(RobolectricTestRunner.class)
public class ChannelGroupLinkTest {

    @Test
    public void channelLinkOpensTheChannelPreview() throws Exception {
        Intent started = DeepLinkTest.open("pin://C0123ABCD", false);
        assertNotNull("no screen opened", started);
        assertEquals(PreviewChannelActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ChannelUtils.buildChannelUri("C0123ABCD"), started.getStringExtra("bbm_channel_uri"));
    }

    @Test
    public void groupLinkAsksToJoinAndOpensTheGroupInvitation() throws Exception {
        // The group URI is encoded URL-safe with no line wrap, so the code can sit in the link's
        // path unchanged.
        String code = Base64.encodeToString("bbgroup://hikers-of-elsewhere".getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        Intent started = DeepLinkTest.open("pin://group/" + code, true);
        assertNotNull("no screen opened", started);
        assertEquals(ReceivedPendingGroupInviteActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("invite_id").length() > 0);
    }
}
