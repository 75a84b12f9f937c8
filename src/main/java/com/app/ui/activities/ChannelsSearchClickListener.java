/*
 * View click listener that logs the click as a user action tagged with MainActivity, then opens
 * the channels search through MainActivity.openChannelsSearch.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.Logger;

final class ChannelsSearchClickListener
  implements View.OnClickListener
{
  final MainActivity activity;
  
  ChannelsSearchClickListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    Logger.userAction("mChannelsSearchListener Clicked", MainActivity.class);
    MainActivity.openChannelsSearch(this.activity);
  }
}
