/*
 * On each click, flips the panel's emoticon picker: hides it when shown and shows it when hidden.
 */
package com.app.ui;

import android.view.View;

final class EmoticonPanelToggleListener
    implements android.view.View.OnClickListener
{

    EmoticonPanelToggleListener(EmoticonInputPanel emoticoninputpanel)
    {
        panel = emoticoninputpanel;
    }

    @Override
    public final void onClick(View view)
    {
        // XOR with true negates the current state.
        panel.toggleEmoticonPicker(panel.isEmoticonPickerShown() ^ true);
    }

    final EmoticonInputPanel panel;
}
