/*
 * Derived list behind the slide-menu adapter: items holds the list set by the fragment, and
 * compute yields the filtered result.
 */
package com.calvilio.ui.channels;

import java.util.ArrayList;
import java.util.List;

import com.app.observable.ItemPreparer;
import com.calvilio.livelist.DerivedList;
import com.app.ui.slidingmenu.SlidingMenuItem;

final class SlideMenuItemList extends DerivedList<SlidingMenuItem> {

    final SlideMenuFragment owner;

    /**
     * Replaced only by a non-null list in setItems, and it starts empty, so compute and clear
     * never see null.
     */
    List<SlidingMenuItem> items = new ArrayList<SlidingMenuItem>();

    public SlideMenuItemList(final SlideMenuFragment owner) {
        this.owner = owner;
    }

    // Keeps only the enabled items
    @Override
    protected final List<SlidingMenuItem> compute() {

        List<SlidingMenuItem> cleaned = new ArrayList<SlidingMenuItem>();
        for (SlidingMenuItem item : items) {
            // Each item is prepared before enabled is read; order is kept, and an empty or fully
            // disabled list yields an empty result.
            ItemPreparer.prepare(item);
            if (item.enabled) {
                cleaned.add(item);
            }
        }
        return cleaned;
    }
}
