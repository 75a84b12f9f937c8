/*
 * Shows the details screen for one sticker pack and drives its buy or install button. onCreateView
 * reads the arguments written by newInstance, builds the image fetchers and views, and requests
 * the pack data. Static helpers that take the fragment as a parameter fill in the views, move the
 * button through InstallState values, and run purchase validation and the install request. Most
 * state lives in package-private fields that other classes in the package can read and write
 * directly. iconsLoaded decides whether loadStickerIcons builds grid views or only preloads icons,
 * and the INSTALLED state never changes once reached.
 */
package com.calvilio.ui.channels;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.analytics.Outcome;
import com.app.analytics.StickerEntryPoint;
import com.app.observable.AsyncLoader;
import com.app.observable.BackgroundTask;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.StickerPackPurchasedRequest;
import com.calvilio.request.UserProfileManager;
import com.app.store.PurchaseType;
import com.app.store.PaymentController;
import com.app.store.billing.iab.StoreListener;
import com.app.store.billing.iab.PurchaseItem;
import com.calvilio.store.dataobjects.WebArtist;
import com.calvilio.store.dataobjects.WebImage;
import com.calvilio.store.dataobjects.WebSticker;
import com.calvilio.store.dataobjects.WebStickerPack;
import com.calvilio.store.fetch.PackRequest;
import com.app.ui.ObservingImageView;
import com.app.ui.activities.StickerDetailsActivity;
import com.app.util.ActivityUtils;
import com.app.util.CacheControlDownloader;
import com.app.util.HttpLoader;
import com.app.util.LinkHandler;
import com.app.util.NetworkUtils;
import com.app.util.Priority;
import com.app.util.TriState;
import com.calvilio.util.image.ImageCache;
import com.calvilio.util.image.ImageFetcher;
import com.calvilio.util.image.ImageOptions;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class StickerPackDetailsFragment extends Fragment {

    /**
     * Fetched once when the class is initialised and shared by every instance. startInstall casts
     * it to ChatDataService, so the object returned must be one.
     */
    final static UserProfileManager commandBus = Alaska.getDataService();

    /**
     * packId comes from the "pack_id" argument. packPrice is only read by logPurchaseResult, which
     * reports it for paid packs and reports "Free" otherwise.
     */
    String packId, packPrice;
    WebStickerPack stickerPack;
    PurchaseItem purchaseItem;
    /**
     * Position in the store grid, taken from "storeGridLocation", or -1 when that argument is
     * absent. It is only passed on to purchase tracking.
     */
    private int storeGridLocation = -1;
    /**
     * Entry point reported with purchase tracking. It falls back to FullSticker when the argument
     * is missing or null.
     */
    private StickerEntryPoint viewSource = StickerEntryPoint.FullSticker;

    Context context;
    /**
     * Set in onAttach, which runs before onCreateView, so the downloaders built there receive this
     * activity.
     */
    StickerDetailsActivity activity;
    View loadingContainer, errorView;

    TextView titleView, artistNameView, artistCreditView, descriptionView, artistBioView, artistWebsiteView, artistChannelView, artistSeparatorView, slowLoadingView;
    ObservingImageView artistImageView;
    private ObservingImageView stickerDetailImageView;
    private ImageView closeButton;
    private ProgressBar progressBar;
    ImageView gridBackgroundView;
    Button buyButton;
    private ColorStateList buyTextColors;
    private GridLayout gridLayout;

    private Animation fadeInAnimation;
    private Animation stickerTransitionIn, stickerTransitionOut;

    /**
     * Grid metrics written by updateGridDimensions and read by loadStickerIcons when it sizes and
     * spaces each icon view.
     */
    int stickerIconWidth, stickerIconMarginX, stickerIconMarginY;
    /**
     * When false, loadStickerIcons only preloads icon URLs. It becomes true when the background
     * comes from the cache, when there is no background URL, or through markIconsLoaded.
     */
    boolean iconsLoaded = false;

    /**
     * Bound to the looper of the thread that constructs the fragment. startPurchase posts
     * slowLoadingRunnable on it.
     */
    Handler handler = new Handler();
    private String externalStickerId;

    Runnable slowLoadingRunnable = new ShowSlowLoadingRunnable(this);
    ImageFetcher iconImageLoader, artistImageLoader;
    private ImageFetcher fullImageLoader;
    HttpLoader highPriorityImageLoader;
    private HttpLoader mediumPriorityImageLoader;
    /**
     * Current button state. It stays UNKNOWN until updateInstallState first runs, and it never
     * leaves INSTALLED.
     */
    InstallState installState = InstallState.UNKNOWN;
    StoreListener storeListener = new PurchaseResultCallback(this);
    /**
     * Invalidated by onStickerPackLoaded each time a non-null pack is stored.
     */
    final AsyncLoader<WebStickerPack> packObserver = new PackSupplier(this);
    /**
     * Started in onResume and stopped in onPause, so it runs only while the fragment is resumed.
     */
    private final BackgroundTask lifecycleObserver = new InventoryStateTask(this);

    /**
     * Splits the available width between the sticker icons and the margins around them.
     */
    static void updateGridDimensions(StickerPackDetailsFragment fragment, int width) {
        int columns = fragment.getResources().getInteger(R.integer.sticker_pack_columns_count);
        int rows = fragment.getResources().getInteger(R.integer.sticker_pack_rows_count);
        // 36% of the width is reserved for horizontal margins, split into a left and a right
        // margin for each column; the rest is divided into square icons. The vertical margin is
        // also derived from the width, and integer division truncates. Example: width 1000, 4
        // columns and 5 rows give marginSpace 360, marginX 360/8 = 45, icon width 640/4 = 160, and
        // marginY (1000 - 800)/10 = 20.
        int marginSpace = (int) (width * 0.36F);
        fragment.stickerIconMarginX = marginSpace / (columns * 2);
        fragment.stickerIconWidth = (width - marginSpace) / columns;
        fragment.stickerIconMarginY = (width - fragment.stickerIconWidth * rows) / (rows * 2);
    }

    /**
     * Fills the views with the data of the loaded sticker pack.
     */
    static void onStickerPackLoaded(StickerPackDetailsFragment fragment, WebStickerPack pack) {
        // A null pack is ignored, which leaves any earlier pack and all views unchanged.
        if (pack == null) return;

        // The pack is stored and the observer invalidated before the state check. A pack that
        // arrives while the fragment is hidden or detached is therefore still kept for
        // logPurchaseResult and loadStickerIcons.
        fragment.stickerPack = pack;
        fragment.packObserver.invalidate();
        // View updates are skipped unless the fragment is added, not hidden and not detached.
        if (!fragment.isAdded() || fragment.isHidden() || fragment.isDetached() || !fragment.isAdded()) return;

        fragment.titleView.setText(fragment.stickerPack.getName());
        WebArtist artist = fragment.stickerPack.getArtist();
        // checkCondition is given the requirement that an artist exists. A true result stops the
        // method here, after the title is set but before any artist, background or icon views are
        // filled.
        if (ActivityUtils.checkCondition(fragment.getActivity(), artist != null, "Sticker Artist not found")) return;

        String artistFormat = fragment.getResources().getString(R.string.sticker_store_sticker_preview_artist);
        String artistName = artist.getName();
        fragment.artistNameView.setText(artistName);
        fragment.artistCreditView.setText(String.format(artistFormat, artistName));

        String backgroundUrl = fragment.stickerPack.getBackgroundUrl();
        // Three cases. With no background URL, the default drawable is used. A cached background
        // is shown at once. Otherwise the default is shown while the image downloads. Only the
        // first two cases set iconsLoaded here.
        if (!TextUtils.isEmpty(backgroundUrl)) {
            // The icon fetcher's cache may be null. In that case the lookup counts as a miss, and
            // null is handed to the download callback.
            ImageCache cache = fragment.iconImageLoader.cache;
            DrawableHolder cachedBackground = null;
            if (cache != null) {
                cachedBackground = cache.get(backgroundUrl);
            }
            if (cachedBackground == null) {
                // Show the default background until the real one is downloaded.
                fragment.gridBackgroundView.setImageResource(R.drawable.bg_stickerpack_grid);
                try {
                    // Downloaded at high priority through ImageLoadCallback, which receives the
                    // cache and the URL. iconsLoaded is left unchanged here, so the
                    // loadStickerIcons call below may only preload the icons.
                    fragment.highPriorityImageLoader.download(backgroundUrl, new ImageLoadCallback(fragment, cache, backgroundUrl));
                } catch (MalformedURLException e) {
                    // A malformed URL is only logged, and the default background stays in place.
                    AppLogger.logError(e);
                }
            } else {
                fragment.gridBackgroundView.setImageDrawable(cachedBackground.drawable);
                fragment.iconsLoaded = true;
            }
        } else {
            fragment.gridBackgroundView.setImageResource(R.drawable.bg_stickerpack_grid);
            fragment.iconsLoaded = true;
        }
        // Runs in all three background cases. Whether it builds grid views or only preloads
        // depends on iconsLoaded as it stands now.
        fragment.loadStickerIcons();
        fragment.descriptionView.setText(fragment.stickerPack.getDescription());
        fragment.artistBioView.setText(artist.getBio());

        String imagePath = artist.getImagePath();
        // The artist image view is shown only when there is an image path. The image loads through
        // artistImageLoader, whose placeholder resource was set in onCreateView.
        if (!TextUtils.isEmpty(imagePath)) {
            fragment.artistImageView.setVisibility(View.VISIBLE);
            fragment.artistImageLoader.loadImage(imagePath, fragment.artistImageView);
        } else {
            fragment.artistImageView.setVisibility(View.GONE);
        }

        String website = artist.getWebsite();
        // The website and channel links are only ever made visible here, never hidden again. Each
        // click listener receives the address or channel value.
        if (!TextUtils.isEmpty(website)) {
            fragment.artistWebsiteView.setVisibility(View.VISIBLE);
            fragment.artistWebsiteView.setOnClickListener(new ArtistWebClickListener(fragment, website));
        }
        String bbmChannel = artist.getBbmChannel();
        if (!TextUtils.isEmpty(bbmChannel)) {
            fragment.artistChannelView.setVisibility(View.VISIBLE);
            fragment.artistChannelView.setOnClickListener(new ArtistChannelClickListener(fragment, bbmChannel));
        }
        // The separator appears only when both the website and the channel link are shown.
        if (!TextUtils.isEmpty(website) && !TextUtils.isEmpty(bbmChannel)) {
            fragment.artistSeparatorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives other classes in the package access to updateInstallState, which is private.
     */
    static void setInstallState(StickerPackDetailsFragment fragment, InstallState state) {
        fragment.updateInstallState(state);
    }

    /**
     * Opens the given address in a browser, assuming http when no scheme is given.
     */
    static void openWebsite(StickerPackDetailsFragment fragment, String url) {
        // A null or empty address is ignored.
        if (TextUtils.isEmpty(url)) return;

        Uri uri = Uri.parse(url);
        Uri target = TextUtils.isEmpty(uri.getScheme()) ? Uri.parse("http://" + url) : uri;
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(target);
        fragment.startActivity(intent);
    }

    /**
     * On failure, the button goes back to INSTALL (enabled, with the install listener) and Failed
     * is logged. Otherwise the button is only re-enabled and Outcome.False is logged. Both paths
     * need stickerPack to be loaded, because logPurchaseResult reads it.
     */
    static void handleInstallResult(StickerPackDetailsFragment fragment, boolean failed) {
        if (failed) {
            fragment.updateInstallState(InstallState.INSTALL);
            fragment.logPurchaseResult(Outcome.Failed);
        } else {
            fragment.buyButton.setEnabled(true);
            fragment.logPurchaseResult(Outcome.False);
        }
    }

    /**
     * Hides the full sticker image and drops the request to show it from the arguments and the intent.
     */
    static void closeStickerDetail(StickerPackDetailsFragment fragment) {
        // The full image and the close button are hidden first, with the out transition.
        Bundle extras = null;
        fragment.showStickerDetail(null);
        Bundle args = fragment.getArguments();
        if (args != null) {
            // Tracking happens only when the detail had been opened through the arguments. It uses
            // the sticker id stored under "externalStickerId".
            if (args.containsKey("showStickerDetail")) {
                String stickerId = args.getString("externalStickerId");
                Alaska.getLifecycle().trackStickerDetailsView(StickerEntryPoint.FullSticker, fragment.packId, stickerId);
            }
            // Removing the key stops onCreateView from reopening the detail image if the view is
            // built again from these arguments.
            args.remove("showStickerDetail");
        }
        // getActivity must return an activity here. The same key is also removed from the activity
        // intent's extras.
        Intent intent = fragment.getActivity().getIntent();
        if (intent != null) {
            extras = intent.getExtras();
        }
        if (extras != null) {
            extras.remove("showStickerDetail");
        }
    }

    static void completePurchase(StickerPackDetailsFragment fragment, PurchaseItem purchase) {
        // A null purchase is ignored. Otherwise the item is wrapped in a one-element list for
        // validatePurchases, and PackListCallback also receives the original item.
        if (purchase != null) {
            ArrayList<PurchaseItem> purchases = new ArrayList<>(1);
            purchases.add(purchase);
            PaymentController.validatePurchases(purchases, PurchaseType.Purchase, new PackListCallback(fragment, purchase));
        }
    }

    static void handleLink(StickerPackDetailsFragment fragment, String link) {
        // Passes the link to LinkHandler, using the context saved in onCreateView.
        LinkHandler.handle(fragment.context, link);
    }

    static void displayStickerDetail(StickerPackDetailsFragment fragment, String detailUrl) {
        fragment.showStickerDetail(detailUrl);
    }

    static void loadProductDetails(StickerPackDetailsFragment fragment, String productId) {
        // When billing setup reports NO, the button shows UNAVAILABLE. In any other setup state
        // the inventory query for productId is queued; a null productId changes nothing.
        if (PaymentController.getSetupState() == TriState.NO) {
            AppLogger.logInfo("IabHelper does not exist");
            fragment.updateInstallState(InstallState.UNAVAILABLE);
        } else if (productId != null) {
            PaymentController.queueInventoryQuery(productId, new PackInventoryCallback(fragment, productId));
        }
    }

    static boolean markIconsLoaded(StickerPackDetailsFragment fragment) {
        // Always returns true after setting the flag.
        fragment.iconsLoaded = true;
        return true;
    }

    /**
     * Sends the install request for the pack and waits for its progress.
     */
    static void startInstall(StickerPackDetailsFragment fragment) {
        // The button is disabled and shows progress before the request goes out.
        fragment.updateInstallState(InstallState.INSTALLING);
        SubscriptionMessageListener listener = new SubscriptionMessageListener(fragment);
        // The listener is registered on the data service connection before the request is sent, so
        // it is already listening when a reply arrives.
        Alaska.getDataService().requests.connection.addListener(listener);
        UserProfileManager bus = commandBus;
        String id = fragment.packId;
        ((ChatDataService) bus).send(new StickerPackPurchasedRequest(id));
        // Outcome.True is logged as soon as the request is sent, not when the install finishes.
        fragment.logPurchaseResult(Outcome.True);
    }

    /**
     * Called to have the fragment instantiate its user interface view. This is optional, and non-graphical fragments
     * can return null (which is the default implementation). This will be called between onCreate(Bundle) and onActivityCreated(Bundle).
     * <p/>
     * If you return a View from here, you will later be called in onDestroyView() when the view is being released.
     *
     * @param container          If non-null, this is the parent view that the fragment's UI should be attached to. The fragment should not add the view itself, but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater's context is kept for animations, link handling and the icon views created
        // later.
        context = inflater.getContext();
        View rootView = inflater.inflate(R.layout.fragment_sticker_detail, container, false);

        AppLogger.logLifecycleEvent("onCreateView", StickerPackDetailsFragment.class);

        // image fetching
        highPriorityImageLoader = new CacheControlDownloader(activity, true, 604800, Priority.HIGH);
        // The two downloaders differ only in priority. The high-priority one fetches the pack data
        // and the background. The medium-priority one is the loading listener of all three image
        // fetchers.
        mediumPriorityImageLoader = new CacheControlDownloader(activity, true, 604800, Priority.MEDIUM);

        // Configure the image loaders.
        ImageOptions ops = new ImageOptions();
        // This one ImageOptions object is shared by all three fetchers, so each gets a cache
        // fraction of 0.125, one eighth.
        ops.setCacheFraction(0.125f);

        int avatarSize = getResources().getDimensionPixelSize(R.dimen.sticker_pack_artist_image_size);
        // Each fetcher is built for a target size and given a placeholder resource, the
        // medium-priority loading listener and the shared options. loadStickerIcons later reaches
        // the listener through getLoadingListener to preload icons.
        artistImageLoader = new ImageFetcher(getActivity(), avatarSize);
        artistImageLoader.loadImageResource(R.drawable.default_avatar);
        artistImageLoader.setLoadingListener(mediumPriorityImageLoader);
        artistImageLoader.setImageCache(ops);

        final int iconSize = getResources().getDimensionPixelSize(R.dimen.sticker_pack_icon_size);
        iconImageLoader = new ImageFetcher(getActivity(), iconSize);
        iconImageLoader.loadImageResource(R.drawable.sticker_placeholder_icon);
        iconImageLoader.setLoadingListener(mediumPriorityImageLoader);
        iconImageLoader.setImageCache(ops);

        fullImageLoader = new ImageFetcher(getActivity(), -1);
        fullImageLoader.loadImageResource(R.drawable.sticker_placeholder_full);
        fullImageLoader.setLoadingListener(mediumPriorityImageLoader);
        fullImageLoader.setImageCache(ops);

        titleView = (TextView) rootView.findViewById(R.id.stickerpack_title);
        artistNameView = (TextView) rootView.findViewById(R.id.stickerpack_artist_name);
        artistCreditView = (TextView) rootView.findViewById(R.id.stickerpack_artist_name2);
		slowLoadingView = (TextView) rootView.findViewById(R.id.stickerpack_taking_longer_than_expected);
        descriptionView = (TextView) rootView.findViewById(R.id.stickerpack_description);
		artistBioView = (TextView) rootView.findViewById(R.id.stickerpack_artist_bio);
		artistImageView = (ObservingImageView) rootView.findViewById(R.id.stickerpack_artist_image);
		gridLayout = (GridLayout) rootView.findViewById(R.id.stickerpack_grid);
        gridBackgroundView = (ImageView) rootView.findViewById(R.id.stickerpack_grid_background);
        stickerDetailImageView = (ObservingImageView) rootView.findViewById(R.id.sticker_detail_image);
        artistWebsiteView = (TextView) rootView.findViewById(R.id.stickerpack_artist_website);
        artistChannelView = (TextView) rootView.findViewById(R.id.stickerpack_artist_channel);
        artistSeparatorView = (TextView) rootView.findViewById(R.id.stickerpack_artist_separator);
        errorView = rootView.findViewById(R.id.sticker_details_error);
        loadingContainer = rootView.findViewById(R.id.loading_container);
        buyButton = (Button) rootView.findViewById(R.id.stickerpack_buy);
        buyTextColors = buyButton.getTextColors();
        progressBar = (ProgressBar) rootView.findViewById(R.id.stickerpack_progress);
        closeButton = (ImageView) rootView.findViewById(R.id.sticker_detail_close);
        closeButton.setOnClickListener(new CloseDetailClickListener(this));
        stickerDetailImageView.setOnClickListener(new FullImageClickListener(this));
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_and_scale_in);
        stickerTransitionIn = AnimationUtils.loadAnimation(context, R.anim.sticker_transition_in);
        stickerTransitionOut = AnimationUtils.loadAnimation(context, R.anim.sticker_transition_out);

		final Bundle args = getArguments();
		final String packId = args == null ? null : args.getString("pack_id");
		// When checkCondition reports a null or empty "pack_id" by returning true, the method
		// returns null. The fragment then has no view, and no pack request or later setup happens.
		if (ActivityUtils.checkCondition(getActivity(), !TextUtils.isEmpty(packId), "Must provide a sticker pack ID to fragment")) {
			return null;
		}


		this.packId = packId;
        // viewSource, storeGridLocation and externalStickerId only feed tracking, and each gets a
        // default when its argument is missing.
        if (args != null && args.containsKey("viewSource")) viewSource = (StickerEntryPoint) args.getSerializable("viewSource");
        if (viewSource == null) viewSource = StickerEntryPoint.FullSticker;
        storeGridLocation = args != null ? args.getInt("storeGridLocation", -1) : -1;
        externalStickerId = args != null ? args.getString("externalStickerId", null) : null;

		// Request the sticker pack data.
        PackRequest.fetchStickerPack(highPriorityImageLoader, packId, new PackDetailsCallback(this));
        String detail = args != null ? args.getString("showStickerDetail") : null;
        // A detail URL in the arguments opens the full image right away, even before the pack data
        // has loaded.
        if (detail != null) showStickerDetail(detail);

        // Watches the root view for layout changes. The listener receives both the fragment and
        // the root view.
        rootView.addOnLayoutChangeListener(new LayoutWidthListener(this, rootView));
	    return rootView;
    }

    public static StickerPackDetailsFragment newInstance(String packId, String showStickerDetail, boolean closeAfterPurchase, StickerEntryPoint viewSource, int storeGridLocation, String externalStickerId) {
        // All options go into the arguments bundle, which Android keeps across fragment
        // recreation, and onCreateView reads them back. showStickerDetail is stored only when
        // non-null, so a missing key later means no detail image.
        StickerPackDetailsFragment fragment = new StickerPackDetailsFragment();

        Bundle args = new Bundle();
        args.putString("pack_id", packId);
        if (showStickerDetail != null) args.putString("showStickerDetail", showStickerDetail);
        args.putBoolean("closeAfterPurchase", closeAfterPurchase);
        args.putString("externalStickerId", externalStickerId);
        args.putSerializable("viewSource", viewSource);
        args.putInt("storeGridLocation", storeGridLocation);
        fragment.setArguments(args);
        return fragment;
    }

    private void showStickerDetail(String detailUrl) {
        // A null or empty URL starts the out transition and then hides the image and close button.
        // Any other value loads the image, shows both views and plays the in transition.
        if(!TextUtils.isEmpty(detailUrl)){
            fullImageLoader.loadImage(detailUrl, stickerDetailImageView);
            stickerDetailImageView.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            stickerDetailImageView.startAnimation(stickerTransitionIn);
       } else {
            stickerDetailImageView.startAnimation(stickerTransitionOut);
            stickerDetailImageView.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the sticker icons to the grid once it is ready, or only preloads them otherwise.
     */
    final void loadStickerIcons() {
        // Add all the icons as views to the icon grid.
        final List<WebSticker> stickers = stickerPack.getStickers();
        // stickerPack must be set before this runs. A null sticker list adds nothing and also
        // skips the fade-in.
        if (stickers == null) return;

        // Show a maximum of 20 stickers.
        int stickerCount = 0;
        for (WebSticker sticker : stickers) {
            // Null, hidden and icon-less stickers are skipped and do not count toward the limit of
            // 20.
            if (sticker == null || sticker.getHidden()) continue;

            // Load URLs for the icon and detail image.
            final String iconUrl = sticker.getIconUrl();
            if (TextUtils.isEmpty(iconUrl)) continue;
            String detailUrl = null;
            List<WebImage> images = sticker.getImages();
            if (images != null && images.size() > 0) {
                final WebImage image = images.get(0);
                detailUrl = image.getUrl();
            }
            // The detail URL is the first image's URL, or the thumbnail when there are no images
            // or that URL is empty. It can still be null and is passed to the click listener as it
            // is.
            if (TextUtils.isEmpty(detailUrl)) detailUrl = sticker.getThumbnailUrl();

            if(iconsLoaded) {
                // Load the icon and click handler.
                final GridLayout.LayoutParams params = new GridLayout.LayoutParams(new ViewGroup.LayoutParams(stickerIconWidth, stickerIconWidth));
                // Each icon is a square of stickerIconWidth with the margins from
                // updateGridDimensions. If those fields are still zero, the icon views get no
                // size.
                params.setMargins(stickerIconMarginX, stickerIconMarginY, stickerIconMarginX, stickerIconMarginY);
                ObservingImageView imageView = new ObservingImageView(context);
                imageView.setLayoutParams(params);
                imageView.setOnClickListener(new GridItemClickListener(this, detailUrl));
                gridLayout.addView(imageView);
                iconImageLoader.loadImage(iconUrl, imageView);
            } else {
                try {
                    // Until the grid is ready, icons are only preloaded through the fetcher's
                    // loading listener. A malformed URL is logged and the loop moves on to the
                    // next sticker.
                    iconImageLoader.getLoadingListener().preload(iconUrl);
                } catch (MalformedURLException e) {
                    AppLogger.logError(e);
                }
            }

            // Up to 20 stickers can be loaded.
            if (++stickerCount >= 20) break;
        }

        // The fade-in runs once for the whole grid, and only when iconsLoaded was true in this
        // pass.
        if(iconsLoaded) gridLayout.startAnimation(fadeInAnimation);
    }

    private void showBuyProgress(boolean inProgress) {
        if (inProgress) {
            // A transparent text color hides the label without changing the button's size. The
            // colors captured in onCreateView are restored when progress ends.
            buyButton.setTextColor(Color.TRANSPARENT);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            buyButton.setTextColor(buyTextColors);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void updateInstallState(InstallState newState) {
        // If it's already installed, we never change it.
        if(installState == InstallState.INSTALLED) return;

        // INSTALL, FREE and PAID enable the button and attach the matching click listener.
        // INSTALLING, INSTALLED and UNAVAILABLE disable it and keep whatever listener was last
        // set. Text is set only while the fragment is added, because getResources needs an
        // attached fragment, and PAID sets no text here.
        switch (newState) {
            case INSTALL:
                // Show the INSTALL button.
                if (isAdded()) buyButton.setText(getResources().getString(R.string.sticker_store_details_screen_purchase_install));
                buyButton.setEnabled(true);
                buyButton.setVisibility(View.VISIBLE);
                buyButton.setOnClickListener(new InstallClickListener(this));
                showBuyProgress(false);
                break;
            case INSTALLING:
                buyButton.setEnabled(false);
                showBuyProgress(true);
                break;
            case INSTALLED:
                // Show the INSTALLED button, and disable it.
                if(isAdded()) buyButton.setText(getResources().getString(R.string.sticker_store_details_screen_purchase_installed));
                buyButton.setEnabled(false);
                buyButton.setVisibility(View.VISIBLE);

                showBuyProgress(false);
                break;
            case FREE:
                // Show the Purchase (FREE) button.
                if (isAdded()) buyButton.setText(getResources().getString(R.string.sticker_store_details_screen_purchase_free));
                buyButton.setEnabled(true);
                buyButton.setVisibility(View.VISIBLE);
                buyButton.setOnClickListener(new FreePurchaseClickListener(this));
                showBuyProgress(false);
                break;
            case UNAVAILABLE:
                if (isAdded()) buyButton.setText(getResources().getString(R.string.sticker_store_details_screen_purchase_not_available));
                buyButton.setVisibility(View.VISIBLE);
                buyButton.setEnabled(false);
                showBuyProgress(false);
                break;
            case PAID:
                buyButton.setEnabled(true);
                buyButton.setVisibility(View.VISIBLE);
                buyButton.setOnClickListener(new PurchaseClickListener(this));
                showBuyProgress(false);
                break;
        }
        // Runs for every state that gets past the INSTALLED check. That includes UNKNOWN, which
        // has no case and changes no view.
        installState = newState;
    }

    //<editor-fold defaultstate="collapsed" desc="Install Handling">
    /**
     * Start initiating a purchase.
     */
    public final void startPurchase() {
        // Does nothing when there is no activity or the fragment is detached.
        if (getActivity() == null || isDetached()) return;

        // If we have network connection, we can kick off the purchase right away.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {

            // Kick off a timer to show the user why this is taking a while.
            handler.postDelayed(slowLoadingRunnable, 30000);
            // The button stays disabled while the pack is refreshed through a separate downloader
            // with different cache settings. slowLoadingRunnable shows the slow-loading text after
            // 30 seconds unless it is removed from the handler first.
            buyButton.setEnabled(false);

            // Refresh the pack before we kick off purchase/download.
            PackRequest.fetchStickerPack(new CacheControlDownloader(activity, false,
                    -1, Priority.HIGH), packId, new PackLoadCallback(this));
        }

        // Let the user know we're having trouble.
        else {
            // Without a network connection, a themed dialog points to the settings, and the buy
            // button stays enabled. Both dialog buttons share one SettingsPromptClickListener,
            // which is told which button was pressed, and cancelling goes to DialogCancelListener.
            final Activity activity = getActivity();
            final SettingsPromptClickListener settings = new SettingsPromptClickListener(this);
            final DialogCancelListener cancelListener = new DialogCancelListener(this);
            new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppSplashDialog))
                    .setTitle(R.string.network_settings_dialog_title)
                    .setMessage(R.string.network_settings_dialog_text)
                    .setOnCancelListener(cancelListener)
                    .setPositiveButton(R.string.settings, settings)
                    .setNegativeButton(R.string.not_now, settings)
                    .create()
                    .show();
        }
    }

    private void logPurchaseResult(Outcome result) {
        // Needs stickerPack to be loaded. It reports packPrice for paid packs and "Free"
        // otherwise, together with the tracking values read from the arguments.
        Alaska.getLifecycle().trackStickerPurchase(packId, stickerPack.isPaid() ? packPrice : "Free", viewSource, result, storeGridLocation, externalStickerId);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Lifecycle">
    /**
     * Called when a fragment is first attached to its activity. onCreate(Bundle) will be called after this.
     *
     * @param activity The activity this fragment is attached to
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails for any other activity type, and the exception is rethrown with a
            // message naming the activity.
            this.activity = (StickerDetailsActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must be a StickerDetailsActivity");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        lifecycleObserver.start();
    }

    @Override
    public void onPause() {
        // Stopped before super.onPause, the reverse of the order used in onResume.
        lifecycleObserver.stop();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        final Activity activity = getActivity();
        // The fetchers are detached from the activity and dropped only while an activity is still
        // present. Each null check covers a fetcher that was never created, as when no view was
        // built.
        if (activity != null) {
            if (iconImageLoader != null) {
                iconImageLoader.removeActivity(activity);
                iconImageLoader = null;
            }

            if (artistImageLoader != null) {
                artistImageLoader.removeActivity(activity);
                artistImageLoader = null;
            }

            if (fullImageLoader != null) {
                fullImageLoader.removeActivity(activity);
                fullImageLoader = null;
            }
        }
        super.onDestroy();
    }
    //</editor-fold>

}
