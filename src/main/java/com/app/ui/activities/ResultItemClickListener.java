/*
 * Click handler for channel search results. The tapped row's result id is used to look up the
 * channel, the activity class is chosen from that channel, and the same id is put on the intent as
 * the channel URI.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.app.Alaska;
import com.app.AppLogger;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.ChannelSearchResult;

/**
 * Opens the tapped channel: its lobby when subscribed or owned, else its preview.
 */
final class ResultItemClickListener implements AdapterView.OnItemClickListener {
  final SearchResultsChannelsActivity activity;

  ResultItemClickListener(SearchResultsChannelsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    AppLogger.logGestureEvent("search result onItemClick", SearchResultsChannelsActivity.class);
    // The adapter item is cast to ChannelSearchResult; its id serves both the lookup and the
    // extra.
    ChannelSearchResult result = (ChannelSearchResult) parent.getItemAtPosition(position);
    ChannelDetails channel = Alaska.getService().getChannel(result.id);
    // getChannelActivityClass picks lobby or preview from the looked-up channel.
    Intent intent = new Intent(activity, SearchResultsChannelsActivity.getChannelActivityClass(channel));
    intent.putExtra("bbm_channel_uri", result.id);
    activity.startActivity(intent);
  }
}
