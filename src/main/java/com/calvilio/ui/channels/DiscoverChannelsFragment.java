package com.calvilio.ui.channels;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ListView;

import com.app.AppLogger;
import com.app.Alaska;
import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.observable.ItemList;
import com.app.ui.views.ChannelPostsListController;
import com.calvilio.request.ChannelPostMenuShare;
import com.calvilio.request.UserProfileManager;
import com.calvilio.util.image.BitmapUtils;
import com.calvilio.util.image.ImageFetcher;
import com.calvilio.util.image.ImageOptions;

/**
 * The discover channels section: the featured channels in a grid above the featured posts.
 */
public class DiscoverChannelsFragment extends Fragment {

  /** The context */
  Context context;

  final UserProfileManager dataStore = Alaska.getSessionStore().dataStore;

  /** The featured channels. **/
  final ItemList<ChannelPostMenuShare> featuredChannels = dataStore.getFeaturedChannels();

  /** The list of featured posts, with the featured channels' grid as its header */
  ListView postsList;

  /** The grid of featured channels */
  GridLayout featuredGrid;

  ImageFetcher imageLoader;

  /** Lists the featured posts and holds the featured channels' grid */
  ChannelPostsListController postsController;

  /** Task that fills the grid while the fragment is resumed **/
  private final BackgroundTask featuredTask = new FeaturedChannelsRefreshTask(this);

  /**
   * Fragments are re-created by the framework through a public no-argument constructor, so this
   * one must stay.
   */
  public DiscoverChannelsFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    AppLogger.logLifecycleEvent("onCreateView", DiscoverChannelsFragment.class);
    context = inflater.getContext();
    View rootView = inflater.inflate(R.layout.fragment_discover_channels, container, false);
    postsList = (ListView) rootView.findViewById(R.id.discover_posts_list);
    featuredGrid = new GridLayout(context);
    featuredGrid.setColumnCount(getResources().getInteger(R.integer.contacts_grid_column_count));
    // The controller counts list positions from one: the grid is the list's header
    postsList.addHeaderView(featuredGrid);

    imageLoader = new BitmapUtils(getActivity(), getResources().getDimensionPixelSize(R.dimen.avatar_size));
    imageLoader.setImageCache(new ImageOptions());
    postsController = new ChannelPostsListController();
    postsController.init(getActivity(), context, postsList, rootView.findViewById(R.id.discover_empty), imageLoader, featuredGrid);
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    featuredTask.activate();
    postsController.refresh();
  }

  @Override
  public void onPause() {
    super.onPause();
    featuredTask.deactivate();
  }

  @Override
  public void onDestroyView() {
    postsController.reset();
    imageLoader.clearCache();
    super.onDestroyView();
  }
}
