/*
 * Implements ActivityHost by forwarding each call to the wrapped Activity; a missing framework
 * fragment manager, or an activity without support fragments, comes back as null.
 */
package com.lornerex.install;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

/** Our own version of ActivityHost.  Can delegate to an Activity or a Fragment. */
final class ActivityHostAdapter implements ActivityHost {

    final ChooserLauncher host;
    final Activity activity;

    ActivityHostAdapter(ChooserLauncher host, Activity activity) {
        this.host = host;
        this.activity = activity;
    }

    @Override
    public void launchIntent(Intent intent) {
            // The request code is always 8, so the result arrives in the activity's
            // onActivityResult with requestCode 8.
            activity.startActivityForResult(intent, 8);
    }

    @Override
    public PackageManager getPackageManager() {
        return activity.getPackageManager();
    }

    @SuppressWarnings("deprecation")
    @Override
    public FragmentManager getFragmentManager() {
        FragmentManager result;
        try {
            result = activity.getFragmentManager();
        } catch (NoSuchMethodError error) {
            result = null;
        }
        return result;
    }

    @Override
    public android.support.v4.app.FragmentManager getSupportFragmentManager() {
        android.support.v4.app.FragmentManager result;
        // Only a FragmentActivity has a support fragment manager; any other Activity yields null.
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            result = fragmentActivity.getSupportFragmentManager();
        } else {
            result = null;
        }
        return result;
    }
}
