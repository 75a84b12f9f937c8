/*
 * Contract for the object that owns the soft keyboard: it exposes the InputMethodManager and lets
 * callers hide, show and query the keyboard.
 */
package com.app.ui;

import android.view.inputmethod.InputMethodManager;

public interface InputController
{

    public abstract InputMethodManager getInputMethodManager();

    public abstract void hideKeyboard();

    public abstract boolean isKeyboardVisible();

    public abstract void setKeyboardVisible(boolean flag);
}
