/*
 * Background task that moves the sticker pager to the page whose pack matches packId. attempt
 * returns false while no listed pack matches. On a match it scrolls with animation, clears the
 * adapter's pendingScroll and returns true.
 */
package com.app.ui;

import com.app.Alaska;
import com.app.observable.BackgroundTask2;

import java.util.Iterator;

final class ScrollToPackTask extends BackgroundTask2
{

    // Scrolls the pager to the page of the requested pack once it is listed
    @Override
    protected final boolean attempt()
    {
        // i counts items in the order of pagerListener's list, so it is the page index. Example:
        // with items [a, b, c] where b's pack id equals packId, the pager moves to page 1.
        int i = 0;
        for (Iterator iterator = adapter.pager.pagerListener.getItems().iterator(); iterator.hasNext(); i++)
        {
            String s = (String)iterator.next();
            // Each list string is resolved through the model, and the match is made on the pack's
            // id.
            if (Alaska.getModel().getStickerPack(s).id.equals(packId))
            {
                adapter.pager.viewPager.setCurrentItem(i, true);
                // Cleared so the adapter no longer holds this finished task.
                adapter.pendingScroll = null;
                return true;
            }
        }
        return false;
    }

    final StickerPagerAdapter adapter;
    final String packId;

    ScrollToPackTask(StickerPagerAdapter stickerpageradapter, String s)
    {
        super();
        adapter = stickerpageradapter;
        packId = s;
    }
}
