/*
 * Handles the first screen of the app and makes sure it runs only as the task root. onCreate
 * builds the splash logo and a hidden spinner in code. Each onResume either, when online,
 * schedules delayedStart after two seconds and calls initializeApp, or, when offline, shows a
 * network dialog and registers a connectivity receiver. onPause cancels the pending runnable and
 * unregisters the receiver, so these steps are redone on the next resume. Initialization runs once
 * per instance, guarded by initialized, and onActivityResult with request code 0 either launches
 * MainActivity on result 202 or finishes.
 */
package com.app.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.observable.BackgroundTask2;
import com.app.util.AppUtils;

/*
 * Shows the splash screen, waits for a network connection, initializes
 * the app and then launches MainActivity.
 */
public class StartupActivity extends Activity {
    /**
     * Registered only while offline, and receiverRegistered tracks it so it is never registered or
     * unregistered twice.
     */
    private BroadcastReceiver connectivityReceiver = new StartupReceiver(this);
    AlertDialog networkDialog;
    /**
     * Posted on the spinner, so it can only be cancelled through spinner.removeCallbacks with this
     * same instance.
     */
    private Runnable delayedStart = new ShowProgressRunnable(this);
    /**
     * Holds elapsedRealtime milliseconds; 0 means not yet set, and it is saved across recreation.
     */
    long firstDisplayTime;
    ProgressBar spinner;
    /**
     * Prevents posting delayedStart twice in one resumed period; onPause clears it.
     */
    private boolean startScheduled;
    private boolean receiverRegistered;
    /**
     * Not saved in the Bundle, so a recreated instance initializes again.
     */
    boolean initialized;

    // The dialog is gone; the next offline resume builds a new one.
    static void clearNetworkDialog(StartupActivity activity) {
        activity.networkDialog = null;
    }

    // Setup or the main screen is on its way, so the delayed spinner is not shown any more.
    static void markStartupHandled(StartupActivity activity) {
        activity.spinner.removeCallbacks(activity.delayedStart);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The key must match the one written in onSaveInstanceState character for character; a
        // missing key gives 0, which means unset.
        firstDisplayTime = savedInstanceState.getLong("actiivtyFirstDisplayTime", 0L);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("actiivtyFirstDisplayTime", firstDisplayTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() inside onCreate makes Android skip onStart and onResume, so the spinner left
        // null here is never touched.
        if (!isTaskRoot()) {
            AppLogger.logInfo("Non-root StartupActivity detected");
            finish();
            return;
        }

        RelativeLayout root = new RelativeLayout(this);
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView splash = new ImageView(this);
        splash.setImageResource(R.drawable.splash_logo);
        // The id lets the spinner's BELOW rule refer to the splash image.
        final int id = 1;
        splash.setId(id);
        splash.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams splashParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which turns on the centering rule.
        splashParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        root.addView(splash, splashParams);

        Context styledThemeContext = new ContextThemeWrapper(this, R.style.AppSplashProgressBar);
        spinner = new ProgressBar(styledThemeContext);
        spinner.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        progressParams.addRule(RelativeLayout.BELOW, id);
        // The dimension is converted to pixels and truncated to an int.
        progressParams.topMargin = (int) getResources().getDimension(R.dimen.setup_spinner_top_margin);
        root.addView(spinner, progressParams);

        setContentView(root);
    }

    @Override
    protected void onResume() {
        AppLogger.logDebug("StartupActivity: Resuming");
        super.onResume();
        AppUtils.setPackageName(getPackageName());
        // Resetting to INVISIBLE on each resume makes the visibility check below true right after.
        spinner.setVisibility(View.INVISIBLE);

        if (isOnline()) {
            // Set only once, so a value restored from saved state is kept.
            if (firstDisplayTime == 0L) {
                firstDisplayTime = SystemClock.elapsedRealtime();
            }
            if (!startScheduled && View.INVISIBLE == spinner.getVisibility()) {
                startScheduled = true;
                // After 2000 ms delayedStart runs unless onPause or markStartupHandled cancels it
                // first.
                spinner.postDelayed(delayedStart, 2000);
            }
            // Called on every online resume; the initialized flag makes later calls do nothing.
            initializeApp();
        } else {
            // The dialog is built once and reused until clearNetworkDialog resets the field; both
            // buttons share one listener.
            if (networkDialog == null) {
                final OnClickListener clickListener = new StartupDialogClickListener(this);
                final OnCancelListener cancelListener = new StartupDialogCancelListener(this);

                final AlertDialog.Builder builder =
                        new AlertDialog.Builder(new ContextThemeWrapper(this,
                                R.style.AppSplashDialog))
                                .setMessage(R.string.network_settings_dialog_text)
                                .setOnCancelListener(cancelListener)
                                .setPositiveButton(R.string.ok, clickListener)
                                .setNegativeButton(
                                        R.string.settings, clickListener);

                networkDialog = builder.create();
                networkDialog.show();
            }

            // One registration per offline period; onPause unregisters it through
            // unregisterConnectivityReceiver.
            if (!receiverRegistered) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                registerReceiver(connectivityReceiver, filter);
                receiverRegistered = true;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        startScheduled = false;
        spinner.removeCallbacks(delayedStart);
        unregisterConnectivityReceiver();
    }

    final boolean isOnline() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    final void initializeApp() {
        if (!initialized) {
            // Set before any work, so a call made during initialization returns at once.
            initialized = true;
            Alaska app = (Alaska) getApplication();
            app.bindBbmService();
            Alaska.getUserProfileManager().markVisible();
            app.refreshSession();
            BackgroundTask2.execute(new SetupStepRunner(this));
        }
    }

    final void launchMainActivity() {
        AppLogger.logInfo(
                "Launching MainActivity from StartupActivity", getClass());
        Intent intent = new Intent(this, MainActivity.class);
        // ShowBarCodeActivity and ShowGroupBarCodeActivity compare their flags to exactly this
        // flag to skip their transitions.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
        // Called after finish so the fade animations replace the default transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled; within it, result 202 opens the main screen and any
        // other result closes this activity.
        if (requestCode == 0) {
            if (resultCode == 202) {
                launchMainActivity();
            } else {
                finish();
            }
        }
    }

    final void unregisterConnectivityReceiver() {
        if (receiverRegistered) {
            // The flag is cleared before unregistering, so a second call does nothing.
            receiverRegistered = false;
            unregisterReceiver(connectivityReceiver);
        }
    }

}
