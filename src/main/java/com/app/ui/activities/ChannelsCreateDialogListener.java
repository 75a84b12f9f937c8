/*
 * Dialog click listener that acts on the menu item id given at construction. The create-channel id
 * starts NewChannelActivity and the edit-owner-profile id starts ChannelOwnerProfileActivity. It
 * then dismisses the SimpleDialog it was given.
 */
package com.app.ui.activities;

import android.content.Intent;

import com.app.R;
import com.app.ui.dialogs.OnDialogClickListener;
import com.app.ui.dialogs.SimpleDialog;

final class ChannelsCreateDialogListener
  implements OnDialogClickListener
{
  final MainActivity activity;
  final int itemId;
  final SimpleDialog dialog;
  
  ChannelsCreateDialogListener(MainActivity paramMainActivity, int paramInt, SimpleDialog paramSimpleDialog)
  {
    this.activity = paramMainActivity;
    this.itemId = paramInt;
    this.dialog = paramSimpleDialog;
  }
  
  @Override
  public final void onClick()
  {
    if (this.itemId == R.id.slide_menu_item_channels_create_channel) {
      this.activity.startActivity(new Intent(this.activity, NewChannelActivity.class));
    } else if (this.itemId == R.id.slide_menu_item_channels_edit_owner_profile) {
      this.activity.startActivity(new Intent(this.activity, ChannelOwnerProfileActivity.class));
    }
    // Dismissal runs for every item id, so an id that matches neither branch only closes the
    // dialog.
    this.dialog.dismiss();
  }
}
