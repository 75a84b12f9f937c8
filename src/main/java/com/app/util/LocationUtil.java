/*
 * Location helpers: a check of whether the GPS provider is enabled, and a confirm dialog whose
 * left button only dismisses it and whose right button opens the location settings and then calls
 * the caller's listener.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;

import com.app.AppLogger;
import com.app.R;
import com.app.ui.dialogs.ConfirmDialog;

public class LocationUtil {

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isProviderEnabled = false;
        // Only the GPS provider is checked; if the call throws SecurityException, the error is
        // logged and the method reports false.
        try {
            isProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (SecurityException sce) {
            AppLogger.logErrorWithCause(sce, "Can't check if Location Provider is enabled");
        }
        return isProviderEnabled;
    }

    public static void showEnableLocationDialog(Activity activity, View.OnClickListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(R.string.location_service_dialog_title);
        dialog.setMessage(R.string.location_service_dialog_info);
        dialog.setLeftButton(R.string.location_service_dialog_left_button);
        dialog.setRightButton(R.string.location_service_dialog_right_button);

        dialog.setLeftButton(new DismissListener(dialog));
        // The listener argument goes only to the right button's handler, which tolerates null.
        dialog.setRightButton(new EnableLocationListener(dialog, activity, listener));
        dialog.show();
    }
}
