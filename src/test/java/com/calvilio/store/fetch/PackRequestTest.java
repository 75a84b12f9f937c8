/*
 * Calls the sticker store's fetch functions through an HttpLoader and collects whatever each
 * listener reports into answers, one list shared by every callback in both tests. awaitAnswer
 * polls by idling the Robolectric main looper and sleeping until something arrives, then requires
 * exactly one entry. A test must remove or read that entry before the next fetch, or the next wait
 * returns at once.
 */
package com.calvilio.store.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.app.util.HttpLoader;
import com.app.util.Priority;
import com.calvilio.store.dataobjects.WebStickerPack;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The store code in the running app (TestAlaska starts the sticker store stand-in). */
@RunWith(RobolectricTestRunner.class)
public class PackRequestTest {
    final HttpLoader loader = new HttpLoader(null, false, 0, Priority.HIGH);
    final List<Object> answers = new ArrayList<Object>();

    /**
     * Both outcomes go into the same list, an Integer for an error status or the pack itself, so a
     * test tells them apart by type.
     */
    final PackListener packListener = new PackListener() {
        @Override
        public void onError(int status) {
            answers.add(status);
        }

        @Override
        public void onPackLoaded(WebStickerPack pack) {
            answers.add(pack);
        }
    };

    /**
     * At most 200 rounds of 25 ms, about 5 s; the loop stops as soon as any answer is in, and the
     * assertion fails on none or more than one.
     */
    void awaitAnswer() throws InterruptedException {
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals(1, answers.size());
    }

    @Test
    public void storeListsThePacksAndOpensOne() throws Exception {
        PackListRequest.fetchPackList(loader, new PackListListener() {
            @Override
            public void onPacksLoaded(List<WebStickerPack> list) {
                answers.add(list);
            }
        });
        awaitAnswer();
        // Removed so the list is empty again and the next awaitAnswer waits for the pack instead
        // of seeing the pack list.
        List<?> packs = (List<?>) answers.remove(0);
        assertEquals(3, packs.size());
        assertEquals("cats", ((WebStickerPack) packs.get(0)).getId());

        PackRequest.fetchStickerPack(loader, "robots", packListener);
        awaitAnswer();
        WebStickerPack pack = (WebStickerPack) answers.get(0);
        assertEquals("Robots", pack.getName());
        assertTrue(pack.isPaid());
        assertEquals(8, pack.getStickers().size());
        assertNotNull(pack.getArtist());
    }

    @Test
    public void anUnknownPackIsReportedAsNotFound() throws Exception {
        PackRequest.fetchStickerPack(loader, "no-such-pack", packListener);
        awaitAnswer();
        // 1 is bad content or not found; 0 would be a network failure
        assertEquals(1, answers.get(0));
    }
}
