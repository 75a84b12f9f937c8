/*
 * Keeps the page indicators in step with the ViewPager by marking the indicator for each newly
 * selected position. Scroll and scroll state events are ignored.
 */
package com.app.ui;

import android.support.v4.view.ViewPager;

final class StickerPagerPageListener
    implements ViewPager.OnPageChangeListener
{

    @Override
    public final void onPageSelected(int position)
    {
        EmoticonStickerPager.selectPageIndicator(pager, position);
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels)
    {
    }

    @Override
    public final void onPageScrollStateChanged(int i)
    {
    }

    final EmoticonStickerPager pager;

    StickerPagerPageListener(EmoticonStickerPager emoticonstickerpager)
    {
        pager = emoticonstickerpager;
    }
}
