/*
 * Forwards a click to the panel's cart click listener, read at click time, and does nothing when
 * that listener is null.
 */
package com.app.ui;

import android.view.View;

final class PanelClickForwarder
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        if (panel.cartClickListener != null)
            panel.cartClickListener.onClick(view);
    }

    final EmoticonInputPanel panel;

    PanelClickForwarder(EmoticonInputPanel emoticoninputpanel)
    {
        panel = emoticoninputpanel;
    }
}
