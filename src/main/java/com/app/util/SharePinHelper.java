/*
 * Puts the local PIN from the profile manager into an ACTION_SEND text/plain intent. The intent is
 * shown in a chooser titled with profile_share_pin.
 */
package com.app.util;

import android.app.Activity;
import android.content.Intent;

import com.app.Alaska;
import com.app.R;

/** Offers the user's own PIN to other apps as text. */
public final class SharePinHelper {
    private SharePinHelper() {
    }

    public static void sharePin(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, Alaska.getUserProfileManager().getLocalPin());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.profile_share_pin)));
    }
}
