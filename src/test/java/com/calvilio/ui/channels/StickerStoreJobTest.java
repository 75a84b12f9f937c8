/*
 * Builds the store screen on its own, waits until its fragment has received a pack list, then
 * checks that three packs arrive, the grid shows and the unavailable message is hidden.
 */
package com.calvilio.ui.channels;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import com.app.R;
import com.app.ui.activities.StoreActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The store screen over the sticker store stand-in and the core stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StickerStoreJobTest {

    @Test
    public void storeListsThePacks() throws Exception {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        StickerStoreFragment fragment = (StickerStoreFragment) store.getFragmentManager().findFragmentById(R.id.store_fragment_container);
        // The pack list stays null until the store answers, so this polls up to 250 pumps; if no
        // answer ever comes, the next assertion fails with a message instead of a null pointer on
        // size().
        for (int i = 0; i < 250 && fragment.stickerPacks == null; i++) { pump(); }
        assertNotNull("the store listed nothing", fragment.stickerPacks);
        assertEquals(3, fragment.stickerPacks.size());
        assertEquals(View.VISIBLE, fragment.gridView.getVisibility());
        assertEquals(View.GONE, fragment.unavailableMessage.getVisibility());
    }
}
