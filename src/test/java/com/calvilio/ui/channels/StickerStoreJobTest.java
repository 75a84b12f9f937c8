package com.calvilio.ui.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.view.View;
import com.app.Alaska;
import com.app.R;
import com.app.ui.activities.StickerDetailsActivity;
import com.app.ui.activities.StoreActivity;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfileManager;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The store screens over the sticker store stand-in, the core stand-in and the unpaid billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StickerStoreJobTest {

    static void pump() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(20);
    }

    /** The details screen of a pack once its button leaves the unknown state, or after 5 s. */
    static StickerPackDetailsFragment details(String packId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerDetailsActivity.class).putExtra("pack_id", packId);
        StickerDetailsActivity screen = Robolectric.buildActivity(StickerDetailsActivity.class, intent).setup().get();
        StickerPackDetailsFragment fragment = (StickerPackDetailsFragment) screen.getFragmentManager()
                .findFragmentById(R.id.stickerpack_fragment_container);
        for (int i = 0; i < 250 && (fragment.installState == InstallState.UNKNOWN || fragment.installState == InstallState.PAID_UNPRICED); i++) {
            pump();
        }
        assertNotNull("the pack was not loaded", fragment.stickerPack);
        assertEquals(packId, fragment.stickerPack.getId());
        return fragment;
    }

    @Test
    public void storeListsThePacks() throws Exception {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        StickerStoreFragment fragment = (StickerStoreFragment) store.getFragmentManager().findFragmentById(R.id.store_fragment_container);
        for (int i = 0; i < 250 && fragment.stickerPacks == null; i++) { pump(); }
        assertNotNull("the store listed nothing", fragment.stickerPacks);
        assertEquals(2, fragment.stickerPacks.size());
        assertEquals(View.VISIBLE, fragment.gridView.getVisibility());
        assertEquals(View.GONE, fragment.unavailableMessage.getVisibility());
    }

    @Test
    public void freePackInstallsAndPaidPackIsRefusedWhileBillingAnswersUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName billing = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        String bind = "com.android.vending.billing.InAppBillingService.BIND";
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(billing);
        shadowOf(app.getPackageManager()).addIntentFilterForService(billing, new IntentFilter(bind));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(bind).setPackage("com.android.vending"), billing, new Binder());

        // the account owns a pack already (the details screen waits for the owned list)
        UserProfileManager model = Alaska.getModel();
        for (int i = 0; i < 250 && !model.isReady(); i++) { pump(); }
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(new JSONObject()
                .put("id", "owls").put("enabled", true).put("purchaseTime", 1L)), "stickerPack"));
        StickerPackDetailsFragment free = details("cats");
        assertEquals(InstallState.FREE, free.installState);
        free.buyButton.performClick();
        for (int i = 0; i < 250 && free.installState != InstallState.INSTALLED; i++) { pump(); }
        assertEquals("the free pack was not installed", InstallState.INSTALLED, free.installState);

        // unpaid billing knows no price for the pack: it cannot be bought
        StickerPackDetailsFragment paid = details("robots");
        assertEquals(InstallState.UNAVAILABLE, paid.installState);
        assertFalse(paid.buyButton.isEnabled());
        paid.buyButton.performClick();
        for (int i = 0; i < 50; i++) { pump(); }
        assertEquals(InstallState.UNAVAILABLE, paid.installState);
    }
}
