/*
 * Binds channel search results, keyed by channel id, to picker rows. bindView looks up the details
 * in activity.channelCache and otherwise asks the service. A MAYBE answer leaves the row unfilled
 * and uncached, so a later bind asks the service again. Known details are cached, then the name,
 * the description (hidden when blank) and the avatar (loaded only for a non-blank image path) are
 * set.
 */
package com.app.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.app.observable.AdapterContext;
import com.app.ui.KeyedListAdapter;
import com.app.util.StringUtils;
import com.app.util.TriState;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.ChannelSearchResult;

/**
 * Rows of the channel search: picture, name and description of each channel found. Channels
 * already loaded are kept in the activity's cache until the next resume.
 */
final class ChannelResultsAdapter extends KeyedListAdapter<ChannelSearchResult, String> {
  final SearchResultsChannelsActivity activity;

  ChannelResultsAdapter(SearchResultsChannelsActivity activity, AdapterContext<ChannelSearchResult> results) {
    super(results);
    this.activity = activity;
  }

  @Override
  protected final String toKey(ChannelSearchResult result) {
    // Rows are matched by channel id, so duplicate ids in the results share one key.
    return result.id;
  }

  @Override
  protected final View createView(int position, View convertView, ViewGroup parent) {
    // convertView is not reused; each call inflates a fresh row.
    return LayoutInflater.from(activity).inflate(R.layout.list_item_channel_picker, parent, false);
  }

  @Override
  protected final void bindView(View view, ChannelSearchResult result) {
    ChannelDetails channel = activity.channelCache.get(result.id);
    if (channel == null) {
      channel = Alaska.getService().getChannel(result.id);
      // A MAYBE answer is not cached; the row keeps whatever it showed before until a later bind.
      if (channel.triState == TriState.MAYBE) {
        return;
      }
      activity.channelCache.put(result.id, channel);
    }
    ((TextView) view.findViewById(R.id.channel_picker_item_title)).setText(channel.displayName);
    TextView description = (TextView) view.findViewById(R.id.channel_picker_item_description);
    description.setText(channel.description);
    // A blank description is hidden with GONE so it takes no space.
    description.setVisibility(StringUtils.isBlank(channel.description) ? View.GONE : View.VISIBLE);
    // With a blank image path the avatar view is left as it was.
    if (!StringUtils.isBlank(channel.imagePath)) {
      activity.imageLoader.loadImage(channel.imagePath, (ImageView) view.findViewById(R.id.channel_picker_item_avatar));
    }
  }
}
