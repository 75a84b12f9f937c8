package com.lornerex.install;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.app.AppLogger;

/**
 * Starts the cloud app's file chooser for a result type (e.g. PREVIEW_LINK). The result comes back
 * to the activity with request code 8 under one of EXTRA_KEYS (read by InstallIntentExtras). When
 * no installed app answers the chooser intent, the install (or update) prompt is shown instead.
 */
public final class ChooserLauncher {

    /** The cloud app that serves the chooser. */
    static final String CHOOSER_PACKAGE = "com.lornerex.android";

    /** Result extras keys, in the order they are tried. */
    static final String[] EXTRA_KEYS = {"EXTRA_CHOOSER_RESULTS", "EXTRA_PREVIEW_RESULTS"};

    final String appKey;
    final String resultType;

    public ChooserLauncher(String appKey, String resultType) {
        this.appKey = appKey;
        this.resultType = resultType;
    }

    final Intent chooserIntent() {
        Intent intent = new Intent(CHOOSER_PACKAGE + ".intent.action.GET_" + resultType);
        intent.setPackage(CHOOSER_PACKAGE);
        intent.putExtra("EXTRA_APP_KEY", appKey);
        return intent;
    }

    public void launch(Activity activity) {
        ActivityHost host = new ActivityHostAdapter(this, activity);
        Intent intent = chooserIntent();
        if (host.getPackageManager().resolveActivity(intent, 0) != null) {
            host.launchIntent(intent);
        } else {
            FragmentManager fragmentManager = host.getSupportFragmentManager();
            if (fragmentManager != null) {
                InterstitialDialogFragment.newInstance().show(fragmentManager, "install_interstitial");
            } else {
                AppLogger.logWarningMessage("ChooserLauncher: no chooser app and no support fragment manager to prompt");
            }
        }
    }
}
