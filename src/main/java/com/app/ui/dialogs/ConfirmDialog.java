/*
 * Every setter forwards to a single BaseDialog setter for the title, the message, or the text or
 * listener of the left or right button, so calls with different names on the same button overwrite
 * one another and the last one wins.
 */
package com.app.ui.dialogs;

import android.content.Context;
import android.view.View;

/**
 * Yes/no dialog. The callers name the left (cancel) and right (confirm) button setters several
 * ways; each name sets the same button.
 */
public class ConfirmDialog extends BaseDialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public void setHeader(CharSequence title) {
        setTitle(title);
    }

    public void setBody(int messageId) {
        setMessage(messageId);
    }

    public void setBodyText(int messageId) {
        setMessage(messageId);
    }

    public void setActionButton(CharSequence text) {
        // Takes the text itself rather than a resource id and writes it straight to the button.
        rightButton.setText(text);
    }

    public void setConfirmButton(int textId) {
        setRightButtonText(textId);
    }

    public void setConfirmButtonText(int textId) {
        setRightButtonText(textId);
    }

    public void setPositiveButton(int textId) {
        setRightButtonText(textId);
    }

    public void setPositiveButtonLabel(int textId) {
        setRightButtonText(textId);
    }

    public void setPositiveButtonText(int textId) {
        setRightButtonText(textId);
    }

    public void setRightButton(int textId) {
        setRightButtonText(textId);
    }

    /**
     * Overloaded by type: an int sets the right button's text, a listener its click action; the
     * listener replaces the dismissing default, so it must dismiss the dialog itself to close it.
     */
    public void setRightButton(View.OnClickListener listener) {
        setRightButtonListener(listener);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        setRightButtonListener(listener);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        setRightButtonListener(listener);
    }

    public void setOnPositiveListener(View.OnClickListener listener) {
        setRightButtonListener(listener);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        setRightButtonListener(listener);
    }

    public void setCancelButton(int textId) {
        setLeftButtonText(textId);
    }

    public void setNegativeButton(int textId) {
        setLeftButtonText(textId);
    }

    public void setNegativeButtonText(int textId) {
        setLeftButtonText(textId);
    }

    public void setLeftButton(int textId) {
        setLeftButtonText(textId);
    }

    /**
     * Same split as setRightButton; a listener here replaces the default dismiss, so cancel no
     * longer closes the dialog unless the listener does.
     */
    public void setLeftButton(View.OnClickListener listener) {
        setLeftButtonListener(listener);
    }

    public void setNegativeButtonListener(View.OnClickListener listener) {
        setLeftButtonListener(listener);
    }

    public void setOnNegativeListener(View.OnClickListener listener) {
        setLeftButtonListener(listener);
    }
}
