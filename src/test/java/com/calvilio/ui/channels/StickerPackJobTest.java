package com.calvilio.ui.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import com.app.Alaska;
import com.app.R;
import com.app.start.LaunchScreen;
import com.app.store.PaymentControllerTest;
import com.app.ui.StoreItemView;
import com.app.ui.activities.ChatAttachTest;
import com.app.ui.activities.Chats;
import com.app.ui.activities.ConversationActivity;
import com.app.ui.activities.LocationShareTest;
import com.app.ui.activities.MainActivity;
import com.app.ui.activities.Steps;
import com.app.ui.activities.StickerDetailsActivity;
import com.calvilio.request.Sticker;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A new account opens packs from the Shop section: a free pack installs into the chat's sticker picker, a paid one is refused while billing answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class StickerPackJobTest {

    /** The store item showing the pack's name, once the store lists it (or null after 5 s). */
    static StoreItemView item(View view, String name) {
        if (view instanceof StoreItemView && name.contentEquals(((TextView) view.findViewById(R.id.titleView)).getText())) {
            return (StoreItemView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            StoreItemView found = item(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the pack in the Shop; the details screen it opens, once its button leaves the unknown state (or after 5 s). */
    static StickerPackDetailsFragment open(MainActivity main, StickerStoreFragment store, String name) throws Exception {
        StoreItemView pack = null;
        for (int i = 0; i < 250 && pack == null; i++) {
            Steps.pump();
            pack = item(store.gridView, name);
        }
        assertNotNull("the Shop shows no " + name, pack);
        pack.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        pack.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout(), TimeUnit.MILLISECONDS);
        Intent opened = Steps.started(main, StickerDetailsActivity.class);
        assertNotNull("no details screen for " + name, opened);
        StickerDetailsActivity screen = Robolectric.buildActivity(StickerDetailsActivity.class, opened).setup().get();
        StickerPackDetailsFragment details = (StickerPackDetailsFragment) screen.getFragmentManager()
                .findFragmentById(R.id.stickerpack_fragment_container);
        for (int i = 0; i < 250 && (details.installState == InstallState.UNKNOWN || details.installState == InstallState.PAID_UNPRICED); i++) {
            Steps.pump();
        }
        return details;
    }

    @Test
    public void newAccountInstallsAFreePackAndIsRefusedAPaidOne() throws Exception {
        PaymentControllerTest.storeWithUnpaidBilling();
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        Steps.openSection(main, "Shop");
        StickerStoreFragment store = null;
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            store = fragment instanceof StickerStoreFragment ? (StickerStoreFragment) fragment : store;
        }
        assertNotNull("the Shop section shows no store", store);

        StickerPackDetailsFragment free = open(main, store, "Cats");
        assertEquals(InstallState.FREE, free.installState);
        Steps.touch(free.buyButton);
        for (int i = 0; i < 250 && free.installState != InstallState.INSTALLED; i++) { Steps.pump(); }
        assertEquals("the free pack was not installed", InstallState.INSTALLED, free.installState);

        // unpaid billing knows no price for the pack: it cannot be bought
        StickerPackDetailsFragment paid = open(main, store, "Robots");
        assertEquals(InstallState.UNAVAILABLE, paid.installState);
        assertFalse(paid.buyButton.isEnabled());

        // the chat's sticker picker has a page for the installed pack besides the account's own
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
                .putExtra("conversation_uri", LocationShareTest.startChat(Alaska.getModel()));
        ConversationActivity conversation = Chats.ready(Robolectric.buildActivity(ConversationActivity.class, chat).setup().get());
        Steps.touch(conversation.findViewById(R.id.keyboard_button));
        Steps.touch(conversation.findViewById(R.id.sticker_button));
        ViewGroup pages = (ViewGroup) conversation.findViewById(R.id.page_indicator);
        for (int i = 0; i < 250 && pages.getChildCount() < 2; i++) { Steps.pump(); }
        assertEquals(2, pages.getChildCount());
        assertEquals(View.VISIBLE, conversation.findViewById(R.id.page_indicator_container).getVisibility());
        // each page shows the stickers of its pack (the core reads them from the store): 8 smileys, 12 cats
        ViewPager pager = (ViewPager) conversation.findViewById(R.id.emoticon_sticker_viewpager);
        List<Integer> shown = new ArrayList<Integer>();
        for (int i = 0; i < 250 && !shown.equals(Arrays.asList(8, 12)); i++) {
            Steps.pump();
            shown.clear();
            for (int page = 0; page < pager.getChildCount(); page++) {
                shown.add(((GridView) pager.getChildAt(page).findViewById(R.id.sticker_grid)).getCount());
            }
            Collections.sort(shown);
        }
        assertEquals(Arrays.asList(8, 12), shown);
        // the finger moves 12 px at a time, as a finger does: the pager claims the drag before the chat's menu
        Steps.drag(pager, -120, 0);
        frames(pager, 1000);
        assertFalse("the swipe opened the chat's menu", conversation.getSlidingMenu().isMenuShowing());
        assertEquals(1, pager.getCurrentItem());

        // a sticker of the page turned to is sent by a touch; opened again, the picker still offers them
        ChatAttachTest sent = new ChatAttachTest();
        String first = sendShown(pager);
        assertEquals(first, sent.newest(conversation, 1).stickerId);
        Steps.touch(conversation.findViewById(R.id.keyboard_button));
        Steps.touch(conversation.findViewById(R.id.keyboard_button));
        Steps.touch(conversation.findViewById(R.id.sticker_button));
        String second = sendShown((ViewPager) conversation.findViewById(R.id.emoticon_sticker_viewpager));
        assertEquals(second, sent.newest(conversation, 2).stickerId);

        // the same drag over the chat's messages opens its menu
        Steps.drag(conversation.findViewById(R.id.list_messages), -120, 0);
        assertTrue("the swipe did not open the chat's menu", conversation.getSlidingMenu().isMenuShowing());
    }

    /** Time passing as on a device, which draws the window each frame (a page turned to slides into place as it is drawn). */
    static void frames(View view, int ms) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getRootView().getWidth(), view.getRootView().getHeight(), Bitmap.Config.ARGB_8888));
        for (int t = 0; t < ms; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            view.getRootView().draw(canvas);
        }
    }

    /** Touches the first sticker of the page the pager shows, once it is listed; the id of that sticker. */
    static String sendShown(ViewPager pager) throws Exception {
        GridView grid = null;
        for (int i = 0; i < 250 && (grid == null || grid.getChildCount() == 0 || !grid.isShown()); i++) {
            frames(pager, 20);
            Steps.pump();
            for (int page = 0; page < pager.getChildCount(); page++) {
                if (pager.getChildAt(page).getLeft() == pager.getScrollX()) {
                    grid = (GridView) pager.getChildAt(page).findViewById(R.id.sticker_grid);
                }
            }
        }
        assertTrue("the picker shows no stickers", grid != null && grid.getChildCount() > 0 && grid.isShown());
        Steps.touch(grid.getChildAt(0));
        // the grid clicks the sticker once its pressed state has shown
        ShadowLooper.idleMainLooper(ViewConfiguration.getPressedStateDuration(), TimeUnit.MILLISECONDS);
        return ((Sticker) grid.getItemAtPosition(0)).id;
    }
}
