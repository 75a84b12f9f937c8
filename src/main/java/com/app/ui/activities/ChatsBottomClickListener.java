package com.app.ui.activities;

import android.view.View;

import com.app.Logger;
import com.app.R;

final class ChatsBottomClickListener
  implements View.OnClickListener
{
  final MainActivity activity;
  
  ChatsBottomClickListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    Logger.userAction("ChatsContextSlideMenu Bottom Item Clicked", MainActivity.class);
    // Opens chats subsection 3 (ends the chat) and closes the menu, as the menu's items do.
    this.activity.updateSectionFragment(R.id.slide_menu_item_main_chats, 3);
    this.activity.closeSlideMenu();
  }
}
