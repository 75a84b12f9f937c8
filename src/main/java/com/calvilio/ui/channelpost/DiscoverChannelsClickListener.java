/*
 * On click, casts the updates adapter's activity to MainActivity and switches both the selected
 * tab and the shown section to discover channels.
 */
package com.calvilio.ui.channelpost;

import android.view.View;

import com.app.R;
import com.app.ui.activities.MainActivity;

final class DiscoverChannelsClickListener implements View.OnClickListener {
  final UpdatesAdapter adapter;

  DiscoverChannelsClickListener(UpdatesAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v) {
    ((MainActivity) adapter.activity).selectTab(R.id.slide_menu_item_main_discover_channels);
    ((MainActivity) adapter.activity).showSection(R.id.slide_menu_item_main_discover_channels);
  }
}
