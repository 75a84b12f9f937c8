/*
 * Handles the pager's tab bar buttons by view id. The emoticon and sticker buttons switch which
 * picker is selected. The shop button forwards the click to the cart listener and records a
 * sticker store view.
 */
package com.app.ui;

import android.view.View;

import com.app.Alaska;
import com.app.analytics.ViewSource;
import com.app.R;

final class EmoticonStickerPagerClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.emoticon_button:
            pager.setEmoticonPickerSelected(true);
            break;
        case R.id.shop_button:
            // The store view is tracked even when no cart listener is set.
            if (pager.cartClickListener != null)
                pager.cartClickListener.onClick(view);
            Alaska.getLifecycle().trackStickerStoreView(ViewSource.StickerPicker);
            break;
        case R.id.sticker_button:
            pager.setEmoticonPickerSelected(false);
            break;
        // Clicks from any other view are ignored.
        default:
            break;
        }
    }

    final EmoticonStickerPager pager;

    EmoticonStickerPagerClickListener(EmoticonStickerPager emoticonstickerpager)
    {
        pager = emoticonstickerpager;
    }
}
