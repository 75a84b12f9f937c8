/*
 * Handles taps on quick share action buttons: logs the tapped view's tag and selects the action
 * that tag holds.
 */
package com.app.ui;

import android.view.View;

import com.app.AppLogger;

final class QuickShareActionListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        AppLogger.logGestureEvent((new StringBuilder("quickShareAction Clicked: ")).append(view.getTag()).toString(), EmoticonInputPanel.class);
        // Each such button must carry an Integer tag, or this cast throws ClassCastException.
        panel.setSelectedQuickShareAction((Integer)view.getTag());
    }

    final EmoticonInputPanel panel;

    QuickShareActionListener(EmoticonInputPanel emoticoninputpanel)
    {
        panel = emoticoninputpanel;
    }
}
