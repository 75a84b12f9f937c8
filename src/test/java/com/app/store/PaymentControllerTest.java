/*
 * Tests PaymentController's static state against a billing service whose binder carries no billing
 * implementation. storeWithUnpaidBilling registers the store's service and its BIND filter with
 * the shadow package manager, and makes binding to that intent return a plain Binder. With it,
 * setup reaches YES and a launched purchase reports one failed result and no purchase; without it,
 * setup is NO and no flow starts.
 */
package com.app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import com.app.store.billing.iab.IabResult;
import com.app.store.billing.iab.PurchaseItem;
import com.app.store.billing.iab.StoreListener;
import com.app.util.TriState;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Purchases in the running app (TestAlaska) against the unpaid billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentControllerTest {
    /**
     * Used both as the service's intent filter action and as the bind intent's action, so the two
     * must match for the bind to resolve.
     */
    static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    static final String SKU = "com_garrobex_bbm_stickerpack_robots";

    final List<IabResult> results = new ArrayList<IabResult>();
    final List<PurchaseItem> purchases = new ArrayList<PurchaseItem>();
    /**
     * Each call appends to both lists, so results and purchases stay aligned by index.
     */
    final StoreListener listener = new StoreListener() {
        @Override
        public void onPurchaseFinished(IabResult result, PurchaseItem purchase) {
            results.add(result);
            purchases.add(purchase);
        }
    };

    @After
    public void dispose() {
        // The controller keeps static state such as helperReady and ecoIdHash, which would
        // otherwise carry into the next test.
        PaymentController.dispose();
    }

    /** The store app's billing service on this device: a binder of no billing implementation of its own, so Stub.asInterface answers unpaid. */
    public static void storeWithUnpaidBilling() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName billing = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        // Both the service and its filter are registered so that the BIND intent resolves to this
        // component.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(billing);
        shadowOf(app.getPackageManager()).addIntentFilterForService(billing, new IntentFilter(BIND));
        // The bind is matched by action and package, so an intent for the same action with another
        // package gets no binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BIND).setPackage("com.android.vending"), billing, new Binder());
    }

    @Test
    public void purchaseIsRefusedWhileBillingAnswersUnpaid() throws Exception {
        storeWithUnpaidBilling();
        // the store screens hand their activity, as StickerDetailsActivity does
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentController.getInstance(activity);
        // Up to 250 rounds of one idle plus a 25 ms sleep, at least about 6 s, until both the
        // helper is ready and the hash is set.
        for (int i = 0; i < 250 && !(PaymentController.helperReady && PaymentController.ecoIdHash != null); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals(TriState.YES, PaymentController.getSetupState());
        // Asserted right after the launch with no idling, so the listener must have been called
        // within launchPurchaseFlow.
        assertTrue(PaymentController.launchPurchaseFlow(activity, SKU, listener));
        assertEquals(1, results.size());
        assertFalse(results.get(0).isSuccess());
        assertNull(purchases.get(0));
    }

    @Test
    public void noPurchaseStartsWithoutABillingService() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentController.getInstance(activity);
        // One idle is enough here: with no service registered, setup settles at NO without
        // waiting.
        ShadowLooper.idleMainLooper();
        assertEquals(TriState.NO, PaymentController.getSetupState());
        assertFalse(PaymentController.launchPurchaseFlow(activity, SKU, listener));
        assertTrue(results.isEmpty());
    }

    @Test
    public void restoredSkusNameTheirPack() {
        // The pack id is taken from the end of a matching SKU: "...stickerpack_robots" gives
        // "robots" and the beta prefix gives "cats". A SKU without the com_garrobex_bbm prefix
        // gives "".
        assertEquals("robots", PaymentController.stickerPackIdFromSku(SKU));
        assertEquals("cats", PaymentController.stickerPackIdFromSku("com_garrobex_bbm_beta_stickerpack_cats"));
        assertEquals("", PaymentController.stickerPackIdFromSku("com_other_stickerpack_cats"));
    }
}
