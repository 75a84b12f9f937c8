/*
 * Left-button handler for the dialog built in LocationUtil.showEnableLocationDialog: it logs the
 * tap under LocationUtil and only dismisses the dialog.
 */
package com.app.util;

import android.view.View;

import com.app.AppLogger;
import com.app.ui.dialogs.ConfirmDialog;

/**
 * Dismisses a {@link ConfirmDialog}.
 */
final class DismissListener implements View.OnClickListener {
	final ConfirmDialog dialog;
	
	DismissListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		AppLogger.logGestureEvent("showEnableLocationDialog left button clicked", LocationUtil.class);
		dialog.dismiss();
	}
}
