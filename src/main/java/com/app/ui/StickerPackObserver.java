/*
 * Background task tied to the sticker pager adapter. On each update it reads the pager's item
 * list, tells the adapter its data changed and rebuilds the page indicators, one per page name.
 */
package com.app.ui;

import com.app.observable.BackgroundTask;

final class StickerPackObserver extends BackgroundTask
{

    @Override
    protected final void onUpdate()
    {
        owner.pager.pagerListener.getItems();
        owner.notifyDataSetChanged();
        // With no names, the existing indicators are left as they are.
        if (owner.pager.pageNames.size() > 0)
        {
            // Cleared first so repeated updates do not add duplicate indicators.
            owner.pager.pageIndicator.removeAllViews();
            for (int i = 0; i < owner.pager.pageNames.size(); i++)
                EmoticonStickerPager.addPageIndicator(owner.pager);

        }
    }

    final StickerPagerAdapter owner;

    StickerPackObserver(StickerPagerAdapter stickerpageradapter)
    {
        super((byte)0);
        owner = stickerpageradapter;
    }
}
