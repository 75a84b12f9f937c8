package com.app.ui.dialogs;

import android.content.Context;

/**
 * Message dialog with one button whose listener is told of the click.
 */
public class SimpleDialog extends BaseDialog {

    public SimpleDialog(Context context) {
        super(context);
        hideNegativeButton();
    }

    public void setButtonListener(OnDialogClickListener listener) {
        setRightButtonListener(new DialogClickForwarder(listener));
    }
}
