/*
 * Receives the name and id of a newly created category and starts SelectContactActivity for result
 * with request code 5. It passes the id, a localized prompt built from the name, and two boolean
 * extras.
 */
package com.app.ui.activities;

import android.content.Intent;

import com.app.R;

final class CategoryNameCallback
  implements CategoryCreatedCallback
{
  final AddCategorySlideMenuListener listener;
  
  CategoryNameCallback(AddCategorySlideMenuListener paramAddCategorySlideMenuListener)
  {
    this.listener = paramAddCategorySlideMenuListener;
  }
  
  @Override
  public final void onCategoryCreated(String paramString, long paramLong)
  {
    Intent localIntent = new Intent(this.listener.activity, SelectContactActivity.class);
    localIntent.putExtra("com.calvilio.selectedcategoryid", paramLong);
    // The category name fills the format argument of select_contacts_to_move; for example, a
    // category named Work yields that string with Work substituted.
    localIntent.putExtra("com.calvilio.additionalmessage", this.listener.activity.getResources().getString(R.string.select_contacts_to_move, new Object[] { paramString }));
    localIntent.putExtra("com.calvilio.selectall", false);
    localIntent.putExtra("com.calvilio.cancelisskip", true);
    this.listener.activity.startActivityForResult(localIntent, 5);
  }
}
