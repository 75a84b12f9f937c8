/*
 * Bottom slide-menu action for a post the viewer already reported: logs the gesture and calls
 * ChannelUtils.submitPostRepost with the channel uri and the selected post id.
 */
package com.calvilio.ui.channelpost;

import android.view.View;

import com.app.AppLogger;
import com.app.util.ChannelUtils;

final class RemoveReportClickListener implements View.OnClickListener {
  final ChannelPostAdapter adapter;

  RemoveReportClickListener(ChannelPostAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v) {
    AppLogger.logGestureEvent("SlideMenuItem bottomItem Clicked", ChannelPostAdapter.class);
    ChannelUtils.submitPostRepost(adapter.activity, adapter.channel.uri, adapter.selectedPost.id);
  }
}
