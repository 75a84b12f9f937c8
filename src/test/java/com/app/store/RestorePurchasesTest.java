/*
 * Launches the app to the main screen with the unpaid billing service registered, opens the Shop
 * section and waits for PaymentController to finish setup. It then swipes the section left to open
 * the right-hand menu and taps its restore purchases entry. It checks that a restore starts, that
 * the restoring flag clears within the wait, and that the app's options then hold exactly one
 * pack.
 */
package com.app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import com.app.R;
import com.app.start.LaunchScreen;
import com.app.ui.activities.MainActivity;
import com.app.ui.activities.MainScreenTest;
import com.app.ui.activities.Steps;
import com.app.util.TriState;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Restoring sticker purchases from the main screen's Shop section against the unpaid billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RestorePurchasesTest {
    @After
    public void dispose() {
        PaymentController.dispose();
    }

    @Test
    public void restoreFromTheShopsRightMenuEndsWithNothingWhileBillingAnswersUnpaid() throws Exception {
        // Registered before launch so the controller set up from the Shop section can bind to it.
        PaymentControllerTest.storeWithUnpaidBilling();
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        Steps.openSection(main, main.getString(R.string.main_section_shop));
        // Up to 200 rounds of one idle plus 25 ms, at least about 5 s.
        for (int i = 0; i < 200 && !(PaymentController.helperReady && PaymentController.ecoIdHash != null); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals(TriState.YES, PaymentController.getSetupState());

        // the section swiped aside shows its menu on the right
        MainScreenTest.swipeLeft(main);
        assertTrue("the right menu did not open", main.getSlidingMenu().isMenuShowing());
        ListView menu = (ListView) main.getSlideMenu().getView().findViewById(R.id.slide_menu_list);
        assertTrue(menu.isShown());
        Steps.tap(menu, main.getString(R.string.main_restore_purchases));
        // Checked right after the tap, so the flag must be set within the click.
        assertTrue("no restore started", PaymentController.restoring);
        for (int i = 0; i < 200 && PaymentController.restoring; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertFalse("the restore never finished", PaymentController.restoring);
        assertEquals("a pack besides the account's starter pack", 1, PaymentController.appServices.getOptions().get().size());
    }
}
