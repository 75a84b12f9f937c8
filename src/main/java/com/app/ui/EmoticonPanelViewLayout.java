/*
 * Fills its area with its first child. On every layout it compares its own height with the root
 * view's to tell whether the soft keyboard is up, and passes each change to an InputController. It
 * also catches the back key before the input method: while the keyboard is up and the input method
 * is active, it hides the keyboard through the controller instead.
 */
package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.app.Alaska;
import com.app.util.ActivityUtils;

public class EmoticonPanelViewLayout extends ViewGroup {
    private InputController emoticonPanelView = null;
    private boolean keyboardVisible = false;

    public EmoticonPanelViewLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public EmoticonPanelViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmoticonPanelViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEmoticonPanelView(InputController v) {
        this.emoticonPanelView = v;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!this.isInEditMode()) {
            Alaska.getInstance().touchPane();
        }

        int width = right - left;
        int height = bottom - top;
        // Only changes are passed on, so the controller hears once per show or hide, not on every
        // layout.
        boolean root = ActivityUtils.isKeyboardShown(height, this.getRootView().getHeight());
        if (this.emoticonPanelView != null && root != this.keyboardVisible) {
            this.keyboardVisible = root;
            this.emoticonPanelView.setKeyboardVisible(root);
        }

        // Only the first child is measured and placed, at exactly the full width and height.
        View panelLayout = this.getChildAt(0);
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        panelLayout.measure(widthSpec, heightSpec);
        panelLayout.layout(0, 0, width, height);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        boolean result = false;
        if (this.emoticonPanelView != null && this.emoticonPanelView.getInputMethodManager().isActive() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && this.emoticonPanelView.isKeyboardVisible()) {
            this.emoticonPanelView.hideKeyboard();
            // Returning true stops the back press from going further once it has closed the
            // keyboard.
            result = true;
        } else {
            result = super.dispatchKeyEventPreIme(event);
        }

        return result;
    }
}
