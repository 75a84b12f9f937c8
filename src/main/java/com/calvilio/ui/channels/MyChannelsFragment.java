package com.calvilio.ui.channels;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.app.AppComponents;
import com.app.AppLogger;
import com.app.Alaska;
import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.observable.ItemList;
import com.calvilio.request.ChannelClearNotificationsRequest;
import com.calvilio.request.ChannelCreateRequest;
import com.app.request.ChannelDataService;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.ChannelFavouriteRequest;
import com.calvilio.request.ChannelRemoveOwnedRequest;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UriRef;
import com.calvilio.livelist.ComputedList;
import com.app.ui.ChatItemListener;
import com.app.ui.Section;
import com.app.ui.SectionedGridAdapter;
import com.app.ui.SelectionActionMode;
import com.app.ui.activities.MainActivity;
import com.app.ui.activities.NewChannelActivity;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.util.ChannelUtils;
import com.app.util.Environment2;
import com.app.util.FileUtils;
import com.app.util.StorageUtils;
import com.app.util.StringUtils;
import com.app.util.UploadStatus;
import com.calvilio.util.image.BitmapUtils;
import com.calvilio.util.image.ImageFetcher;
import com.calvilio.util.image.ImageOptions;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * This class implements the my channels fragment.
 */

public  class MyChannelsFragment extends Fragment implements ChatItemListener {

  /**
   * The padding for the channel items
   */
  int itemPadding;

  /**
   * The width for the channel items
   */
  int itemWidth;

  /** The view that is being drawn and returned by this fragment */
  private View rootView;

  /** The context */
  Context context;

  /** The main activity */
  MainActivity activity;

  /** The grid view that shows the channels */
  StickyGridHeadersGridView channelsGrid;
  
  /** Adapter used to display the channels */
  private SectionedGridAdapter<ChannelDetails, String, Long> adapter;
  
  /**
   * The default channel image scaled to the item size.
   */
  Bitmap scaledDefaultBitmap;

  /** The image loader in this fragment. */
  ImageFetcher imageLoader;

  
  /** Variable used to define the owned section of this fragment */
  private final long ownedSectionId = 0L;
  
  /** Variable used to define the joined section of this fragment */
  private final long joinedSectionId = 1L;

  /** The view used to show an empty channels screen. */
  View noChannelView;

  private TextView noChannelText;

  /**
   * Used for comparing channels alphabetically by name. Used for sorting.
   */
  final Comparator<ChannelDetails> nameComparator = new ChannelNameComparator(this);

  /** The application components. **/
  final AppComponents controller = Alaska.getSessionStore();

  /** The local channels. **/
  final ItemList<UriRef> channelList = controller.dataStore.getLocalChannels();

  /** Position of the first visible channel, saved when the fragment is detached */
  private static int savedScrollPosition = 0;
  
  /** Selection action bar **/
  private SelectionActionMode<ChannelDetails> selectionMenu;
  
  /** Touch listener set on the root view and the grid **/
  private final View.OnTouchListener touchListener = new KeyboardDismissTouchListener(this);
  
  /** Task that is active while the fragment is resumed **/
  private final BackgroundTask pollTask = new ChannelsRefreshTask(this);
  
  /**
   * Fragments are re-created by the framework through a public no-argument constructor, so this
   * one must stay.
   */
  public MyChannelsFragment() {
  }

  /**
   * Sends a request that flips the favourite state of the channel and listens for its failure.
   */
  void toggleFavourite(String channelUri, boolean isFavourite) {
    ((ChannelDataService) controller.dataStore).deleteRequest(new ChannelFavouriteRequest(channelUri, !isFavourite));
    // The request above already carries the inverted flag, so a favourite channel sends false;
    // this listener only reacts to failures reported under the "channelFavouriteError" key.
    FavoriteErrorListener errorListener = new FavoriteErrorListener(this);
    Alaska.getDataService().mainStore.registerAction("channelFavouriteError", errorListener, this);
  }

  /**
   * Shows the grid when there are channels, else the empty channels screen.
   */
  void updateEmptyView() {
    // Counts every local channel ref, including ones the section loader leaves out, so the grid
    // stays shown while any ref exists.
    if (channelList.getItems().size() != 0) {
      AppLogger.logInfo("Channels area: normal contacts");
      noChannelView.setVisibility(View.GONE);
      channelsGrid.setVisibility(View.VISIBLE);
    } else {
      AppLogger.logInfo("Channels area: zero mode");
      noChannelView.setVisibility(View.VISIBLE);
      channelsGrid.setVisibility(View.GONE);
    }
  }

  /**
   * Opens the screen to create a new channel.
   */
  void startNewChannelActivity() {
    startActivity(new Intent(getActivity(), NewChannelActivity.class));
    // The transition is set right after startActivity so that it applies to the screen just
    // started.
    getActivity().overridePendingTransition(R.anim.bottom_to_up, R.anim.zoom_out);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    context = inflater.getContext();
    rootView = inflater.inflate(R.layout.fragment_my_channels, container, false);
    AppLogger.logLifecycleEvent("onCreateView", MyChannelsFragment.class);
    activity = (MainActivity) this.getActivity();
    rootView.setOnTouchListener(touchListener);
    // Worked example: 1080 px wide with 16 px spacing gives (1080 - 32) / 3 = 349 px per item and
    // 349 / 5 = 69 px padding. Both use integer division.
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // The divisor 3 and the two gaps assume three columns, whatever the contacts_grid_column_count
    // resource sets below.
    this.itemWidth = (metrics.widthPixels - (2 * getResources().getDimensionPixelSize(R.dimen.contacts_grid_spacing))) / 3;
    this.itemPadding = itemWidth / 5;

    // The adapter is built only once per attach, and the item filter is set only then. onDetach
    // nulls it, so the next onCreateView builds a new adapter.
    if (adapter == null) {
      // Set up adapter
      adapter = new ChannelSectionAdapter(this,context, sectionLoader, Environment2.getDefault());
      ChannelGridViewFactory gridFilter= new ChannelGridViewFactory(this);
      adapter.setItemFilter(gridFilter);
    }

    // get a reference to the grid view
    channelsGrid = (StickyGridHeadersGridView) rootView.findViewById(R.id.channels_grid);

    // set the adapter
    channelsGrid.setAdapter(adapter);
    // Headers are disabled, so the owned and joined sections run on in one grid with no titles.
    adapter.setHeaderGap(3);
    adapter.disableAnimation();
    adapter.setHeadersEnabled(false);
    
    // set grid span
    channelsGrid.setNumColumns(this.getResources().getInteger(R.integer.contacts_grid_column_count));
    channelsGrid.setHorizontalSpacing(this.getResources().getDimensionPixelSize(R.dimen.contacts_grid_spacing));
    channelsGrid.setVerticalSpacing(this.getResources().getDimensionPixelSize(R.dimen.contacts_grid_spacing));
    channelsGrid.setOnTouchListener(touchListener);
    channelsGrid.setStickyHeaderIsTranscluent(true);
    channelsGrid.setScrollingCacheEnabled(false);
    
    // Destroyed again in onDetach.
    if (selectionMenu != null) {
      selectionMenu.destroy();
    }
    selectionMenu = new SelectionActionMode<ChannelDetails>(this, R.menu.contacts_select_more, channelsGrid, null);

    // Setup grid view and empty view
    noChannelView = rootView.findViewById(R.id.noChannel);
    // Kept hidden until updateEmptyView chooses between it and the grid.
    noChannelView.setVisibility(View.INVISIBLE);
    noChannelText = ((TextView) rootView.findViewById(R.id.noChannelText));
    noChannelText.setText(R.string.channels_no_channels);
    
    // Setup the buttons of the "no channel view"
    Button browseButton = (Button) rootView.findViewById(R.id.browseButton);
    browseButton.setOnClickListener(new BrowseClickListener(this));
    Button createButton = (Button) rootView.findViewById(R.id.createButton);
    createButton.setOnClickListener(new CreateClickListener(this));

    // Restore the first visible item saved when the fragment was detached
    channelsGrid.setSelection(savedScrollPosition);

    //Load the default image to be displayed when there is no image
    Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_channel);
    // This is a square of itemWidth on each side, 349 x 349 in the example above, with filtering
    // on.
    scaledDefaultBitmap = Bitmap.createScaledBitmap(originalBitmap, itemWidth, itemWidth, true);

    // Set the image to be displayed while the image is being loaded
    imageLoader = new BitmapUtils(getActivity(), itemWidth);
    // The placeholder is the unscaled original, not scaledDefaultBitmap.
    imageLoader.placeholderBitmap = originalBitmap;

    // Create the image cache
    ImageOptions options = new ImageOptions();
    options.setCacheFraction(.25f);
    imageLoader.setImageCache(options);

    imageLoader.enabled = false;

    return rootView;
  }

  @Override
  public boolean onItemLongClick(Object item) {
    ChannelDetails lastItem = (ChannelDetails) item;
    AppLogger.logGestureEvent("onItemLongClick", MyChannelsFragment.class);
    if (lastItem != null) {
      // Hide the virtual keyboard if it is shown
      if (getActivity().getWindow().getCurrentFocus() != null) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
          // Flags 0 request a plain hide. If imm is null, focus is still cleared below.
          imm.hideSoftInputFromWindow(getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
        }
        getActivity().getWindow().getCurrentFocus().clearFocus();
      }
      
      SlideMenuFragment menu = activity.getSlideMenu();
      
      //Header item
      SlidingMenuItem headerItem = new SlidingMenuItem(null, lastItem.displayName, lastItem.description);
      
      //Create the list of items
      List<SlidingMenuItem> itemList = new ArrayList<SlidingMenuItem>();
     
      SlidingMenuItem bottomItem;
      // Owners get a delete entry and no favourite entry. Other members get leave plus a favourite
      // toggle.
      if (lastItem.isOwner) {
        bottomItem = new SlidingMenuItem(R.drawable.ic_overflow_delete, activity.getString(R.string.delete_channel), null);
      } else {
        bottomItem = new SlidingMenuItem(R.drawable.ic_groups_leave_group, activity.getString(R.string.leave_channel), null);
        
        //Declare the variables for favorite item
        int star, title;
        // A channel that is already a favourite offers removal with the disabled star.
        if(lastItem.isFavourite){
          star = R.drawable.ic_favorite_channel_disabled;
          title = R.string.my_channels_fragment_remove_favorite;
        } else {
          star = R.drawable.ic_favorite_channel;
          title = R.string.my_channels_fragment_mark_favorite;
        }
        //Add the favorite item
        itemList.add(new SlidingMenuItem(R.id.slide_menu_item_channels_favorite_channel, star, activity.getString(title), null));
      }
      
      // Check channel status for settings button
      UploadStatus channelStatus = UploadStatus.fromLabel(lastItem.status);

      // Channel created: add the settings item
      if (channelStatus == UploadStatus.STATUS_CREATED) {
        // Only created channels get settings, whether owned or joined.
        itemList.add(new SlidingMenuItem(R.id.slide_menu_item_channels_settings, R.drawable.ic_navigationbar_settings, activity.getString(R.string.channel_settings), null));
      }

      // Both listeners are bound to this item before the items are set and the menu is shown.
      menu.setItemClickListener(new SlideMenuItemListener(this, lastItem));
      menu.setBottomClickListener(new ChannelClickListener(this, lastItem));
      menu.setItems(itemList, headerItem, bottomItem);
      
      activity.showSlideMenu();
    }

    // Returns true even for a null item, so the long click always counts as handled.
    return true;
  }

  @Override
  public void onItemClick(Object item) {
    ChannelDetails lastItem = (ChannelDetails) item;
    if (lastItem != null) {
      // Any status other than created or failed does nothing on click.
      UploadStatus channelStatus = UploadStatus.fromLabel(lastItem.status);

      // Channel created : open the channel
      if (channelStatus == UploadStatus.STATUS_CREATED) {
        ChannelUtils.openChannel(context, lastItem.uri);
        // Notifications are cleared for the channel being opened.
        ChannelClearNotificationsRequest request = InvitationsLoader.createChannelClearNotifications(lastItem.uri, "Channel");
        ((ChannelDataService) Alaska.getDataService()).deleteRequest(request);

      // Retry failed channel
      } else if (channelStatus == UploadStatus.STATUS_FAILED) {
        // Copy the photo to a new file in the storage directory
        Uri uri = Uri.parse(lastItem.imagePath);
        // The retry gets its own copy of the photo, for example "<storage dir>/1234567890123.jpg".
        // ChannelUploadTask deletes this copy on error. Two retries in the same millisecond would
        // get the same name.
        String externalPath =
            StorageUtils.getStorageDir(context) + File.separator + String.valueOf(System.currentTimeMillis())
                + ".jpg";
        try {
          // If the copy fails, the error is logged and the retry does not go ahead.
          FileUtils.copyFile(uri.getPath(), externalPath);
        } catch (IOException e) {
          AppLogger.logError(e);
          return;
        }

        // Create new request
        ChannelCreateRequest createRequest =
            InvitationsLoader.createChannelCreate(lastItem.categoryId, lastItem.chatEnabled, lastItem.commentsEnabled,
                lastItem.displayName, externalPath, lastItem.isPrivate, lastItem.searchable, lastItem.showMap);
        createRequest.withLocation(lastItem.location);

        // Add optional fields
        if (!StringUtils.isBlank(lastItem.description)) {
          createRequest.withDescription(lastItem.description);
        }
        if (!StringUtils.isBlank(lastItem.phoneNumber)) {
          createRequest.withPhoneNumber(lastItem.phoneNumber);
        }
        if (!StringUtils.isBlank(lastItem.contactEmailAddress)) {
          createRequest.withContactEmailAddress(lastItem.contactEmailAddress);
        }
        if (!StringUtils.isBlank(lastItem.webAddress)) {
          createRequest.withWebAddress(lastItem.webAddress);
        }

        // Remove owned channel with failed status
        ChannelRemoveOwnedRequest removeRequest = InvitationsLoader.createChannelRemoveOwned(lastItem.uri);
        // A random cookie ties the removal's reply to the callback subscribed below.
        final String removeCookie = UUID.randomUUID().toString();
        removeRequest.withCookie(removeCookie);

        // Send the create request once the failed channel is removed
        new ChannelUploadTask(this, createRequest, externalPath).subscribe(removeCookie, activity);
        ((ChannelDataService) Alaska.getDataService()).deleteRequest(removeRequest);
      }
    }

  }

  @Override
  public boolean onActionItemClicked(MenuItem item) {
    // Menu item clicks are not handled here.
    return false;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Paired with clearState and deactivate in onPause, so the refresh task runs only while the
    // fragment is resumed.
    adapter.resetState();
    pollTask.activate();
    AppLogger.logLifecycleEvent("onResume", MyChannelsFragment.class);
  }

  @Override
  public void onPause() {
    AppLogger.logLifecycleEvent("onPause", MyChannelsFragment.class);
    super.onPause();
    adapter.clearState();
    pollTask.deactivate();
  }

  @Override
  public void onDetach() {
    AppLogger.logLifecycleEvent("onDetatch", MyChannelsFragment.class);
    // The field is static, so the position outlives this instance and is restored by setSelection
    // in the next onCreateView. It must be read before the grid is torn down.
    savedScrollPosition = channelsGrid.getFirstVisiblePosition();
    selectionMenu.destroy();
    imageLoader.unpauseWork();
    imageLoader.clearCache();
    channelsGrid.cancelPendingInputEvents();
    // Both listeners were built with this fragment, so clearing them drops the views' hold on it.
    channelsGrid.setOnTouchListener(null);
    rootView.setOnTouchListener(null);
    adapter = null;
    super.onDetach();
  }

  /**
   * This is set when the fragment is constructed, so it is ready before onCreateView passes it to
   * the adapter. It reads channelList, controller and nameComparator from the fragment.
   */
  private final ComputedList<Section<ChannelDetails, Long>> sectionLoader = new ChannelSectionLoader(this);

}
