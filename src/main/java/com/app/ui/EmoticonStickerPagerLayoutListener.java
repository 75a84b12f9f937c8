/*
 * Each time a global layout pass completes, calls EmoticonStickerPager.updateScreenBounds with
 * this pager, so the work is redone after every size or position change.
 */
package com.app.ui;

import android.view.ViewTreeObserver;

final class EmoticonStickerPagerLayoutListener
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{

    @Override
    public final void onGlobalLayout()
    {
        EmoticonStickerPager.updateScreenBounds(pager);
    }

    final EmoticonStickerPager pager;

    EmoticonStickerPagerLayoutListener(EmoticonStickerPager emoticonstickerpager)
    {
        pager = emoticonstickerpager;
    }
}
