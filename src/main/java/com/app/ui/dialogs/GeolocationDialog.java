package com.app.ui.dialogs;

import android.content.Context;

import com.app.R;

/**
 * Asks whether channels may use the device location. firstTime is true when the dialog is shown
 * on its own, before the user has ever answered it.
 */
public class GeolocationDialog extends BaseDialog {

    private final boolean firstTime;

    public GeolocationDialog(Context context, boolean firstTime) {
        super(context);
        this.firstTime = firstTime;
        setTitle(R.string.geolocation_dialog_title);
        setMessage(R.string.geolocation_dialog_message);
    }

    public boolean isFirstTime() {
        return firstTime;
    }
}
