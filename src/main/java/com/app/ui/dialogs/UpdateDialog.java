package com.app.ui.dialogs;

import android.content.Context;
import android.view.View;

/**
 * Confirm dialog about a contact's updates, with a checkbox that stays hidden until showCheckbox.
 */
public class UpdateDialog extends BaseDialog {

    public UpdateDialog(Context context) {
        super(context);
    }

    @Override
    public void setCheckboxLabel(CharSequence label) {
        checkBox.setText(label);
    }

    public void showCheckbox() {
        checkBox.setVisibility(View.VISIBLE);
    }

    public boolean isCheckboxChecked() {
        return isChecked();
    }
}
