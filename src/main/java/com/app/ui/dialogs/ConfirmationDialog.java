package com.app.ui.dialogs;

import android.content.Context;
import android.view.View;

/**
 * Two-button question whose right (positive) button confirms and left (negative) button keeps
 * things as they are.
 */
public class ConfirmationDialog extends BaseDialog {

    public ConfirmationDialog(Context context) {
        super(context);
    }

    public void setPositiveButtonText(int textId) {
        setRightButtonText(textId);
    }

    public void setNegativeButtonText(int textId) {
        setLeftButtonText(textId);
    }

    public void setNegativeButtonListener(View.OnClickListener listener) {
        setLeftButtonListener(listener);
    }
}
