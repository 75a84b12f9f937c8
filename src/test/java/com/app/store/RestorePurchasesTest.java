package com.app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.R;
import com.app.ui.activities.StoreActivity;
import com.app.util.TriState;
import com.calvilio.ui.channels.StickerStoreFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Restoring sticker purchases from the store screen against the unpaid billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RestorePurchasesTest {
    @After
    public void dispose() {
        PaymentController.dispose();
    }

    @Test
    public void restoreFromTheStoreEndsWithNothingWhileBillingAnswersUnpaid() throws Exception {
        PaymentControllerTest.storeWithUnpaidBilling();
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        StickerStoreFragment fragment = (StickerStoreFragment) store.getFragmentManager().findFragmentById(R.id.store_fragment_container);
        for (int i = 0; i < 200 && !(PaymentController.helperReady && PaymentController.ecoIdHash != null); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals(TriState.YES, PaymentController.getSetupState());
        // as the store's slide menu item does
        fragment.restorePurchases();
        assertTrue("no restore started", PaymentController.restoring);
        for (int i = 0; i < 200 && PaymentController.restoring; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertFalse("the restore never finished", PaymentController.restoring);
        assertEquals("a pack besides the account's starter pack", 1, PaymentController.appServices.getOptions().get().size());
    }
}
