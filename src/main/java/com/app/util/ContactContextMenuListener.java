/*
 * Click handler for the bottom item of a contact's context menu. It logs the gesture and closes
 * the slide menu. After 300 ms it runs a ContactContextMenuRunnable, which shows the hide-updates
 * dialog using this object's fields.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.app.AppLogger;
import com.calvilio.request.UserProfile;
import com.app.ui.activities.MainActivity;

final class ContactContextMenuListener implements View.OnClickListener {
    final Activity activity;
    /**
     * Later parsed into a NotificationType; unmatched names become OTHER.
     */
    final String name;
    final Context context;
    final UserProfile contactData;
    final View anchorView;


    ContactContextMenuListener(Activity activity, String name, Context context, UserProfile contactData, View anchorView) {
        this.activity = activity;
        this.name = name;
        this.context = context;
        this.contactData = contactData;
        this.anchorView = anchorView;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("ContactContextMenu bottom item clicked", UpdateListHelper.class);
        ((MainActivity) activity).closeSlideMenu();
        // The delay is in milliseconds. The Handler posts to the looper of the thread running
        // onClick.
        new Handler().postDelayed(new ContactContextMenuRunnable(this), 300);
    }
}
