/*
 * Builds and opens the secondary slide menu for a long-pressed post. It highlights a pressed text
 * view and records the post as the adapter's selection. It then assembles optional items, a title
 * item, and a bottom item whose click listener depends on ownership and report state. Item clicks
 * go to the adapter's shared slide-menu listener, and the adapter's refresh later removes the
 * highlight.
 */
package com.calvilio.ui.channelpost;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.request.ChannelPost;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.app.ui.slidingmenu.SlidingMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Use long click to display secondary menu to show and handle the secondary post actions.
 */
final class PostLongClickListener implements AdapterView.OnItemLongClickListener {
  final ChannelPostAdapter adapter;

  PostLongClickListener(ChannelPostAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position,
      final long id) {
    AppLogger.logGestureEvent("long click on channel post", ChannelPostAdapter.class);

    // Only text views are highlighted and remembered; other pressed views leave highlightedView
    // unchanged.
    if (view instanceof TextView) {
      adapter.highlightedView = (TextView) view;
      adapter.highlightedView.setBackgroundColor(adapter.activity.getResources()
          .getColor(R.color.channel_post_long_pressed_color));
    }

    // Must be set before the menu opens, since the bottom listeners and the menu handler read
    // selectedPost when clicked.
    adapter.selectedPost = (ChannelPost) adapter.getItem(position);

    final SlideMenuFragment slideMenuFragment = adapter.activity.getSecondaryFragment();
    final List<SlidingMenuItem> optionalItems = new ArrayList<SlidingMenuItem>();

    optionalItems.add(new SlidingMenuItem(R.id.slide_menu_item_channels_copy_post,
                                          R.drawable.ic_overflow_copy_chat, adapter.activity
                                          .getString(R.string.channel_post_secondary_slidemenu_copy_post),
                                          null));

    // no repost for private channels.
    if (!adapter.channel.isPrivate || adapter.channel.isOwner) {
      // Repost is offered to everyone on public channels and only to the owner on private ones.
      optionalItems.add(new SlidingMenuItem(R.id.slide_menu_item_channels_repost, R.drawable.ic_repost,
                                            adapter.activity.getString(R.string.channel_post_secondary_slidemenu_repost),
                                            null));

      // Share also needs the viewer to subscribe to or own the channel.
      if (adapter.channel.isSubscriber || adapter.channel.isOwner) {
        optionalItems.add(new SlidingMenuItem(R.id.slide_menu_item_channels_share_post,
                                              R.drawable.ic_overflow_share, adapter.activity
                                              .getString(R.string.channel_post_secondary_slidemenu_share_post),
                                              null));
      }
    }

    SlidingMenuItem bottomItem;

    // Owners get delete; everyone else gets report or, for a post they already reported, remove
    // report. Example: a non-owner on a post with reported true gets the remove-complaint item
    // wired to RemoveReportClickListener.
    if (adapter.channel.isOwner) {
      bottomItem = new SlidingMenuItem(R.drawable.ic_overflow_delete,
                                       adapter.activity.getResources().getString(R.string.delete_post),
                                       null);
      slideMenuFragment.setBottomClickListener(new DeletePostClickListener(adapter));
    }
    else {
      if (adapter.selectedPost.reported) {
        bottomItem = new SlidingMenuItem(R.id.slide_menu_item_channels_remove_report_post,
                                         R.drawable.ic_report, adapter.activity
                                         .getString(R.string.channel_post_secondary_slidemenu_remove_complaint),
                                         null);
        slideMenuFragment.setBottomClickListener(new RemoveReportClickListener(adapter));
      }
      else {
        bottomItem = new SlidingMenuItem(R.id.slide_menu_item_channels_report_post, R.drawable.ic_report,
                                         adapter.activity
                                         .getString(R.string.channel_post_secondary_slidemenu_report_post),
                                         null);
        slideMenuFragment.setBottomClickListener(new ReportPostClickListener(adapter));
      }

      // On a blocked channel the non-owner bottom item is hidden and marked highlighted.
      if (adapter.channel.isBlocked) {
        bottomItem.setVisible(false);
        bottomItem.setHighlighted(true);
      }
    }

    // The title item shows the post title and has no id.
    final SlidingMenuItem topItem = new SlidingMenuItem(null, adapter.selectedPost.title, null);

    slideMenuFragment.setItemClickListener(adapter.slideMenuListener);
    slideMenuFragment.setItems(optionalItems, topItem, bottomItem);
    adapter.activity.openSlideMenu();
    // Returning true consumes the long press.
    return true;
  }
}
