/*
 * Relays a sticker selection to the listener fixed at construction, skipping the call when that
 * listener is null.
 */
package com.app.ui;

import com.calvilio.request.Sticker;

final class EmoticonSelectForwarder
    implements StickerPickerListener
{

    @Override
    public final void onStickerSelected(Sticker sticker, int i)
    {
        if (listener != null)
            listener.onStickerSelected(sticker, i);
    }

    final StickerPickerListener listener;
    final EmoticonStickerPager pager;

    EmoticonSelectForwarder(EmoticonStickerPager emoticonstickerpager, StickerPickerListener stickerpickerlistener)
    {
        pager = emoticonstickerpager;
        listener = stickerpickerlistener;
    }
}
