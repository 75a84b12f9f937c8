/*
 * Bottom slide-menu action for non-owners on an unreported post: logs the gesture and asks to
 * confirm reporting the adapter's selected post in its channel.
 */
package com.calvilio.ui.channelpost;

import android.view.View;

import com.app.AppLogger;
import com.app.util.ChannelUtils;

final class ReportPostClickListener implements View.OnClickListener {
  final ChannelPostAdapter adapter;

  ReportPostClickListener(ChannelPostAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View arg0) {
    AppLogger.logGestureEvent("SlideMenuItem bottomItem Clicked", ChannelPostAdapter.class);
    ChannelUtils.confirmReportPost(adapter.activity, adapter.channel.uri, adapter.selectedPost.id);
  }
}
