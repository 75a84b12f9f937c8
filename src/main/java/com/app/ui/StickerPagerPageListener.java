package com.app.ui;

final class StickerPagerPageListener
    implements android.support.v4.view.bu
{

    /**
     * Only this callback acts, passing the position to access$1400; the other two are empty.
     */
    @Override
    public final void a(int position)
    {
        EmoticonStickerPager.selectPageIndicator(pager, position);
    }

    @Override
    public final void a(int position, float offset)
    {
    }

    @Override
    public final void b(int i)
    {
    }

    final EmoticonStickerPager pager;

    StickerPagerPageListener(EmoticonStickerPager emoticonstickerpager)
    {
        pager = emoticonstickerpager;
    }
}
