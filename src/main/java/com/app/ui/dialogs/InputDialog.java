/*
 * Unlike the base, the input field is shown from the start and kept to one line. The text is read
 * back through getText once the right button is tapped, and any confirm listener set here replaces
 * the dismissing default.
 */
package com.app.ui.dialogs;

import android.content.Context;
import android.view.View;

/**
 * Dialog with one line of text input. The right button confirms, the left cancels.
 */
public class InputDialog extends BaseDialog {

    public InputDialog(Context context) {
        super(context);
        inputView.setVisibility(View.VISIBLE);
        inputView.setSingleLine(true);
    }

    public String getText() {
        return getInputText();
    }

    public void setText(CharSequence text) {
        // Fills the field and places the cursor after the text.
        setInitialText(text);
    }

    public void setPromptText(CharSequence prompt) {
        setMessage(prompt);
    }

    public void setTip(int tipId) {
        setInfoText(tipId);
    }

    /**
     * Shows the error under the input field and keeps the dialog open.
     */
    public void showError(CharSequence error) {
        // Only marks the field; whether the dialog closes is up to the confirm listener.
        inputView.setError(error);
    }

    public void setPositiveButton(int textId) {
        setRightButtonText(textId);
    }

    public void setNegativeButton(int textId) {
        setLeftButtonText(textId);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        setRightButtonListener(listener);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        setRightButtonListener(listener);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        setRightButtonListener(listener);
    }

    public void setOnRightButtonClickListener(View.OnClickListener listener) {
        setRightButtonListener(listener);
    }

    public void setListener(View.OnClickListener listener) {
        // This and the four listener setters above all set the same right-button listener, so the
        // last call wins.
        setRightButtonListener(listener);
    }
}
