/*
 * Relays a sticker selection to the listener the panel holds at the moment of selection. Replacing
 * the panel's listener later therefore takes effect without re-wiring this object.
 */
package com.app.ui;

import com.calvilio.request.Sticker;

final class EmoticonSelectListener
    implements StickerPickerListener
{

    @Override
    public final void onStickerSelected(Sticker sticker, int i)
    {
        if (panel.stickerPickerListener != null)
            panel.stickerPickerListener.onStickerSelected(sticker, i);
    }

    final EmoticonInputPanel panel;

    EmoticonSelectListener(EmoticonInputPanel emoticoninputpanel)
    {
        panel = emoticoninputpanel;
    }
}
