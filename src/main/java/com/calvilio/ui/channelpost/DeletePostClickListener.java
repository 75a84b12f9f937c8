/*
 * Bottom slide-menu action for owners: logs the gesture and asks to confirm deleting the adapter's
 * currently selected post from its channel.
 */
package com.calvilio.ui.channelpost;

import android.view.View;

import com.app.AppLogger;
import com.app.util.ChannelUtils;

final class DeletePostClickListener implements View.OnClickListener {
  final ChannelPostAdapter adapter;

  DeletePostClickListener(ChannelPostAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v) {
    AppLogger.logGestureEvent("SlideMenuItem bottomItem Clicked", ChannelPostAdapter.class);
    ChannelUtils.confirmDeletePost(adapter.channel.uri, adapter.selectedPost.id, adapter.activity);
  }
}
