/*
 * Dispatches secondary-menu item clicks by the item's id to actions on the adapter's selected
 * post, then closes the slide menu.
 */
package com.calvilio.ui.channelpost;

import android.app.Activity;

import com.app.R;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.util.ChannelUtils;
import com.app.util.ImageLoader;
import com.app.util.ImageRequestFactory;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;

import java.util.List;

import org.json.JSONObject;

/**
 * Handles click action from secondary menu.
 */
final class SlideMenuActionListener implements OnSlideMenuItemClickListener {
  final ChannelPostAdapter adapter;

  SlideMenuActionListener(ChannelPostAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onItemClick(SlidingMenuItem item, int position) {

    // Unknown ids do nothing but still close the menu.
    switch (item.index) {
    case R.id.slide_menu_item_channels_copy_post:
      ChannelUtils.copyUserPin(adapter.activity, adapter.activity, adapter.selectedPost.body);
      break;

    case R.id.slide_menu_item_channels_repost:
      List<JSONObject> attachments = adapter.selectedPost.images;
      // Repost reuses the post's cached image loader, or creates and caches one from its
      // attachments as bindView does, so the image path can be passed along. With no attachments
      // or no loader the path is null.
      ImageLoader loader = adapter.imageCache.get(adapter.selectedPost.id);
      if (loader == null && attachments != null && attachments.size() > 0) {
        loader = ImageRequestFactory.createImageLoader(attachments, adapter.channel.uri, adapter.selectedPost
            .id);
        if (loader != null) {
          adapter.imageCache.put(adapter.selectedPost.id, loader);
        }
      }
      ChannelUtils.pickChannelToRepost(adapter.activity, adapter.selectedPost.title, adapter.selectedPost.body,
          loader == null ? null : loader.imagePath, adapter.selectedPost.id);
      break;
    case R.id.slide_menu_item_channels_share_post:
      ChannelUtils.sendChannelRequest((Activity) adapter.activity, adapter.channel.uri, adapter.selectedPost.id);
      break;
    // Report and remove-report here call the same helpers as ReportPostClickListener and
    // RemoveReportClickListener.
    case R.id.slide_menu_item_channels_report_post:
      ChannelUtils.confirmReportPost(adapter.activity, adapter.channel.uri, adapter.selectedPost.id);
      break;
    case R.id.slide_menu_item_channels_remove_report_post:
      ChannelUtils.submitPostRepost(adapter.activity, adapter.channel.uri, adapter.selectedPost.id);
      break;
    default:
      break;
    }

    // Runs after every case, including the default.
    adapter.activity.closeSlideMenu();
  }
}
