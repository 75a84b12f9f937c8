/*
 * Handles item clicks in a contact's slide menu. After closing the menu, it either opens a chat
 * with the contact's URI or starts ProfileActivity for that URI. Any other index only closes the
 * menu.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.R;
import com.calvilio.request.UserProfile;
import com.app.ui.activities.MainActivity;
import com.app.ui.activities.ProfileActivity;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.app.ui.slidingmenu.SlidingMenuItem;

final class ContactSlideMenuListener implements OnSlideMenuItemClickListener {
    final Activity activity;
    final UserProfile contactData;
    final Context context;


    ContactSlideMenuListener(Activity activity, UserProfile contactData, Context context) {
        this.activity = activity;
        this.contactData = contactData;
        this.context = context;
    }

    /**
     * The activity must be a MainActivity, or the cast throws ClassCastException.
     */
    @Override
    public final void onItemClick(SlidingMenuItem item, int position) {
        ((MainActivity) activity).closeSlideMenu();
        switch (item.index) {
            case R.id.slide_menu_item_contacts_open_chat:
                MainActivity.startChat(activity, contactData.uri);
                break;
            case R.id.slide_menu_item_contacts_view_profile:
                // The intent is built against activity but started through context, so both must
                // be usable for launching.
                Intent intent = new Intent(activity, ProfileActivity.class);
                intent.putExtra("user_uri", contactData.uri);
                context.startActivity(intent);
                break;
        }
    }
}
