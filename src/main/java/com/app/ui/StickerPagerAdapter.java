/*
 * ViewPager adapter that creates one StickerPicker per sticker pack named in the pager's
 * pageNames, always with at least one page. It keeps a set of its live pickers, so monitoring can
 * be switched on or off for all of them together with a background observer. When no names exist
 * yet, the single page's picker is parked on the pager for StickerPackLoader to fill in later.
 */
package com.app.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.app.observable.BackgroundTask;
import com.app.observable.BackgroundTask2;
import com.app.util.ObjectUtils;

import java.util.HashSet;
import java.util.Iterator;

final class StickerPagerAdapter extends PagerAdapter
{

    public StickerPagerAdapter(EmoticonStickerPager emoticonstickerpager)
    {
        super();
        pager = emoticonstickerpager;
        pendingScroll = null;
        pickers = new HashSet<StickerPicker>();
        // The observer starts at construction, so monitoring is on until setMonitoring(false) is
        // called.
        packObserver = new StickerPackObserver(this);
        packObserver.start();
    }

    @Override
    public final int getCount()
    {
        // Never 0: with no names, one placeholder page is shown.
        return Math.max(1, pager.pageNames.size());
    }

    @Override
    public final Object instantiateItem(ViewGroup viewgroup, int i)
    {
        // Each call creates a new picker. destroyItem removes it from the set, so pickers holds
        // only pages that are currently attached.
        StickerPicker stickerpicker = new StickerPicker(pager.getContext());
        pickers.add(stickerpicker);
        if (pager.pageNames.size() > 0)
        {
            // The position indexes pageNames directly, so page i shows pack i.
            stickerpicker.setStickerPackId((String)pager.pageNames.get(i));
            stickerpicker.setStickerPickerListener(pager.stickerPickerListener);
        } else
        {
            // Placeholder page: it has no pack yet, but its cart button already works.
            pager.stickerPicker = stickerpicker;
            pager.stickerPicker.setOnCartClickedListener(new CartClickListener(this));
        }
        // The returned picker doubles as the page key that isViewFromObject checks.
        viewgroup.addView(stickerpicker, 0);
        return stickerpicker;
    }

    @Override
    public final void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        // Keeps the set limited to attached pages, so setMonitoring reaches only those.
        pickers.remove(obj);
        viewgroup.removeView((View)obj);
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj)
    {
        // Page keys are the views themselves, so a view matches only its own picker.
        return ObjectUtils.areEqual(view, obj);
    }

    /**
     * Starts or stops the observer and switches every live picker's monitoring in the same
     * direction.
     */
    public final void setMonitoring(boolean flag)
    {
        if (flag)
            packObserver.start();
        else
            packObserver.stop();
        for (Iterator iterator = pickers.iterator(); iterator.hasNext(); ((StickerPicker)iterator.next()).setMonitorState(flag));
    }

    final EmoticonStickerPager pager;
    /**
     * Holds a queued scroll task; ScrollToPackTask clears it once the pack is found.
     */
    BackgroundTask2 pendingScroll;
    private final HashSet<StickerPicker> pickers;
    private final BackgroundTask packObserver;

}
