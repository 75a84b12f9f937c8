/*
 * Translates a main menu position into a section on MainActivity. Positions 0 to 4 and 6 show
 * fixed section ids. Position 5 prepares the channels section and shows the id held in
 * channelsSectionId. Position 7 turns off the menu bar badge at index 7 and calls
 * onBadgedTabSelected. Position 8 refreshes the tabs, and any other position does nothing.
 */
package com.app.ui.activities;

import com.app.Alaska;
import com.app.R;
import com.app.analytics.ViewSource;
import com.app.ui.MainMenuCallback;

final class MainMenuSelectionListener
  implements MainMenuCallback
{
  final MainActivity activity;
  
  MainMenuSelectionListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void onMenuItemSelected(int paramInt)
  {
    switch (paramInt)
    {
    default: 
      return;
    case 0: 
      this.activity.showSection(R.id.slide_menu_item_main_chats);
      return;
    case 1: 
      this.activity.showSection(R.id.slide_menu_item_main_contacts);
      return;
    case 2: 
      this.activity.showSection(R.id.slide_menu_item_main_groups);
      return;
    case 3: 
      this.activity.showSection(R.id.slide_menu_item_main_updates);
      return;
    case 4: 
      this.activity.showSection(R.id.slide_menu_item_main_invites);
      return;
    case 5: 
      MainActivity.prepareChannelsSection(this.activity);
      this.activity.showSection(this.activity.channelsSectionId);
      return;
    case 6: 
      this.activity.showSection(R.id.slide_menu_item_main_shop);
      // The sticker store view is tracked with ViewSource.Tab only after the shop section has been
      // shown.
      Alaska.getLifecycle().trackStickerStoreView(ViewSource.Tab);
      return;
    case 7: 
      this.activity.menuBar.setBadgeEnabled(7, false);
      this.activity.onBadgedTabSelected();
      return;
    case 8: 
      // Position 8 (More) opens the section's menu.
      this.activity.refreshTabs();
      return;
    }
  }
}
