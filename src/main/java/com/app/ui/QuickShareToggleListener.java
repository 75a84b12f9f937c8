/*
 * Toggles the panel's quick share bar on click. When that leaves the bar closed, it also hides the
 * emoticon picker.
 */
package com.app.ui;

import android.view.View;

import com.app.AppLogger;

final class QuickShareToggleListener
    implements android.view.View.OnClickListener
{

    QuickShareToggleListener(EmoticonInputPanel emoticoninputpanel)
    {
        panel = emoticoninputpanel;
    }

    @Override
    public final void onClick(View view)
    {
        AppLogger.logGestureEvent("toggleQuickShareBar", EmoticonInputPanel.class);
        panel.toggleQuickShareBar();
        // Read after the toggle, so it sees the bar's new state.
        if (!panel.quickShareBarOpen)
            panel.toggleEmoticonPicker(false);
    }

    final EmoticonInputPanel panel;
}
