package com.app.ui.dialogs;

import android.content.Context;

/**
 * Dialog offering one action on its right button; the left button cancels.
 */
public class ActionDialog extends BaseDialog {

    public ActionDialog(Context context) {
        super(context);
    }

    public void setBody(int messageId) {
        setMessage(messageId);
    }

    public void setPositiveButton(int textId) {
        setRightButtonText(textId);
    }
}
