/*
 * Picks and applies the install prompt's wording and window size. getContentMode asks the package
 * manager whether the cloud app is present at all. bindContent turns the resulting mode into
 * titles and button labels, and styleWindow widens the dialog window. The two mode constants are
 * the only link between the first two calls.
 */
package com.lornerex.install;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/** Fills and styles the install prompt: install when the cloud app is missing, else update. */
final class InterstitialHelper {

    /**
     * Returned by getContentMode and read by bindContent.
     */
    static final int INSTALL = 0;
    static final int UPDATE = 1;

    private InterstitialHelper() {
    }

    static int getContentMode(Context context) {
        try {
            // Flag 0 asks for no extra package details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(ChooserLauncher.CHOOSER_PACKAGE, 0);
            // Installed, but it did not answer the chooser intent: too old.
            return UPDATE;
        } catch (PackageManager.NameNotFoundException e) {
            // The package is not installed at all, so the prompt offers a fresh install.
            return INSTALL;
        }
    }

    static void bindContent(View content, int mode) {
        // Any mode other than UPDATE, including an unknown number, falls back to the install
        // wording. The cancel label is the same in both modes.
        boolean update = mode == UPDATE;
        ((TextView) content.findViewById(ViewIds.dbx_install_title)).setText(update ? InstallUpdateStrings.dbx_update : InstallUpdateStrings.dbx_install);
        ((TextView) content.findViewById(ViewIds.dbx_install_main)).setText(update ? InstallUpdateStrings.dbx_update_main : InstallUpdateStrings.dbx_install_main);
        ((TextView) content.findViewById(ViewIds.dbx_install_sub)).setText(update ? InstallUpdateStrings.dbx_update_sub : InstallUpdateStrings.dbx_install_sub);
        ((Button) content.findViewById(ViewIds.dbx_bottom_bar_ok_button)).setText(update ? InstallUpdateStrings.dbx_update_button_ok : InstallUpdateStrings.dbx_install_button_ok);
        ((Button) content.findViewById(ViewIds.dbx_bottom_bar_cancel_button)).setText(InstallUpdateStrings.dbx_install_button_cancel);
    }

    static void styleWindow(Window window) {
        // A null window is skipped instead of failing.
        if (window != null) {
            // Fills the screen width, but is only as tall as the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
