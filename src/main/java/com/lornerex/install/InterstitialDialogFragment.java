/*
 * Support dialog fragment that inflates the interstitial layout and fills it for the current
 * activity's content mode. It wires OK and Cancel to their listeners, shows the content in an
 * AlertDialog, and styles the window each time it starts.
 */
package com.lornerex.install;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

/** Dialog fragment with our interstitial dialog content view. */
public final class InterstitialDialogFragment extends DialogFragment {

    /**
     * Takes no arguments bundle, so the dialog's content depends only on the hosting activity.
     */
    public static InterstitialDialogFragment newInstance() {
        InterstitialDialogFragment result = new InterstitialDialogFragment();
        return result;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        LayoutInflater inflater = activity.getLayoutInflater();
		// Inflated without a parent because the AlertDialog builder attaches the view itself
		// through setView.
		View content = inflater.inflate(LayoutIds.app_store_interstitial, null);
        InterstitialHelper.bindContent(content, InterstitialHelper.getContentMode(getActivity()));
        Button okButton =
                (Button) content.findViewById(ViewIds.dbx_bottom_bar_ok_button);
        okButton.setOnClickListener(new OkClickListener(this, this));
		Button cancelButton =(Button) content.findViewById(ViewIds.dbx_bottom_bar_cancel_button);
        cancelButton.setOnClickListener(new CancelClickListener(this, this));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(content);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, so the dialog built in onCreateDialog already has its window.
        InterstitialHelper.styleWindow(getDialog().getWindow());
    }
}
