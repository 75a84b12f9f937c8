/*
 * Hosts a sticker pack details fragment built from the launching intent's extras, and holds a
 * PaymentController instance for the activity's lifetime. onCreate requires a non-empty pack ID
 * before it creates the fragment and obtains the controller. onDestroy disposes of the controller
 * only when one was obtained. onActivityResult lets the controller try each result before the
 * superclass sees it.
 */
package com.app.ui.activities;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import com.app.AppLogger;
import com.app.R;
import com.app.analytics.StickerEntryPoint;
import com.app.store.PaymentController;
import com.calvilio.ui.channels.StickerPackDetailsFragment;
import com.app.util.ActivityUtils;

/**
 * This activity contains the fragment for displaying
 * all details for a particular sticker pack.
 */
public class StickerDetailsActivity extends ListenableActivity {
    
    /**
     * Stays null when onCreate returns early over the pack ID, and onDestroy relies on that to
     * skip PaymentController.dispose.
     */
    private PaymentController billingManager;
    private Fragment detailsFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickerpack_details);

        String stickerId = getIntent().getStringExtra("pack_id");
        // If checkCondition returns true, setup stops here, so no fragment, close button listener
        // or payment controller is created.
        if (ActivityUtils.checkCondition(this, !TextUtils.isEmpty(stickerId), "Must provide a sticker pack ID to activity")) {
            return;
        }
        
        //create the inner fragment
        detailsFragment = StickerPackDetailsFragment.newInstance(stickerId, 
                getIntent().getStringExtra("showStickerDetail"),
                getIntent().getBooleanExtra("closeAfterPurchase", false),
                (StickerEntryPoint) getIntent().getSerializableExtra("viewSource"),
                getIntent().getIntExtra("storeGridLocation", -1), 
                getIntent().getStringExtra("externalStickerId"));
        // Absent optional extras reach the fragment as defaults: false for closeAfterPurchase, -1
        // for storeGridLocation, and null for the strings and the entry point; the fragment then
        // replaces whatever the container holds.
        FragmentTransaction fTransaction = getFragmentManager().beginTransaction();
        fTransaction.replace(R.id.stickerpack_fragment_container, detailsFragment);
        // The commit is skipped once the activity is finishing, and allowing state loss lets it go
        // ahead even after state has been saved.
        if (!isFinishing()) {
            fTransaction.commitAllowingStateLoss();
        }
        
        ((Button) findViewById(R.id.stickerpack_close)).setOnClickListener(new CloseClickListener(this));
        billingManager = PaymentController.getInstance(this);  
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        if (billingManager != null) {
            // Clearing the field after the static dispose call keeps a repeated onDestroy from
            // disposing a second time.
            PaymentController.dispose();
            billingManager = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A false return from handleActivityResult means the controller did not consume the
        // result, and only then does the superclass receive it.
        AppLogger.logLifecycleEvent("onActivityResult", StickerPackDetailsFragment.class);
        // Pass on the activity result to the helper for handling
        if (!PaymentController.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            AppLogger.logDebug("onActivityResult handled by IABUtil.");
        }
    }
}
