/*
 * BaseDialog with shortcut setters for the title, a second message, the tip line and the right
 * button's listener.
 */
package com.app.ui.dialogs;

import android.content.Context;
import android.view.View;

/**
 * Confirm dialog with a checkbox option and an optional second message.
 */
public class CheckboxDialog extends BaseDialog {

    public CheckboxDialog(Context context) {
        super(context);
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    public void setSecondMessage(CharSequence message) {
        // Null or empty text hides the line; showSecondMessage makes it visible whatever its text.
        setText(secondMessageView, message);
    }

    public void showSecondMessage() {
        secondMessageView.setVisibility(View.VISIBLE);
    }

    public void setTip(int tipId) {
        setInfoText(tipId);
    }

    public void setListener(View.OnClickListener listener) {
        setRightButtonListener(listener);
    }
}
