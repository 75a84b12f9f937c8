/*
 * Handles taps on the browse button of the empty channels screen: it logs the gesture, then asks
 * the hosting main activity to show the discover channels section.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.AppLogger;
import com.app.R;

final class BrowseClickListener implements View.OnClickListener { 
  final MyChannelsFragment fragment;

  BrowseClickListener(MyChannelsFragment myChannelsFragment) {
      this.fragment  = myChannelsFragment;
  }

  @Override
  public void onClick(View v) {
    AppLogger.logGestureEvent("browseButton Clicked", MyChannelsFragment.class);
    fragment.activity.showSection(R.id.slide_menu_item_main_discover_channels);
  }
}
