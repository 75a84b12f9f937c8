package com.calvilio.invite;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;

import android.app.Fragment;
import com.app.Alaska;
import com.app.R;
import com.app.ui.SectionedGridAdapter;
import com.app.ui.activities.MainActivity;
import com.belralio.sponsor.Offer;
import com.belralio.sponsor.RequestFactory;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A sponsored invite from the core stand-in's Ads stream in the invites list (InvitesFragment in MainActivity). */
@RunWith(RobolectricTestRunner.class)
public class SponsoredInvitesTest {

    @Test
    public void sponsoredInviteLeadsTheReceivedInvites() throws Exception {
        pump(); // the binding to this test's core host is handed over on the main looper
        for (int i = 0; i < 250 && !Alaska.getModel().isReady(); i++) {
            pump();
        }
        Alaska.getSponsoredPostManager().send(RequestFactory.listChangeRequest(Collections.singletonList(new JSONObject()
                .put("id", "i1").put("type", "Invite").put("sponsorName", "Acme")
                .put("expiryTime", System.currentTimeMillis() / 1000L + 3600L)), "ad"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showSection(R.id.slide_menu_item_main_invites);
        pump();
        InvitesFragment invites = null;
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            invites = fragment instanceof InvitesFragment ? (InvitesFragment) fragment : invites;
        }
        SectionedGridAdapter<?, ?, ?> received = (SectionedGridAdapter<?, ?, ?>)
                ((StickyGridHeadersBaseAdapterWrapper) invites.receivedInvitesGrid.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < 250 && received.getCount() == 0; i++) {
            pump();
        }
        assertEquals(1, received.getCount());
        assertEquals(InviteType.SPONSORED_INVITE, received.getSection(0).key);
        assertEquals("i1", ((Offer) ((ListItem) received.getSection(0).items.get(0)).item).id);
    }
}
