/*
 * Hosts the sticker store screen. It inflates the layout, builds an image cache and two HTTP
 * loaders, wires the grid to a StickerPackAdapter backed by the StickerPackSectionLoader, and
 * starts a pack fetch. Package-visible fields are shared with the callback, retry, tap and adapter
 * helpers, which read and set the views, stickerPacks and retryCount directly. A RESULT_OK return
 * from the details screen either finishes the host with the purchased pack id or refetches the
 * packs. onDestroy releases the payment controller, grid, adapter and cache.
 */
package com.calvilio.ui.channels;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.calvilio.livelist.DerivedList;
import com.calvilio.request.UserProfileManager;
import com.app.store.PaymentController;
import com.calvilio.store.fetch.PackListRequest;
import com.calvilio.store.dataobjects.WebStickerPack;
import com.app.ui.Section;
import com.app.ui.activities.ListenableActivity;
import com.app.util.ActivityUtils;
import com.app.util.CacheControlDownloader;
import com.app.util.HttpLoader;
import com.app.util.Priority;
import com.calvilio.util.image.ImageCache;
import com.calvilio.util.image.ImageOptions;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.List;

public class StickerStoreFragment extends Fragment {

    Context context;

    /**
     * Obtained when the fragment is constructed; the section loader reads purchase records through
     * it.
     */
    final UserProfileManager dataStore = Alaska.getUserProfileManager();

    StickyGridHeadersGridView gridView;
    ImageCache imageCache;
    View loadingView;
    View unavailableMessage, unavailableRetryMessage;
    Button retryButton;
    /**
     * Null until the first non-empty fetch; the section loader treats null as still loading.
     */
    List<WebStickerPack> stickerPacks;
    /**
     * Reset to 0 by a successful load and incremented by each retry click.
     */
    int retryCount = 0;

    private StickerPackAdapter adapter;
    /**
     * Built as a field initializer, before onCreateView, so the adapter created there can use it
     * as its item source.
     */
    DerivedList<Section<ListItem, ItemType>> derivedItems = new StickerPackSectionLoader(this);
    private PaymentController stickerStore;

    HttpLoader mediumPriorityLoader;
    private HttpLoader highPriorityLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.logLifecycleEvent("onCreateView", StickerStoreFragment.class);

        context = inflater.getContext();
        View contentView = inflater.inflate(R.layout.fragment_sticker_store, container, false);


        ListenableActivity activity = ((ListenableActivity) getActivity());
        // When the check returns true, no view is created and every field set below stays null.
        if (ActivityUtils.checkActivity(getActivity(), (null != activity), getActivity() + " must be a WatchedActivity")) {
            return null;
        }

        highPriorityLoader = new CacheControlDownloader(activity, true,
                86400, Priority.HIGH);

        ImageOptions options = new ImageOptions();
        options.setCacheFraction(.125F);
        imageCache = ImageCache.create(options, getActivity());
        mediumPriorityLoader = new CacheControlDownloader(activity, true,
                86400, Priority.MEDIUM);

        unavailableMessage = contentView.findViewById(R.id.server_unavailable_message);
        unavailableRetryMessage = contentView.findViewById(R.id.server_unavailable_retry_message);
        retryButton = (Button) contentView.findViewById(R.id.retryButton);
        retryButton.setOnClickListener(new RetryClickListener(this));
        loadingView = contentView.findViewById(R.id.loading_container);

        gridView = (StickyGridHeadersGridView) contentView.findViewById(R.id.sticker_gridview);
        // Must come after imageCache, mediumPriorityLoader and context are set, since the
        // adapter's newItemView reads them.
        adapter = new StickerPackAdapter(this, context, derivedItems);
        adapter.disableAnimation();
        adapter.setHeadersEnabled(false);
        gridView.setAdapter(adapter);
        gridView.setStackFromBottom(false);
        gridView.setScrollingCacheEnabled(false);

        stickerStore = PaymentController.getInstance(getActivity());
        // The fetch uses highPriorityLoader, so that loader must already exist above.
        loadStickerPacks();
        return contentView;
    }

    public final void restorePurchases() {
        PaymentController.restorePurchases(getActivity());
    }

    public void onResume() {
        AppLogger.logLifecycleEvent("onResume", StickerStoreFragment.class);
        super.onResume();
    }

    public void onPause() {
        AppLogger.logLifecycleEvent("onPause", StickerStoreFragment.class);
        super.onPause();
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.logLifecycleEvent("onActivityResult", StickerStoreFragment.class);
        // Request code 0 matches the one PackTapListener uses to open the details screen.
        if (requestCode == 0) {//this is the return from the sticker details activity
            if (resultCode == Activity.RESULT_OK) {
                Bundle arguments = getArguments();
                // Missing arguments count as false, as in PackTapListener.
                boolean closeAfterPurchase = (arguments != null ? arguments.getBoolean("closeAfterPurchase", false) : false);
                if (closeAfterPurchase) {
                    String purchasedStickerPackId = data.getStringExtra("purchasedStickerPackId");
                    if (!TextUtils.isEmpty(purchasedStickerPackId)) {
                        //skip showing the store again and hand the purchased pack back to the caller
                        Intent result = new Intent();
                        result.putExtra("purchasedStickerPackId", purchasedStickerPackId);
                        getActivity().setResult(Activity.RESULT_OK, result);
                        getActivity().finish();
                        return;
                    }
                }
                // A refetch runs the load callback again, which refreshes the derived sections.
                // Any result other than RESULT_OK leaves the grid unchanged.
                loadStickerPacks();
            }
        }
    }


    /**
     * Each call starts a new request, and its result goes to a new PackLoadCallback2 that updates
     * this fragment's views.
     */
    final void loadStickerPacks() {
        PackListRequest.fetchPackList(highPriorityLoader, new PackLoadCallback2(this));
    }


    /**
     * Each resource is released once and then nulled, so the null checks skip anything
     * onCreateView never created, such as after it returned early.
     */
    public void onDestroy() {
        if (stickerStore != null) {
            // The static dispose does the release; the instance field only records that a
            // controller was obtained.
            PaymentController.dispose();
            stickerStore = null;
        }

        if (gridView != null) {
            gridView.cancelPendingInputEvents();
            gridView = null;
        }

        if (adapter != null) {
            adapter.clearState();
            adapter.release();
            adapter = null;
        }

        if (imageCache != null) {
            imageCache.release(getActivity());
            imageCache = null;
        }

        super.onDestroy();
    }



}
