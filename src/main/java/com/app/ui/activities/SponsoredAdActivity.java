/*
 * Shows a sponsored-ad interstitial identified by the sponsored_ad_id extra and lets the user
 * share it with one contact. onCreate refuses to continue without an ad id, then builds header
 * buttons that depend on the AdAction in the Intent, plus a footer with a hidden share action.
 * shareAd opens a contact picker with request code 8. onActivityResult takes the first picked
 * contact and attaches a ConversationStarter to the personal-message future for that contact.
 * lifecycleObserver runs between onResume and onPause.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.belralio.sponsor.AdHelper;
import com.app.observable.BackgroundTask;
import com.app.ui.ActionBarItem;
import com.app.ui.AdSlot;
import com.app.ui.FooterActionBar;
import com.app.ui.HeaderButtonActionBar;
import com.app.ui.ObservingImageView;
import com.app.ui.SelectionCallbacks;
import com.calvilio.util.image.ImageFetcher;
import com.app.util.ActivityUtils;
import com.calvilio.util.image.ImageOptions;
import com.calvilio.util.image.ImageWorker;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.ArrayList;

public class SponsoredAdActivity extends BaseActivity {

    HeaderButtonActionBar headerActionBar;
    /**
     * Required; it is also passed to the contact picker so the result can carry it back.
     */
    String adId;
    AdSlot adController;

    ActionBarItem shareItem;
    String adSource;
    /**
     * Optional; dismiss runs it only when set, then always finishes.
     */
    Runnable dismissAction;
    ImageWorker imageLoader;
    ObservingImageView adImage;
    TextView headerText;
    TextView descriptionText;
    private Context hostContext;
    private FooterActionBar footerActionBar;
    private final SelectionCallbacks footerListener = new SponsoredAdListener(
        this);
    private final BackgroundTask lifecycleObserver = new SponsoredAdLoader(this);

    // Lets the user pick one contact to share the ad with.
    static void shareAd(SponsoredAdActivity activity) {
        Intent intent = new Intent(activity, SelectContactActivity.class);
        // Limits the picker to a single contact; request code 8 is the one onActivityResult looks
        // for.
        intent.putExtra("com.calvilio.onlyone", true);
        intent.putExtra("com.calvilio.adidtoshare", activity.adId);
        activity.startActivityForResult(intent, 8);
    }

    // Runs the pending dismiss action, if any, and closes the activity.
    static void dismiss(SponsoredAdActivity activity) {
        if (activity.dismissAction != null) {
            activity.dismissAction.run();
        }
        activity.finish();
    }

    static void handleInterstitialAction(SponsoredAdActivity activity) {
        // Passes the ad source and id with the fixed placement label "Interstitial".
        AdHelper.handleAdAction(activity.adSource, activity.adId, "Interstitial", activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent extras) {
        super.onActivityResult(requestCode, resultCode, extras);
        // Both conditions must hold; any other request code or a cancelled result is ignored.
        if (resultCode == RESULT_OK && requestCode == 8) {
            ArrayList<String> selectedContactsList =
                extras.getStringArrayListExtra("com.calvilio.selectedcontacts");
            // This local shadows the adId field; the id comes from the result, and the field is
            // left unchanged.
            final String adId = extras.getStringExtra("com.calvilio.resultadid");
            // Only the first selected contact is used, even if the list holds several.
            if (selectedContactsList != null && selectedContactsList.size() > 0) {
                String invitedUserId = selectedContactsList.get(0);
                AppLogger
                    .logInfo(
                        "Requesting chat with user %s and ad %s",
                        invitedUserId, adId);
    			final ListenableFuture<String> request = Alaska.getUserProfileManager()
    				.fetchPersonalMessageFuture(invitedUserId);
    			
    			// With directExecutor the listener runs on the thread that completes the future,
    			// or at once on this thread if it is already done.
    			request.addListener(new ConversationStarter(this, request, invitedUserId, adId),
    					MoreExecutors.directExecutor());
             
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sponsored_ad);

        adId = getIntent().getStringExtra("sponsored_ad_id");
        hostContext = this;
        // An ad id that is null or empty fails the condition; a true result ends onCreate before
        // any views or bars are set up.
        if (ActivityUtils
                .checkCondition(this, (adId == null || adId.isEmpty()) == false,
                    "No sponsored ad ID specified in Intent")) {
            return;
        }
        adImage = (ObservingImageView) findViewById(R.id.ad_interstitial_image);
        // The ad image's layout params are handed to AdHelper together with the context.
        AdHelper.applyAdLayout(hostContext, adImage.getLayoutParams());

        headerText = (TextView) findViewById(R.id.ad_interstitial_header);
        descriptionText = (TextView) findViewById(R.id.ad_interstital_description);

        adController = new AdSlot(this);

        AdAction action = AdAction.readFrom(getIntent());
        // INVITE gets ignore/accept buttons, CHAT gets close/join, and UPDATE and NONE share
        // ignore/join; every header here has an empty title.
        switch (action) {

        case INVITE:
            headerActionBar = new HeaderButtonActionBar(this, "", getResources()
                .getString(R.string.received_pending_invite_ignore), getResources()
                .getString(R.string.received_pending_invite_accept));
            break;
        case CHAT:
            headerActionBar = new HeaderButtonActionBar(this, "", getResources().getString(R.string.button_close), getResources()
                .getString(R.string.join_channel));
            break;
        case UPDATE:
        case NONE:
            headerActionBar = new HeaderButtonActionBar(this, "", getResources()
                .getString(R.string.received_pending_invite_ignore), getResources()
                .getString(R.string.join_channel));
            break;
        default:
            break;

        }
        headerActionBar.setTitleFontSize(18f);

        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(headerActionBar, new ActionBar.LayoutParams(
            ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // The negative (left) button goes to ActionClickListener and the positive one to
        // SecondaryClickListener, whatever the action type.
        headerActionBar.setNegativeButtonOnClickListener(new ActionClickListener(this));
        headerActionBar.setPositiveButtonOnClickListener(new SecondaryClickListener(this));
        footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        footerActionBar.setBackActionAndOverflowEnabled(false);
        shareItem = new ActionBarItem(this, R.drawable.ic_tab_share, R.string.share);
        // The share action starts hidden and sits at index 0, the footer's only action.
        shareItem.setVisibility(View.GONE);
        footerActionBar.addAction(shareItem, 0);
        footerActionBar.setFooterActionBarListener(footerListener);
       
        // AdSlot's field named headerActionBar receives the footer bar, not the header.
        adController.headerActionBar = footerActionBar;

        // The loader starts with enabled set to false, and the default sponsor ad drawable is
        // passed to it as a resource.
        imageLoader = new ImageFetcher(this, -1);
        imageLoader.enabled = false;
        imageLoader.setImageCache(new ImageOptions());
        imageLoader.loadImageResource(R.drawable.default_sponsor_ad);
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started here and stopped in onPause, so the observer runs only while the activity is in
        // the foreground.
        lifecycleObserver.start();
    }

    @Override
    protected void onPause() {
        lifecycleObserver.stop();
        super.onPause();
    }

}
