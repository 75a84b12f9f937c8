/*
 * Lobby pane for a channel's all-time statistics: it inflates its layout into the ShadowFrame
 * stub, sets the caption and finds the subscriber, visit and post count views. startObserving
 * activates a ChannelLobbyStatsUpdateTask built with this pane, then asks ChannelStatsHelper for
 * the channel's stats. updateStats writes the model's numbers into the three views. setChannel
 * must come before startObserving, since both the request and the lookup use channelId.
 */
package com.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.calvilio.request.ChannelStats;
import com.app.observable.BackgroundTask;
import com.app.ui.activities.ChannelStatsHelper;
import com.app.util.StringHelper;

import java.text.NumberFormat;

public class ChannelLobbyStatsPaneView extends ShadowFrame {
  public ChannelLobbyStatsPaneView(Context context) {
    super(context);
  }

  public ChannelLobbyStatsPaneView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ChannelLobbyStatsPaneView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected final void inflateViews(Context context) {
    super.inflateViews(context);
    setViewStub(R.layout.activity_owned_channel_stats_pane);

    TextView captionView = (TextView)findViewById(R.id.channel_bottom_caption);
    captionView.setText(context.getString(R.string.stats_caption));

    subscribersView = (TextView)findViewById(R.id.channel_number_of_subscribers);
    visitsView = (TextView)findViewById(R.id.channel_number_of_visits);
    postsView = (TextView)findViewById(R.id.channel_number_of_posts);
  }

  final BackgroundTask observer = new ChannelLobbyStatsUpdateTask(this);
  TextView subscribersView;
  TextView visitsView;
  TextView postsView;

  String channelId;

  void updateStats() {
    ChannelStats stats =
        Alaska.getModel().getChannelStats(ChannelStatsHelper.statsKey(channelId, "AllTime"));
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    // Each count arrives as a string. An empty string shows "0"; otherwise the value is parsed as
    // a long and grouped for the default locale, so "12345" shows as 12,345 in an English locale.
    // A non-numeric string makes parseLong throw NumberFormatException.
    subscribersView.setText(StringHelper.isEmpty(stats.subscribers)
        ? "0" : numberFormat.format(Long.parseLong(stats.subscribers)));
    visitsView.setText(StringHelper.isEmpty(stats.visits)
        ? "0" : numberFormat.format(Long.parseLong(stats.visits)));
    postsView.setText(StringHelper.isEmpty(stats.posts)
        ? "0" : numberFormat.format(Long.parseLong(stats.posts)));
  }

  public void setChannel(String channelId) {
    this.channelId = channelId;
  }

  public final void startObserving() {
    observer.activate();
    // The update task is already active when the stats request goes out.
    ChannelStatsHelper.requestStats(channelId);
  }

  public final void stopObserving() {
    observer.dispose();
  }
}
