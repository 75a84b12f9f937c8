/*
 * View click listener that logs the click and shows the contacts section, with the delete-contact
 * item id as its subsection. It does not call closeSlideMenu itself.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.Logger;
import com.app.R;

final class ContactsDeleteClickListener
  implements View.OnClickListener
{
  final MainActivity activity;
  
  ContactsDeleteClickListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    Logger.userAction("ContactsContextSlideMenu Bottom Item Clicked", MainActivity.class);
    this.activity.updateSectionFragment(R.id.slide_menu_item_main_contacts, R.id.slide_menu_item_contacts_delete_contact);
  }
}
