/*
 * Shows the sticker store fragment under a footer action bar. When launched with a non-empty
 * pack_id extra, it immediately opens StickerDetailsActivity on top for that pack. The
 * closeAfterPurchase extra is copied into the fragment's arguments. The optional view_source extra
 * is forwarded to the details screen under the viewSource key that screen reads. The static
 * showRestoreMenu fills the slide menu with one restore-purchases entry wired to fragmentListener.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.R;
import com.app.ui.FooterActionBar;
import com.app.ui.SelectionCallbacks;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.calvilio.ui.channels.StickerStoreFragment;
import com.app.ui.slidingmenu.SlidingMenuItem;

import java.util.ArrayList;
import java.util.List;

public class StoreActivity extends BaseActivity {

    StickerStoreFragment storeFragment;

    /**
     * Built with this activity at construction time and installed as the footer bar's listener in
     * onCreate.
     */
    private final SelectionCallbacks purchaseListener = new StoreCallbacks(this);
    
    // Listener for the options slide-menu
    final OnSlideMenuItemClickListener fragmentListener = new StoreMenuListener(this);

    // Fills the slide menu with the restore purchases item and shows it
    static void showRestoreMenu(StoreActivity activity) {
        // Replaces whatever the slide menu held with a single entry whose ID is 1, and sets the
        // listener before the menu is shown.
        SlideMenuFragment menuFragment = activity.slideMenuFragment;
        List<SlidingMenuItem> items = new ArrayList<SlidingMenuItem>();
        items.add(new SlidingMenuItem(1, R.drawable.ic_navigationbar_updates,
                activity.getString(R.string.restore_sticker_purchases), null));
        menuFragment.setItems(items, null, null);
        menuFragment.setItemClickListener(activity.fragmentListener);
        activity.showSlideMenu();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_store);
        
        // Initialise the action bar
        final ActionBar bar = getActionBar();
        // Hides the home icon, the up affordance and the logo; if getActionBar returns null for
        // this window, these calls throw.
        bar.setDisplayShowHomeEnabled(false);
        bar.setDisplayHomeAsUpEnabled(false);
        bar.setDisplayUseLogoEnabled(false);

        storeFragment = new StickerStoreFragment(); 
        
        Bundle args = new Bundle();
        args.putBoolean("closeAfterPurchase", 
                getIntent().getBooleanExtra("closeAfterPurchase", false));
        storeFragment.setArguments(args);
        FragmentTransaction fTransaction = getFragmentManager().beginTransaction();
        fTransaction.replace(R.id.store_fragment_container, storeFragment);
        // The transaction is committed only while the activity is not finishing, and state loss is
        // allowed.
        if (!isFinishing()) {
            fTransaction.commitAllowingStateLoss();
        }
        
        final FooterActionBar footerBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        footerBar.setFooterActionBarListener(new StoreBackListener(this));
        footerBar.setOverflowEnabled(true);
        footerBar.setFooterActionBarListener(purchaseListener);

        // With a non-empty pack_id, the details screen starts on top of the store, which stays
        // below it in the back stack. The incoming key is view_source, but it is written as
        // viewSource because that is what StickerDetailsActivity reads.
        if (getIntent().hasExtra("pack_id")) {
            String stickerPackId = getIntent().getStringExtra("pack_id");
            if (!TextUtils.isEmpty(stickerPackId)) {
                Intent detailIntent = new Intent(this, StickerDetailsActivity.class);
                detailIntent.putExtra("pack_id", stickerPackId);
                if (getIntent().hasExtra("view_source")) {
                    detailIntent.putExtra("viewSource", getIntent().getSerializableExtra("view_source"));
                }
                startActivity(detailIntent);
            }
        }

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
        storeFragment = null;
        super.onDestroy();
    }  
}
